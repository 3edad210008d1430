package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.utils.ProcessUtils;

import org.json.JSONObject;

/** The SDK's settings, as {@link SdkContext#getSettings()} hands them out: the last settings answer applied. */
public class SdkSettings {
    private static final SdkSettings instance = new SdkSettings();

    private volatile JSONObject values = new JSONObject();

    public static SdkSettings getInstance() {
        return instance;
    }

    /** Whether the SDK runs in the app's main process (the process named after the package). */
    public boolean isMainProcess() {
        return ProcessUtils.isMainProcess(SdkContext.getContext());
    }

    /** Applies a settings answer (the settings fetch hands its data here). */
    public void onUpdated(JSONObject data) {
        values = data == null ? new JSONObject() : data;
    }

    /** Shows a day's cap per key (the daily limit counter's); 0 or below: no cap. */
    public int getDailyLimit() {
        return values.optInt("daily_limit", 0);
    }

    /** Whether request and answer payloads go encrypted (ResponseCrypto); off unless the settings say so. */
    public boolean isCryptoEnabled() {
        return values.optBoolean("crypto_enabled", false);
    }

    /** The plugins the settings know, by id, each with its version fields (the plugin preloader's); empty if none. */
    public JSONObject getPreloadConfig() {
        JSONObject config = values.optJSONObject("preload_config");
        return config == null ? new JSONObject() : config;
    }

    /** A plugin's preload policy (1 on a network only, 2 always, 3 to 5 never); 1 unless the settings name one. */
    public int getPlacementStatus(String id) {
        JSONObject status = values.optJSONObject("preload_status");
        return status == null ? 1 : status.optInt(id, 1);
    }

    /** Where the video cache lives: 1 on the preferred (external) storage, any other value the app's own cache. */
    public int getCacheMode() {
        return values.optInt("cache_mode", 1);
    }

    /** Whether the SDK's players ask for audio focus; off unless the settings say so. */
    public boolean isAudioFocusEnabled() {
        return values.optBoolean("audio_focus", false);
    }
}
