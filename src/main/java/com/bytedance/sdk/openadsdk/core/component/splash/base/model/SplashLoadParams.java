package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * What a splash material load (a SplashLoadStrategy) fetches for one splash ad: the ad and its slot index, the
 * slot's ad type, the slot it was asked for and the request's extra JSON, which the result carries on; the image
 * is the ad's first image (at its own size), the square prefetch the ad's icon.
 */
public class SplashLoadParams {
    private final AdData adData;
    private final int slotIndex;
    private final int adType;
    private final AdModel slotConfig;
    private final JSONObject slotExtra;

    public SplashLoadParams(AdData adData, int slotIndex, int adType, AdModel slotConfig, JSONObject slotExtra) {
        this.adData = adData;
        this.slotIndex = slotIndex;
        this.adType = adType;
        this.slotConfig = slotConfig;
        this.slotExtra = slotExtra;
    }

    public AdData getAdData() {
        return adData;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public int getAdType() {
        return adType;
    }

    public AdModel getSlotConfig() {
        return slotConfig;
    }

    public JSONObject getSlotExtra() {
        return slotExtra;
    }

    /** The ad's first image; null when the ad has none. */
    public ImageInfo getImageInfo() {
        List<ImageInfo> images = adData == null ? null : adData.getImageList();
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    public int getWidth() {
        ImageInfo image = getImageInfo();
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        ImageInfo image = getImageInfo();
        return image == null ? 0 : image.getHeight();
    }

    /** The ad's icon's URL, prefetched square; null without an icon. */
    public String getImageUrl() {
        return adData == null || adData.getIcon() == null ? null : adData.getIcon().getUrl();
    }

    /** The ad's video model (the video material load sets its play mode and chunk size on it); null without one. */
    public VideoInfo getVideoInfo() {
        return VideoInfoHelper.getOrCreatePrimary(adData);
    }

    /** Whether the load is a preload ahead of the show; no file makes one, so false. */
    public boolean isPreload() {
        return false;
    }
}
