package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;

/**
 * Conditions on an ad that the click, reward, end-card and splash flows branch on. Each reads the
 * ad's own fields; a null ad meets none of them.
 */
public class AdConditionUtils {

    /** Whether the ad is a playable one. */
    public static boolean isPlayable(AdData ad) {
        return ad != null && ad.isPlayable();
    }

    /** Whether the ad carries a video block. */
    public static boolean hasVideo(AdData ad) {
        return ad != null && ad.getVideoInfo() != null;
    }

    /** The URL the ad's video plays from; null without a video. */
    public static String getPlayUrl(AdData ad) {
        return ad == null ? null : ad.getVideoUrl();
    }

    /** The end card's countdown in seconds; 0 without one. */
    public static int getCountdownSeconds(AdData ad) {
        return ad == null ? 0 : ad.getCountdownTime();
    }

    /** The end-card countdown is skipped when the ad gives none. */
    public static boolean shouldSkipCountdown(AdData ad) {
        return getCountdownSeconds(ad) <= 0;
    }

    /** Whether the ad has a web end card: the URL its page loads (EndCardWebPresenter.buildWebUrl) is not empty. */
    public static boolean isWebEndCardAllowed(AdData ad) {
        return ad != null && !TextUtils.isEmpty(VideoInfoHelper.getFilePath(ad));
    }

    /** The reward's network monitor follows the playback of a video ad. */
    public static boolean supportsNetworkMonitor(AdData ad) {
        return hasVideo(ad);
    }

    /** The home-key receiver belongs to the playable ad's reward flow. */
    public static boolean needsReceiver(AdData ad) {
        return isPlayable(ad);
    }

    /** The reward dialog's content is set for an ad that carries its reward (the reward's name the parser reads). */
    public static boolean canShowDialog(AdData ad) {
        return ad != null && !TextUtils.isEmpty(ad.getRewardName());
    }

    /** The interaction flag goes into the click params for an ad with interaction info. */
    public static boolean shouldReportInteraction(AdData ad) {
        return ad != null && ad.getInteractionInfo() != null;
    }

    /** A playable click opens the ad's own landing page when the ad enables it. */
    public static boolean shouldJumpNative(AdData ad) {
        return ad != null && ad.isLandingPageEnabled();
    }

    /** The deep-link open is tagged with its target when the ad names a target URL. */
    public static boolean checkAdCondition(AdData ad) {
        return ad != null && !TextUtils.isEmpty(ad.getTargetUrl());
    }

    /** Whether the ad was placed by a custom code id. */
    public static boolean isCodeIdAd(AdData ad) {
        return ad != null && !TextUtils.isEmpty(ad.getCustomId());
    }

    /** A cached ad with a cache key has its key checked before it is used. */
    public static boolean requiresKeyCheck(AdData ad) {
        return ad != null && !TextUtils.isEmpty(ad.getCacheKey());
    }
}
