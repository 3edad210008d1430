package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.json.JSONObject;

/** A loaded splash's material: the ad and the data of the source it came from, which the ad takes on at its show. */
public class SplashMaterial {
    private final AdData adData;
    private final JSONObject sourceData;

    public SplashMaterial(AdData adData, JSONObject sourceData) {
        this.adData = adData;
        this.sourceData = sourceData;
    }

    public AdData getAdData() {
        return adData;
    }

    public JSONObject getSourceData() {
        return sourceData;
    }
}
