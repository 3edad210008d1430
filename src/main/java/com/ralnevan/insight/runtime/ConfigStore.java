package com.ralnevan.insight.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.insight.AppConfig;

import org.json.JSONArray;

/**
 * The monitor's kept values: the device id it made, the device id the host's server gave, and
 * the attachment list uploads carry.
 */
public final class ConfigStore {
    private static final String PREFS = "insight_config";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SERVER_DEVICE_ID = "server_device_id";
    private static final String KEY_ATTACHMENTS = "attachments";
    private static volatile ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(AppConfig.getContext());
                }
            }
        }
        return instance;
    }

    public String getDeviceId(String defaultValue) {
        return prefs.getString(KEY_DEVICE_ID, defaultValue);
    }

    public void saveDeviceId(String deviceId) {
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public boolean hasDeviceId() {
        return prefs.contains(KEY_SERVER_DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString(KEY_SERVER_DEVICE_ID, deviceId).apply();
    }

    /**
     * The attachment entries kept for reports made at the given time; empty when none are kept.
     */
    public JSONArray getAttachments(long time) {
        try {
            return new JSONArray(prefs.getString(KEY_ATTACHMENTS, "[]"));
        } catch (Throwable e) {
            return new JSONArray();
        }
    }
}
