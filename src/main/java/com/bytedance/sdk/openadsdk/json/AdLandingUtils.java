package com.bytedance.sdk.openadsdk.json;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/** Predicates on an ad's landing settings. */
public class AdLandingUtils {
    /** An ad whose landing mode is on (AdData's landing mode 1). */
    public static boolean isLandingAd(AdData adData) {
        return adData != null && adData.isLandingModeEnabled();
    }

    /** The ad takes feedback where it carries dislike options (the reasons the feedback offers). */
    public static boolean isFeedbackEnabled(AdData adData) {
        return adData != null && adData.isDislikeValid();
    }
}
