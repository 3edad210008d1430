package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.api.init.config.InitConfig;
import com.bytedance.sdk.openadsdk.config.model.signal.SignalConfig;

/**
 * The SDK's global state, made by its init from the host's config ({@link AppHandler#init}); null before an init.
 */
public class AdSettings {
    private static volatile AdSettings instance;

    private final boolean debugMode;
    private volatile boolean triggerPending;

    private AdSettings(AdConfig config) {
        debugMode = config.isDebug();
    }

    static void create(AdConfig config) {
        instance = new AdSettings(config);
    }

    public static AdSettings getInstance() {
        return instance;
    }

    /** Whether the security SDK starts without its extra collection pair; the host's config sets none, so never. */
    public boolean isSecExtraDisabled() {
        return false;
    }

    /** Whether the crash filter stops telling SDK crashes apart; the host's config sets none, so never. */
    public boolean isCrashInterceptDisabled() {
        return false;
    }

    /** The host's debug switch. */
    public boolean isDebugMode() {
        return debugMode;
    }

    /** Keeps a value of the SDK's (the plugin preloader's hash of a file the host kept) in the SDK's preferences. */
    public void putString(String key, String value) {
        SdkContext.getContext().getSharedPreferences("ad_settings", android.content.Context.MODE_PRIVATE).edit()
                .putString(key, value).apply();
    }

    /** A one-shot skip of the pending deep links: the next open of them clears it and opens none. */
    public boolean isTriggerPending() {
        return triggerPending;
    }

    public void setTriggerPending(boolean triggerPending) {
        this.triggerPending = triggerPending;
    }

    /** Which signal strengths the settings let the SDK read; none unless the settings' signal part says so. */
    public SignalConfig getSignalConfig() {
        org.json.JSONObject signal = SdkSettings.getInstance().getValues().optJSONObject("signal_config");
        if (signal == null) {
            return new SignalConfig(false, false, false);
        }
        return new SignalConfig(signal.optBoolean("wifi_signal", false), signal.optBoolean("cell_signal", false),
                signal.optBoolean("cell_info", false));
    }

    /** Whether the settings let the SDK run its ad requests and checks; on unless the settings switch it off. */
    public boolean isEnabled() {
        return SdkSettings.getInstance().getValues().optBoolean("sdk_enabled", true);
    }

    /** Whether the settings stop the battery, network and screen stats; they run unless the settings say so. */
    public boolean isCollectionDisabled() {
        return SdkSettings.getInstance().getValues().optBoolean("collection_disabled", false);
    }

    /** The settings' network strategy (a JSON array of entries); null if they give none. */
    public String getNetworkStrategy() {
        org.json.JSONArray strategy = SdkSettings.getInstance().getValues().optJSONArray("network_strategy");
        return strategy == null ? null : strategy.toString();
    }

    /** The settings' config of each ad slot, by slot id; null if they give none. */
    public org.json.JSONObject getSlotConfigs() {
        return SdkSettings.getInstance().getValues().optJSONObject("slot_configs");
    }

    /** The template body that stands in for an empty one; null if the settings give none. */
    public String getDefaultBtj() {
        return SdkSettings.getInstance().getValues().optString("default_btj", null);
    }

    /** Whether tracking params are added to URLs; off unless the settings say so. */
    public boolean isTrackingEnabled() {
        return SdkSettings.getInstance().getValues().optBoolean("tracking_enabled", false);
    }

    /** The tracking param the settings give for URLs; null if none. */
    public String getTrackingValue() {
        return SdkSettings.getInstance().getValues().optString("tracking_value", null);
    }

    /** The host's privacy choices; the host's config hands none, so the SDK's own defaults hold. */
    public InitConfig getInitConfig() {
        return null;
    }
}
