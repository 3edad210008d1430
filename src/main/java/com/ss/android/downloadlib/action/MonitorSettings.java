package com.ss.android.downloadlib.action;

import com.ss.android.downloadlib.addownload.DownloadGlobals;

/**
 * The download monitor's settings from the host's extra config: whether it checks downloads at
 * all, how long after a start it checks, and the least time between two checks.
 */
public class MonitorSettings {
    static final String KEY_ENABLED = "download_monitor_enabled";
    static final String KEY_TIMEOUT = "download_monitor_timeout_ms";
    static final String KEY_MIN_INTERVAL = "download_monitor_min_interval_ms";

    public static boolean isGlobalSettingOn() {
        return DownloadGlobals.getExtraConfig().optInt(KEY_ENABLED, 1) == 1;
    }

    public static long getDefaultTimeoutMillis() {
        return DownloadGlobals.getExtraConfig().optLong(KEY_TIMEOUT, 10000L);
    }

    public static long getMinIntervalMillis() {
        return DownloadGlobals.getExtraConfig().optLong(KEY_MIN_INTERVAL, 1000L);
    }
}
