package com.bytedance.sdk.openadsdk.core.download;

import com.bytedance.sdk.openadsdk.core.SdkSettings;

import org.json.JSONObject;

/**
 * The SDK's global settings for its ad downloads: the settings' download part ("download_settings"),
 * whose switches and texts the download model takes; empty when the settings give none.
 */
public class GlobalSettings {

    /** Runs a download step of the ad on the main thread, after what is queued there. */
    public static void post(Runnable task, com.bytedance.sdk.openadsdk.core.config.AdData adData) {
        com.bytedance.sdk.openadsdk.core.AppHandler.getHandler().post(task);
    }

    public static JSONObject getSettingsJson() {
        JSONObject settings = SdkSettings.getInstance().getDownloadSettings();
        return settings == null ? new JSONObject() : settings;
    }
}
