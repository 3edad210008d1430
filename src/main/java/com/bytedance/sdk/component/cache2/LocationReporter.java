package com.bytedance.sdk.component.cache2;

import android.content.Context;

import com.bytedance.sdk.component.diagnostics.DebugLog;

/**
 * Asks for an app id's network settings while reporting is enabled. The settings server's
 * address and request are in no file, so a report sends nothing; the settings reach
 * SettingsManager through updateFromJson.
 */
public class LocationReporter {
    private static volatile boolean enabled;
    private final int appId;
    private boolean started;

    LocationReporter(int appId) {
        this.appId = appId;
    }

    public static void setEnabled(boolean enabled) {
        LocationReporter.enabled = enabled;
    }

    public static void triggerReport(Context context, int appId) {
        ConfigManager.getInstance().getReporter(appId, context).reportNow();
    }

    public synchronized void reset() {
        started = false;
    }

    public synchronized void start() {
        started = true;
        reportNow();
    }

    public void reportNow() {
        if (enabled && started) {
            DebugLog.log("LocationReporter", "no settings request for app " + appId);
        }
    }
}
