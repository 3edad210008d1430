package com.bytedance.sdk.openadsdk.core.download;

import com.bytedance.sdk.openadsdk.core.SdkSettings;

import org.json.JSONObject;

/**
 * The SDK's global settings for its ad downloads: the settings' download part ("download_settings"),
 * whose switches and texts the download model takes; empty when the settings give none.
 */
public class GlobalSettings {

    public static JSONObject getSettingsJson() {
        JSONObject settings = SdkSettings.getInstance().getDownloadSettings();
        return settings == null ? new JSONObject() : settings;
    }
}
