package com.bytedance.sdk.openadsdk.json;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/** Predicates on an ad's landing settings. */
public class AdLandingUtils {
    /** An ad whose landing mode is on (AdData's landing mode 1). */
    public static boolean isLandingAd(AdData adData) {
        return adData != null && adData.isLandingModeEnabled();
    }
}
