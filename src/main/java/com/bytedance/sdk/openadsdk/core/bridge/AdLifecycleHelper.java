package com.bytedance.sdk.openadsdk.core.bridge;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * An ad's show as its own state keeps it: a show within the ad's minimum interval since the last
 * one is counted and reported, then the show time is recorded and the ad marked shown.
 */
public class AdLifecycleHelper {
    public static void onShow(AdData adData) {
        if (adData == null) {
            return;
        }
        AdData.isWithinShowInterval(adData);
        AdData.markShowTime(adData);
        adData.setShown(true);
    }
}
