/*
 * Carries the inputs of one dynamic render. Seven values are fixed at construction and read back
 * through getters; a further set of optional settings can be filled in later with setters. Each
 * instance creates its own RenderTracker, so the stage times of one request are kept apart from
 * those of every other request. Nothing is checked or copied: a null template JSON or ad type is
 * stored as given. getTemplateJson returns the same object the constructor received, so any later
 * change to that JSON shows through.
 */
package com.bytedance.sdk.component.adexpress.model;

import com.bytedance.sdk.component.adexpress.render.RenderTracker;

import org.json.JSONObject;

/**
 * One dynamic render request: the template JSON (its layout, data, size and template parts), how
 * to render it (mode 1 renders on the caller's thread), the screen width and ratio it is laid out
 * for, and the ad's type, base value and availability that text measuring reads.
 */
public class AdInfo {
    private final JSONObject templateJson;
    private final int renderMode;
    private final double screenWidth;
    private final int ratio;
    private final String adType;
    private final int baseValue;
    private final boolean available;
    /**
     * Created with the request and never replaced, so every caller of getTracker marks its stages
     * on this one tracker.
     */
    private final RenderTracker tracker = new RenderTracker();
    /**
     * Unlike templateJson, this JSON can be replaced after construction. It stays null until
     * setJson is called.
     */
    private JSONObject json;
    /**
     * These optional settings have no constructor argument. Left unset, they keep Java's defaults:
     * 0 for the numbers, null for the strings and false for the flags.
     */
    private int timeout;
    private long delayMillis;
    private String lottieUrl;
    private boolean sensorEnabled;
    private String webViewTag;
    private boolean secondaryPool;

    /**
     * Stores every argument exactly as given, with no validation or defensive copy.
     */
    public AdInfo(JSONObject templateJson, int renderMode, double screenWidth, int ratio, String adType,
                  int baseValue, boolean available) {
        this.templateJson = templateJson;
        this.renderMode = renderMode;
        this.screenWidth = screenWidth;
        this.ratio = ratio;
        this.adType = adType;
        this.baseValue = baseValue;
        this.available = available;
    }

    public JSONObject getTemplateJson() {
        return templateJson;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public double getScreenWidth() {
        return screenWidth;
    }

    public int getRatio() {
        return ratio;
    }

    public String getAdType() {
        return adType;
    }

    public int getBaseValue() {
        return baseValue;
    }

    public boolean isAvailable() {
        return available;
    }

    public RenderTracker getTracker() {
        return tracker;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }

    public void setLottieUrl(String lottieUrl) {
        this.lottieUrl = lottieUrl;
    }

    public boolean isSensorEnabled() {
        return sensorEnabled;
    }

    public void setSensorEnabled(boolean sensorEnabled) {
        this.sensorEnabled = sensorEnabled;
    }

    public String getWebViewTag() {
        return webViewTag;
    }

    public void setWebViewTag(String webViewTag) {
        this.webViewTag = webViewTag;
    }

    /**
     * Returns false unless setSecondaryPool(true) has been called.
     */
    public boolean useSecondaryPool() {
        return secondaryPool;
    }

    public void setSecondaryPool(boolean secondaryPool) {
        this.secondaryPool = secondaryPool;
    }
}
