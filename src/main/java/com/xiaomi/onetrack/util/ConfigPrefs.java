package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.app.AppInfo;

/**
 * The tracker's stored settings: the common config with its type and next update time, and the
 * key-exchange config (kept encrypted by the caller) with its last update time.
 */
public class ConfigPrefs {
    private static final String NAME = "onetrack_config";
    private static final String COMMON_CONFIG = "common_config";
    private static final String COMMON_CONFIG_TYPE = "common_config_type";
    private static final String COMMON_CONFIG_UPDATE_TIME = "common_config_update_time";
    private static final String SECRET_CONFIG = "secret_config";
    private static final String LAST_UPDATE_TIME = "last_update_time";

    private static SharedPreferences prefs() {
        return AppInfo.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getCommonConfig() {
        return prefs().getString(COMMON_CONFIG, "");
    }

    public static void setCommonConfig(String value) {
        prefs().edit().putString(COMMON_CONFIG, value).apply();
    }

    public static void setCommonConfigType(String value) {
        prefs().edit().putString(COMMON_CONFIG_TYPE, value).apply();
    }

    /**
     * The time of the next scheduled update; 0 when none was stored.
     */
    public static long getCommonConfigUpdateTime() {
        return prefs().getLong(COMMON_CONFIG_UPDATE_TIME, 0);
    }

    public static void setCommonConfigUpdateTime(long time) {
        prefs().edit().putLong(COMMON_CONFIG_UPDATE_TIME, time).apply();
    }

    public static String getSecretConfig() {
        return prefs().getString(SECRET_CONFIG, "");
    }

    public static void setSecretConfig(String value) {
        prefs().edit().putString(SECRET_CONFIG, value).apply();
    }

    public static void setLastUpdateTime(long time) {
        prefs().edit().putLong(LAST_UPDATE_TIME, time).apply();
    }
}
