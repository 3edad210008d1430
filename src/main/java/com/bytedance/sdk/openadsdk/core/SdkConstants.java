package com.bytedance.sdk.openadsdk.core;

/** The SDK's build constants. */
public class SdkConstants {
    /** The SDK's version code (the files that inline it write 6430). */
    public static final int versionCode = 6430;
    /** The SDK's version name (the version code's digits), sent with answers and reports. */
    public static final String SDK_VERSION = "6.4.3.0";
    /**
     * The build's switch that StartupTasks.isEnabled reads (and answers false whatever it holds);
     * this build sets it off.
     */
    public static final boolean enabled = false;
    /** The distribution channel the build names in the settings request: this build names none. */
    public static final String CHANNEL = "";
    /** The build id the stack trace report carries: this build names none. */
    public static final String BUILD_ID = "";
    /** The trace id an event carries until one is set: none, so the event leaves the key out. */
    public static final String DEFAULT_TRACE_ID = "";

    /** The plugin protocol's value a splash ad hands on (its values' key 1): this build names none. */
    public static final String PROTO_VALUE = "";

    /** The build's flavor, sent with the plugin's load: this build names none. */
    public static final String buildFlavor = "";
    /** The build's version, sent with the plugin's load: the SDK's version name. */
    public static final String buildVersion = SDK_VERSION;
    /** The loaded plugin's version, sent with the video report's device fields: the host hands this build none. */
    public static final String pluginVersion = "";

    /** Whether a play model may ask for the system player: off, this build names no other player. */
    public static boolean isSystemPlayerEnabled() {
        return false;
    }

    /** Whether this build runs the SDK's plugin modules: on, the path the build takes. */
    public static boolean isSupported() {
        return true;
    }

    /** The SDK's mode sent with the settings request: 0, the plain mode (the build sets no other). */
    public static int getMode() {
        return 0;
    }

    /**
     * The build value an event's JSON carries beside the OS fields: the build sets none, so the
     * event leaves the key out.
     */
    public static String getValue() {
        return null;
    }

    /** The SDK's name in the monitor's report params: the name of its package. */
    public static String getSdkName() {
        return "openadsdk";
    }

    /** The settings request sends the cached slot configs: on, the path the build takes. */
    public static boolean isSlotInfoEnabled() {
        return true;
    }

    /** Ad events carry the ad's style id when it has one: on, the path the build takes. */
    public static boolean isExtraInfoEnabled() {
        return true;
    }

    /** The SDK's switch for the ad's detail (title, description) checks: on. */
    public static boolean isEnabled() {
        return true;
    }

    /** Videos played once keep their cache type: video caching is on in this build. */
    public static boolean isCacheEnabled() {
        return true;
    }

    /** Whether an ad's video-state events mark this SDK build as valid: yes, the path the build takes. */
    public static boolean isValidSdk() {
        return true;
    }
}
