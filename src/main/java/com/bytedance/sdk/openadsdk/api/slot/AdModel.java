/*
 * Holds the request slot as a plain mutable bean: each field has one getter and one setter, with
 * no checks, copies or cross-field rules. Unset fields keep Java defaults, meaning null strings, 0
 * numbers and false autoPlay. ExpressRenderHelper reads only the express size from it and treats a
 * null slot as 0 by 0.
 */
package com.bytedance.sdk.openadsdk.api.slot;

/**
 * The request slot: what the host asks an ad for (the ad unit, its type and style, the views it goes into, the cache key and
 * extra info it is cached under). The ad keeps the slot it was loaded for.
 */
public class AdModel {
    private String adId;
    private int type;
    /**
     * Kept apart from type; nothing here ties the two values together.
     */
    private int slotType;
    private boolean autoPlay;
    private String uniqueId;
    /**
     * Stored as given; nothing here derives it from adId or uniqueId.
     */
    private String cacheKey;
    private String extraInfo;
    private int sourceViewId;
    private int containerId;
    private int styleType;
    private String styleId;
    private String styleJson;
    /**
     * ExpressRenderHelper.render hands this value and expressHeight straight to the template
     * render request. A slot whose width was never set therefore renders at width 0, just as a
     * null slot does.
     */
    private float expressWidth;
    private float expressHeight;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getSourceViewId() {
        return sourceViewId;
    }

    public void setSourceViewId(int sourceViewId) {
        this.sourceViewId = sourceViewId;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getStyleJson() {
        return styleJson;
    }

    public void setStyleJson(String styleJson) {
        this.styleJson = styleJson;
    }

    /**
     * The size the host accepts for an express (template-rendered) ad.
     */
    public float getExpressWidth() {
        return expressWidth;
    }

    /**
     * Accepts any float, including 0 or a negative value, with no clamping.
     */
    public void setExpressWidth(float expressWidth) {
        this.expressWidth = expressWidth;
    }

    public float getExpressHeight() {
        return expressHeight;
    }

    public void setExpressHeight(float expressHeight) {
        this.expressHeight = expressHeight;
    }
}
