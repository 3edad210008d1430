package com.bytedance.sdk.openadsdk.stats.app;

/**
 * The app's foreground state for the SDK's stats, told by the lifecycle tracker when the first
 * activity starts and when the last one stops.
 */
public class ForegroundTracker {
    private static volatile boolean foreground;

    public static void onForeground() {
        foreground = true;
    }

    public static void onBackground() {
        foreground = false;
    }
}
