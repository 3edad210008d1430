package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.interceptor.PlayableContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.web.launch.WebPageLauncher;

import java.util.Map;

/**
 * Opens an ad's playable landing page: the landing launcher in playable mode, started with the
 * page URL, the caller's tag and page type, and the ad's extras.
 */
public class PlayableLandingHelper {
    /** Whether the click's landing page was already shown when the last one opened. */
    private static volatile boolean landingDisplayed;

    /** Whether the ad's landing is its playable page: its playable is on (status 1). */
    public static boolean isPlayableLanding(AdData ad, int displayType) {
        return ad != null && ad.getPlayableInfo() != null && ad.getPlayableInfo().getStatus() == 1;
    }

    public static void setLandingDisplayed(boolean displayed) {
        landingDisplayed = displayed;
    }

    /**
     * Opens the landing page of a click (its context, ad, page type and extras) at the jump URL: in
     * web mode when asked, with the click's object when it goes as an intent object.
     */
    public static boolean openLanding(PlayableContext click, String url, boolean jumpToWeb, boolean jumpIntentObject) {
        if (click == null || click.getContext() == null || click.getAd() == null) {
            return false;
        }
        WebPageLauncher launcher = new WebPageLauncher(click.getAd(), click.getContext(), url, click.getSourceType());
        launcher.setWebMode(jumpToWeb);
        if (jumpIntentObject) {
            launcher.setLaunchExtra(click.getClickObject());
        }
        launcher.setEnableExtras(true);
        launcher.setExtras(click.getExtras());
        return launcher.handle(click.getExtras());
    }

    public static boolean openLanding(Context context, String url, AdData ad, int pageType, String tag,
                                      Map<String, Object> extras) {
        if (context == null || ad == null) {
            return false;
        }
        WebPageLauncher launcher = new WebPageLauncher(ad, context, tag, pageType);
        launcher.setPageUrl(url);
        launcher.setEnableExtras(true);
        launcher.setPlayableMode(true);
        launcher.setExtras(extras);
        return launcher.handle(extras);
    }
}
