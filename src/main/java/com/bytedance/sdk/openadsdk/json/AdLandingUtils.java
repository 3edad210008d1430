package com.bytedance.sdk.openadsdk.json;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;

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

    /** An ad whose video plays in a loop (its video's loop flag 1). */
    public static boolean isLoopAd(AdData adData) {
        VideoInfo video = VideoInfoHelper.getOrCreatePrimary(adData);
        return video != null && video.isLoop();
    }

    /** Whether an express ad can add its video view: the ad carries its video model. */
    public static boolean canShowVideo(AdData adData) {
        return VideoInfoHelper.getOrCreatePrimary(adData) != null;
    }

    /** Whether the ad's video can be fetched ahead of its show: the ad carries its video model. */
    public static boolean isSupported(AdData adData) {
        return VideoInfoHelper.getOrCreatePrimary(adData) != null;
    }
}
