/*
 * Mutable holder for one ad's display data: title, description, icon and image URLs, click and
 * landing URLs, the View, extra data, type and layout codes, status, price, the AdRequestInfo it
 * came from, and its AdItemInfo placements. Plain setters fill it in any order. Only addItem does
 * more than assign: it creates the list on first use and skips repeats.
 */
package com.soldevel.ad;

import android.view.View;

import androidx.annotation.NonNull;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description <原生广告、信息流、自渲染的通用封装>
 */
public class NativeAd {

    /**
     * @Description <图标>
     */
    private String iconUrl;

    /**
     * @Description <标题>
     */
    private String adTitle;

    /**
     * @Description <描述>
     */
    private String description;

    /**
     * @Description <时长>
     */
    private int duration;

    /**
     * @Description <广告类型>
     */
    private int adType;

    /**
     * @Description <点击事件>
     */
    private String clickUrl;

    /**
     * @Description <自定义数据>
     */
    private Object extra;

    /**
     * @Description <广告视图>
     */
    private View adView;

    /**
     *  @Description <图片>
     */
    private String imageUrl;

    /**
     *  @Description <layout类型>
     */
    private int layoutType = TYPE_NONE;

    private String landingUrl;

    private AdRequestInfo container;

    private AdItemInfo mainItem;

    /**
     * Null until addItem or setItems runs, so getItems can return null.
     */
    private List<AdItemInfo> items;

    private int status;

    private int price;

    public void setContainer(AdRequestInfo container) {
        this.container = container;
    }

    public List<AdItemInfo> getItems() {
        return items;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Appends only if contains finds no equal entry. AdItemInfo does not override equals, so this
     * compares identity: adding the same instance twice keeps one copy, but two separate instances
     * with the same placement id are both kept. The check scans the whole list.
     */
    public void addItem(AdItemInfo item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    /**
     * Keeps the caller's list itself, so later addItem calls write into it; an unmodifiable list
     * makes addItem throw UnsupportedOperationException.
     */
    public void setItems(List<AdItemInfo> items) {
        this.items = items;
    }

    public Object getExtra() {
        return extra;
    }

    public AdItemInfo getMainItem() {
        return mainItem;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public View getAdView() {
        return adView;
    }

    public String getDescription() {
        return description;
    }

    public int getAdType() {
        return adType;
    }

    public AdRequestInfo getContainer() {
        return container;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    /**
     * The main item is held apart from items; setting it does not add it to the list.
     */
    public void setMainItem(AdItemInfo mainItem) {
        this.mainItem = mainItem;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPrice() {
        return price;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setDescription(String description) {
        this.description = description;
    }




    /**
     * layoutType starts at TYPE_NONE (-1), but adType starts at 0, which matches none of these
     * codes until setAdType is called.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_NATIVE = 3;
    public static final int TYPE_REWARD = 4;
    public static final int TYPE_FEED = 5;
    public static final int TYPE_SPLASH = 6;

    @NonNull
    @Override
    public String toString() {
        return description + decrypt_string.decrypt(new int[]{8907, 235, 235}) + extra + decrypt_string.decrypt(new int[]{37283});
    }

}
