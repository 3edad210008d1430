package com.bytedance.sdk.openadsdk.core.component.splash.model;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.json.JSONObject;

/**
 * A loaded splash: the ads of one answer (from the splash cache or the network), whether they came from the cache,
 * the request's timings and slot, and the slot index and load time SplashController copies from a cache load's
 * failure info.
 */
public class SplashAdData {
    private final AdCacheList ads;
    private final boolean cached;
    private int slotIndex = -1;
    private long loadTime;
    private long startTime;
    private long endTime;
    private long duration;
    private AdModel adModel;
    private JSONObject extra;

    public SplashAdData(AdCacheList ads, boolean cached) {
        this.ads = ads;
        this.cached = cached;
    }

    /** The splash ad: the answer's first ad; null when it has none. */
    public AdData getAdData() {
        return ads == null ? null : ads.getFirst();
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    /** The load's source and timings in one line, for the load log. */
    public String getLoadInfo() {
        return (cached ? "cache" : "network") + " slot=" + slotIndex + " load=" + loadTime + " start=" + startTime
                + " end=" + endTime + " duration=" + duration;
    }
}
