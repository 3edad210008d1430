package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;

/**
 * What a splash controller loads: the host's context, the slot (its code id and request slot), the loaded material
 * and its media source, when it was loaded and whether it came from the splash cache.
 */
public class LoadRequest {
    private final Context context;
    private final AdModel adSlot;
    private final SplashMaterial material;
    private final Constants source;
    private final long loadTime;
    private final boolean cacheAd;

    public LoadRequest(Context context, AdModel adSlot, SplashMaterial material, Constants source, long loadTime,
            boolean cacheAd) {
        this.context = context;
        this.adSlot = adSlot;
        this.material = material;
        this.source = source;
        this.loadTime = loadTime;
        this.cacheAd = cacheAd;
    }

    public Context getContext() {
        return context;
    }

    /** The slot's code id; null without a slot. */
    public String getCodeId() {
        return adSlot == null ? null : adSlot.getAdId();
    }

    public AdModel getAdSlot() {
        return adSlot;
    }

    public SplashMaterial getMaterial() {
        return material;
    }

    public Constants getSource() {
        return source;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public boolean isCacheAd() {
        return cacheAd;
    }
}
