package com.bytedance.sdk.openadsdk.core;

/**
 * The SDK's global state, made by its init from the host's config ({@link AppHandler#init}); null before an init.
 */
public class AdSettings {
    private static volatile AdSettings instance;

    private final boolean debugMode;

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
}
