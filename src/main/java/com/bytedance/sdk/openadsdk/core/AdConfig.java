package com.bytedance.sdk.openadsdk.core;

/**
 * The host's config for the SDK, handed in at its init ({@link AppHandler#init}): the app id the host registered, its
 * app key, and its debug switch. {@link #getInstance()} is the config of the last successful init (null before one).
 */
public class AdConfig {
    static volatile AdConfig instance;

    private final String appId;
    private final String appKey;
    private final boolean debug;

    public AdConfig(String appId, String appKey, boolean debug) {
        this.appId = appId;
        this.appKey = appKey;
        this.debug = debug;
    }

    public static AdConfig getInstance() {
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * The host app's version name, from its package info; null when the package can't be read.
     */
    public String getVersionName() {
        try {
            android.content.Context context = SdkContext.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The host's channel; the host's config gives none: null. */
    public String getChannel() {
        return null;
    }

    /** The OAID the host hands in; it hands none: null (callers fall back to the device id). */
    public String getOaid() {
        return null;
    }

    /** The host's config id the settings fetch sends; the host's config gives none: null. */
    public String getConfigId() {
        return null;
    }

    /** The host's config value the stats events carry; the host's config gives none: null. */
    public String getConfigValue() {
        return null;
    }

    /** Queues an event built whole by its caller in the SDK's event queue, under its tag. */
    public static void report(String tag, org.json.JSONObject event) {
        com.bytedance.sdk.openadsdk.core.stats.EventManager.getInstance().queue(event, tag);
    }
}
