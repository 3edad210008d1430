package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.web.launch.WebPageLauncher;

import java.util.Map;

/**
 * Opens an ad's playable landing page: the landing launcher in playable mode, started with the
 * page URL, the caller's tag and page type, and the ad's extras.
 */
public class PlayableLandingHelper {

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
