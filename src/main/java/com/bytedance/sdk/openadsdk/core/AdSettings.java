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
    private final SlotStore slotStore = new SlotStore();
    private final Session session = new Session();
    private final com.bytedance.sdk.openadsdk.api.config.location.PrivacyConfig privacyConfig =
            new com.bytedance.sdk.openadsdk.api.config.location.PrivacyConfig();
    private final com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker lifecycleTracker =
            new com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker();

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

    /** The SDK's info the stack trace report carries: its version name. */
    public String getSdkInfo() {
        return SdkConstants.SDK_VERSION;
    }

    /** Whether the stack trace reports wait past the app's going to the background; nothing sets it, so never. */
    public boolean isReportingPaused() {
        return false;
    }

    /** Whether the video players' detailed logs are written; the host's config sets none, so never. */
    public boolean isVideoLogEnabled() {
        return false;
    }

    /** Whether a reward page's button click is reported as the default click type (1, else 2); the host's config
     *  sets none, so never. */
    public boolean isDefaultClickType() {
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

    /** Whether the settings stop the plugin bridge's foreground and background calls; they run unless the settings say so. */
    public boolean isBridgeDisabled() {
        return SdkSettings.getInstance().getValues().optBoolean("bridge_disabled", false);
    }

    /** Whether the settings stop the battery, network and screen stats; they run unless the settings say so. */
    public boolean isCollectionDisabled() {
        return SdkSettings.getInstance().getValues().optBoolean("collection_disabled", false);
    }

    /** Whether the settings let an ad page ask for its own reload; not unless they say so. */
    public boolean isRefreshAllowed(android.content.Context context) {
        return SdkSettings.getInstance().getValues().optBoolean("web_refresh_allowed", false);
    }

    /** Whether the device is on Wi-Fi now. */
    public boolean isWifiConnected(android.content.Context context) {
        return com.bytedance.sdk.component.utils.NetworkUtils.isWifi(context);
    }

    /** The settings' config of a page's Wi-Fi load mode (WebViewLoadHandler); null if they give none. */
    public org.json.JSONObject getLoadConfig() {
        return SdkSettings.getInstance().getValues().optJSONObject("web_load_config");
    }

    /** The settings' config of a playable page's own loading (WebViewStateHandler2); null if they give none. */
    public org.json.JSONObject getLoadingConfig() {
        return SdkSettings.getInstance().getValues().optJSONObject("playable_loading_config");
    }

    /** Whether the settings let a playable page start and stop its own loading; not unless they say so. */
    public boolean isPlayableLoadingEnabled(android.content.Context context) {
        return SdkSettings.getInstance().getValues().optBoolean("playable_loading_enabled", false);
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

    /** The host's choice on location; the host hands none, so the defaults hold (the device's location, none provided). */
    public com.bytedance.sdk.openadsdk.api.config.location.PrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    /** The host's caller for what the SDK asks of it (context, state, opening links); the host hands in none: null. */
    public com.bykv.vk.openvk.api.proto.Caller getCaller() {
        return null;
    }

    /** The host's caller in the given slot (the live plugin's 2, the warnings' 4); the host hands in none: null. */
    public com.bykv.vk.openvk.api.proto.Caller getCaller(int slot) {
        return null;
    }

    /** The host's plugin bridge for the SDK's optional modules; the host hands in none: null. */
    public com.bykv.vk.openvk.api.proto.Bridge getHostBridge() {
        return null;
    }

    /** Whether the settings stop the tracking of activities and sessions; it runs unless they say so. */
    public boolean isTrackingDisabled() {
        return SdkSettings.getInstance().getValues().optBoolean("tracking_disabled", false);
    }

    /**
     * The id the settings fetch carries and signs (with its time and the SDK version): the app id the host registered
     * at init; null before an init.
     */
    public String getToken() {
        AdConfig config = AdConfig.getInstance();
        return config == null ? null : config.getAppId();
    }

    /** Whether the app is a paid one, reported with events; off unless the settings say so. */
    public boolean isPayment() {
        return SdkSettings.getInstance().getValues().optBoolean("is_payment", false);
    }

    /** Whether the SDK reports itself open in events; off unless the settings say so. */
    public boolean isOpen() {
        return SdkSettings.getInstance().getValues().optBoolean("is_open", false);
    }

    /** Whether the settings turn on the feature flag the settings fetch reports back; off unless they say so. */
    /** Whether the settings let a button show render type 4 (or 7, below); allowed unless they say otherwise. */
    public boolean allowsRenderTypeFour(android.content.Context context) {
        return SdkSettings.getInstance().getValues().optBoolean("render_type_4_allowed", true);
    }

    public boolean allowsRenderTypeSeven(android.content.Context context) {
        return SdkSettings.getInstance().getValues().optBoolean("render_type_7_allowed", true);
    }

    public boolean isFeatureEnabled() {
        return SdkSettings.getInstance().getValues().optBoolean("feature_enabled", false);
    }

    /** The settings' value every stats event carries; null if they give none. */
    public String getSettingValue() {
        return SdkSettings.getInstance().getValues().optString("setting_value", null);
    }

    /** The ad unit id the events carry; the host hands none in: null. */
    public String getAdUnitId() {
        return null;
    }

    /** Whether the device has a network connection now. */
    public boolean isNetworkAvailable() {
        return com.bytedance.sdk.component.utils.NetworkUtils.isNetworkAvailable(SdkContext.getContext());
    }

    /**
     * Whether the device has a network connection; {@code connected} asks for one that is up, which the device's
     * network type already tells (a network counts only while connected).
     */
    public boolean isNetworkAvailable(boolean connected) {
        return com.bytedance.sdk.component.utils.NetworkUtils.isConnected(SdkContext.getContext());
    }

    /** The settings' list of URLs with its label, by key; empty if they give none. */
    public java.util.Map<String, Object> getUrlListData() {
        java.util.Map<String, Object> data = new java.util.HashMap<>();
        org.json.JSONObject list = SdkSettings.getInstance().getValues().optJSONObject("url_list");
        if (list != null) {
            for (java.util.Iterator<String> keys = list.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, list.opt(key));
            }
        }
        return data;
    }

    /** The first of the three values the settings give for the device report; null if none. */
    public String getFirstReportValue() {
        return SdkSettings.getInstance().getValues().optString("report_value_1", null);
    }

    /** The second of the device report's values from the settings; null if none. */
    public String getSecondReportValue() {
        return SdkSettings.getInstance().getValues().optString("report_value_2", null);
    }

    /** The third of the device report's values from the settings; null if none. */
    public String getThirdReportValue() {
        return SdkSettings.getInstance().getValues().optString("report_value_3", null);
    }

    /** The SIM info the settings fetch sends when there is some; the host hands none in: null. */
    public String getSimInfo() {
        return null;
    }

    /** The host's custom data the settings fetch sends; the host hands none in: null. */
    public String getCustomData() {
        return null;
    }

    /** The host's client info the events carry; the host hands none in: null. */
    public String getClientInfo() {
        return null;
    }

    /** The per-slot values the settings give, which the settings fetch reports back with each slot's config. */
    public SlotStore getSlotStore() {
        return slotStore;
    }

    private volatile boolean splashClosed;

    /** Marks a splash closed (its countdown ended or it was skipped); no file reads it back. */
    public void setState(boolean splashClosed) {
        this.splashClosed = splashClosed;
    }

    /** The SDK's one tracker of the app's activities (foreground, background), made with the settings. */
    public com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    /**
     * Whether the settings keep the SDK's direct downloads off the given network type (NetworkUtils' codes): the
     * types listed in their "restricted_networks"; none unless they say so.
     */
    public boolean isRestrictedNetwork(int networkType) {
        org.json.JSONArray types = SdkSettings.getInstance().getValues().optJSONArray("restricted_networks");
        for (int i = 0; types != null && i < types.length(); i++) {
            if (types.optInt(i, -1) == networkType) {
                return true;
            }
        }
        return false;
    }

    /** Whether the ad downloads show their notification; the host's config sets none, so they do. */
    public boolean isNotificationEnabled() {
        return true;
    }

    /** The host's download settings (its own APK path); the host hands in none: null. */
    public com.bytedance.sdk.openadsdk.api.download.config.DownloadConfig getDownloadConfig() {
        return null;
    }

    /** Whether the app is in the background now, as the SDK's activity tracker saw it last. */
    public boolean isInBackground() {
        return lifecycleTracker.checkBackground();
    }

    /** The SDK's session: when it last saw the user act (a click report updates it). */
    public Session getSession() {
        return session;
    }

    /** Whether the SDK may look up the device's browsers; from the settings. */
    public BrowserConfig getBrowserConfig() {
        return new BrowserConfig(SdkSettings.getInstance().getValues().optBoolean("browser_enabled", false));
    }

    /** The settings' value of each slot (the settings' "slot_store" part, by slot id), taken up anew on refresh. */
    public static final class SlotStore {
        private volatile org.json.JSONObject values = new org.json.JSONObject();

        /** The slot's value; null if the settings give none. */
        public Object readFieldByName(String slotId) {
            return values.opt(slotId);
        }

        /** Takes up the slot values of the settings in force (after a settings answer is applied). */
        public void refresh() {
            org.json.JSONObject store = SdkSettings.getInstance().getValues().optJSONObject("slot_store");
            values = store == null ? new org.json.JSONObject() : store;
        }
    }

    /** The time (ms) the SDK last saw the user act; 0 before any. */
    public static final class Session {
        private volatile long lastActiveTime;

        public void update() {
            lastActiveTime = System.currentTimeMillis();
        }
    }

    /** The settings' switch of the browser lookup; off unless they turn it on. */
    public static final class BrowserConfig {
        private final boolean enabled;

        BrowserConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** The live plugin's bridge that the host hands in for the live room; the host hands in none: null. */
    public com.bykv.vk.openvk.api.proto.Bridge getLiveBridge() {
        return getCaller(2) instanceof com.bykv.vk.openvk.api.proto.Bridge
                ? (com.bykv.vk.openvk.api.proto.Bridge) getCaller(2) : null;
    }

    /** The host's callback that the live plugin is handed; the host hands in none: null. */
    public com.bytedance.sdk.openadsdk.api.live.host.LiveHostCallback getHostCallback() {
        return null;
    }

    /** The host's context that the live plugin is handed: the SDK's (the app's) context. */
    public android.content.Context getHostContext() {
        return SdkContext.getContext();
    }

    /**
     * Registers a plugin of the SDK (its name, app id and page) with the host; the host this build
     * runs in takes no plugin registrations, so nothing follows.
     */
    public void registerPlugin(String name, String appId, String pageUrl, Object extra) {
    }

    /** The live plugin's side as the SDK knows it (its state: 2 ready). */
    public com.bytedance.sdk.openadsdk.core.live.LiveConfig getLivePlugin() {
        return com.bytedance.sdk.openadsdk.core.live.LiveConfig.getInstance();
    }

    /**
     * Whether the SDK's lifecycle tracker holds the Activity (resumed under it and not yet destroyed), so
     * that a task queued for its destroy (ActivityLifecycleTracker.addPendingRunnable) will run.
     */
    public boolean isActivityTracked(android.app.Activity activity) {
        return getLifecycleTracker().isResumed(activity);
    }

    /** The Activity the app shows on top, as the SDK's lifecycle tracker last saw it resumed; null if none. */
    public android.app.Activity getTopActivity() {
        java.lang.ref.WeakReference<android.app.Activity> ref =
                getLifecycleTracker().getCurrentActivity();
        return ref == null ? null : ref.get();
    }
}
