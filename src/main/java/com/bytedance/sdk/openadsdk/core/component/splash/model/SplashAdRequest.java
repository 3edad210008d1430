package com.bytedance.sdk.openadsdk.core.component.splash.model;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdStatsTracker;

import org.json.JSONObject;

/**
 * One splash request as SplashController's steps hand it to the loader and the requester: the slot (its ad id is
 * the code id), the tracker the request manager sends, the time limit of the network request, and the slot index
 * and load time a failed cache load leaves on it.
 */
public class SplashAdRequest {
    private final AdModel adModel;
    private final AdStatsTracker statsTracker;
    private final int timeout;
    private int slotIndex = -1;
    private long loadTime;

    public SplashAdRequest(AdModel adModel, AdStatsTracker statsTracker, int timeout) {
        this.adModel = adModel;
        this.statsTracker = statsTracker;
        this.timeout = timeout;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    /** The slot's ad id; null without a slot. */
    public String getCodeId() {
        return adModel == null ? null : adModel.getAdId();
    }

    public AdStatsTracker getStatsTracker() {
        return statsTracker;
    }

    /** The network request's time limit (ms). */
    public int getTimeout() {
        return timeout;
    }

    /** The extra JSON the tracker sends with the request; null without one. */
    public JSONObject getExtra() {
        return statsTracker == null ? null : statsTracker.extra;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
