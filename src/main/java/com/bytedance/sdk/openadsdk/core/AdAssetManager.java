package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.applist.AdStatsReporter;

/**
 * Keeps the SDK's server settings loaded: an ad's show and the app's return to the foreground ask
 * the settings fetch for a refresh, which it runs only when the last one is old enough.
 */
public class AdAssetManager {
    public static void ensureLoaded() {
        AdStatsReporter.getInstance(SdkContext.getSettings()).reportIfDue();
    }

    public static void onAppResumed() {
        ensureLoaded();
    }
}
