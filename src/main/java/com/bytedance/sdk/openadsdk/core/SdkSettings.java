package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.openadsdk.core.config.WebUrlInterceptor;

import org.json.JSONObject;

/** The SDK's settings, as {@link SdkContext#getSettings()} hands them out: the last settings answer applied. */
public class SdkSettings {
    private static final SdkSettings instance = new SdkSettings();
    private static final String PREFS = "sdk_settings";

    private volatile JSONObject values = new JSONObject();
    private volatile long lastUpdateTime;

    public static SdkSettings getInstance() {
        return instance;
    }

    /** Whether the SDK runs in the app's main process (the process named after the package). */
    public boolean isMainProcess() {
        return ProcessUtils.isMainProcess(SdkContext.getContext());
    }

    /** Applies a settings answer (the settings fetch hands its data here), the web pages' URL rules with it. */
    public void onUpdated(JSONObject data) {
        values = data == null ? new JSONObject() : data;
        lastUpdateTime = System.currentTimeMillis();
        WebUrlInterceptor.loadConfig(values);
        android.content.Context context = SdkContext.getContext();
        if (context != null) {
            context.getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE).edit()
                    .putString("values", values.toString()).putLong("time", lastUpdateTime).apply();
        }
    }

    /** Takes up the settings answer applied last (kept across starts), when no fresh one came. */
    public void loadCached() {
        android.content.Context context = SdkContext.getContext();
        if (context == null) {
            return;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE);
        String cached = prefs.getString("values", null);
        if (cached == null) {
            return;
        }
        try {
            values = new JSONObject(cached);
            lastUpdateTime = prefs.getLong("time", 0L);
            WebUrlInterceptor.loadConfig(values);
        } catch (org.json.JSONException ignored) {
            // a damaged copy leaves the settings in force
        }
    }

    /** The settings answer in force, for the SDK's state that reads its own parts of it. */
    JSONObject getValues() {
        return values;
    }

    /** A settings fetch failed: the settings applied last stay, and so does their time. */
    public void onFetchFailed() {
    }

    /** When the settings in force were applied (ms); 0 before any answer. */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /** The extra values the settings ask the next settings fetch to send back; null if none. */
    public JSONObject getExtraInfo() {
        return values.optJSONObject("extra_info");
    }

    /** Whether the rule config (core.config.cache.AdConfigCache) is loaded; off unless the settings turn it on. */
    public boolean isEnabled() {
        return values.optBoolean("rule_config_enabled", false);
    }

    /** The rule config's key in its prefs cache; null if the settings give none. */
    public String getCacheKey() {
        return values.optString("rule_config_key", null);
    }

    /** Where the rule config is fetched from; null if the settings give none. */
    public String getConfigUrl() {
        return values.optString("rule_config_url", null);
    }

    /** The upper bound (ms) of the event reports' retry delay; 0 (unset) lets the caller use its own. */
    public int getRetryThreshold() {
        return values.optInt("retry_threshold", 0);
    }

    /** Whether the device level is fetched and reported; off unless the settings say so. */
    public boolean isDeviceLevelEnabled() {
        return values.optBoolean("device_level_enabled", false);
    }

    /** Whether the device config is fetched and reported; off unless the settings say so. */
    public boolean isDeviceConfigEnabled() {
        return values.optBoolean("device_config_enabled", false);
    }

    /** Whether the Wi-Fi probe runs; off unless the settings say so. */
    public boolean isProbeEnabled() {
        return values.optBoolean("probe_enabled", false);
    }

    /** The Wi-Fi probe's config; null if the settings give none. */
    public JSONObject getProbeConfig() {
        return values.optJSONObject("probe_config");
    }

    /** The ad downloads' settings (their switches and texts); null if the settings give none. */
    public JSONObject getDownloadSettings() {
        return values.optJSONObject("download_settings");
    }

    /** The seconds a full-screen video's buffering may last before its listeners hear of it; 0 if the settings give none. */
    public int getHideTopBarSeconds() {
        return values.optInt("hide_top_bar_seconds", 0);
    }

    /** The ms a scene's video buffering may last before its listeners hear of it, by scene id; 0 if the settings give none. */
    public int getHideDelay(String sceneId) {
        JSONObject delays = values.optJSONObject("hide_delay");
        return delays == null ? 0 : delays.optInt(sceneId, 0);
    }

    /** The live player's settings; null if the settings give none. */
    public JSONObject getPlayerConfig() {
        return values.optJSONObject("player_config");
    }

    /** The plugin bridge's switches (each on as 1); null if the settings give none. */
    public JSONObject getSwitchConfig() {
        return values.optJSONObject("switch_config");
    }

    /** Whether the plugin bridge is installed; off unless the settings say so. */
    public boolean isBridgeEnabled() {
        return values.optBoolean("bridge_enabled", false);
    }

    /** Whether the event reports attach the config param to their content; off unless the settings say so. */
    public boolean isParamAttachEnabled() {
        return values.optBoolean("param_attach", false);
    }

    /** How long (ms) a cached ad of a slot is not queried again; 0 (no wait) unless the settings name one. */
    public long getCacheQueryInterval(String slot) {
        JSONObject intervals = values.optJSONObject("cache_query_interval");
        return intervals == null || slot == null ? 0L : intervals.optLong(slot, 0L);
    }

    /** How many ads the ad cache (core.device.CacheTrimmer) keeps; 0 (unset) leaves the cache unread. */
    public int getCacheLimit() {
        return values.optInt("cache_limit", 0);
    }

    /** How many templates the template cache keeps; 0 (unset) lets the cache use its own. */
    public int getTemplateCacheLimit() {
        return values.optInt("template_cache_limit", 0);
    }

    /** How many cached video files the video cache keeps (CacheManager2's); 0, none, unless the settings name a count. */
    public int getMaxCacheCount() {
        return values.optInt("max_cache_count", 0);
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

    /** The server's device lists for the request gate; null if the settings give none. */
    public JSONObject getDeviceConfig() {
        return values.optJSONObject("device_config");
    }

    /** The config the plugin bridge asks the host for (its code 3); null if the settings give none. */
    public JSONObject getBridgeConfig() {
        return values.optJSONObject("bridge_config");
    }

    /** The template widgets' motion gesture config (InteractionDetector's); null if the settings give none. */
    public JSONObject getInteractionConfig() {
        return values.optJSONObject("interaction_config");
    }

    /** The plugin's own settings, which its network check reads; null if the settings give none. */
    public JSONObject getPluginSetting() {
        return values.optJSONObject("plugin_setting");
    }

    /** The app schemes the device JSON reports as installed; empty if the settings name none. */
    public java.util.Set<String> getSchemeWhitelist() {
        return stringSet("scheme_whitelist");
    }

    /** The MIME types that the web cache keeps; empty if the settings name none. */
    public java.util.Set<String> getCacheableMimeTypes() {
        return stringSet("cacheable_mime_types");
    }

    /** How web pages are preloaded (1: through the web cache); 0 unless the settings say so. */
    public int getWebPreloadMode() {
        return values.optInt("web_preload_mode", 0);
    }

    /** Whether sent JSON is encrypted with its flag; off unless the settings say so. */
    public boolean isEncryptWithFlagEnabled() {
        return values.optBoolean("encrypt_with_flag", false);
    }

    /** Whether ads load at the fixed level; off unless the settings say so. */
    public boolean useFixedLoadLevel() {
        return values.optBoolean("fixed_load_level", false);
    }

    /** The landing page's URL template that the web client fills in; null if the settings give none. */
    public String getWebConfig() {
        return values.optString("web_config", null);
    }

    /** Whether typed events are reported with their timing; off unless the settings say so. */
    public boolean isTimingReportEnabled() {
        return values.optBoolean("timing_report", false);
    }

    /** Whether the IP collection follows the settings' network strategy; off (IP allowed) unless they say so. */
    public boolean isStrategyCheckEnabled() {
        return values.optBoolean("strategy_check", false);
    }

    /** Whether the monitor's startup report waits for the host's callback; off unless the settings say so. */
    public boolean isDeferredReportEnabled() {
        return values.optBoolean("deferred_report", false);
    }

    /** The SDK's server address prefix from the settings; null lets the caller use its built-in one. */
    public String getBaseUrl() {
        return values.optString("base_url", null);
    }

    /** Whether an app's package is checked before it is opened; off unless the settings say so. */
    public boolean isPackageCheckEnabled() {
        return values.optBoolean("package_check", false);
    }

    /** Whether the pending deep links are left unopened; they are opened unless the settings say so. */
    public boolean isInterceptDisabled() {
        return values.optBoolean("intercept_disabled", false);
    }

    /** The deep links waiting to be opened; null if the settings give none. */
    public java.util.List<String> getPendingUrls() {
        org.json.JSONArray array = values.optJSONArray("pending_urls");
        if (array == null) {
            return null;
        }
        java.util.List<String> urls = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    /** How many pending deep links are opened at most; 0 unless the settings name a count. */
    public int getMaxOpenCount() {
        return values.optInt("max_open_count", 0);
    }

    /** Whether pending deep links are opened at all; off unless the settings say so. */
    public boolean isPendingEnabled() {
        return values.optBoolean("pending_enabled", false);
    }

    /** The trusted web URL patterns as the settings give them; null if none. */
    public String getTrustedUrlsRaw() {
        return values.optString("trusted_urls", null);
    }

    /** The network policy for an ad's check type (1 Wi-Fi only, 2 any network, 3 never); 0 if the settings give none. */
    public int getNetworkPolicy(int type) {
        JSONObject policies = values.optJSONObject("network_policy");
        return policies == null ? 0 : policies.optInt(String.valueOf(type), 0);
    }

    /** How a click on a video ad of this style type is taken (1, 2, 5; see NativeVideoClickHandler); 0 if the settings give none. */
    public int getClickMode(int type) {
        JSONObject modes = values.optJSONObject("click_mode");
        return modes == null ? 0 : modes.optInt(String.valueOf(type), 0);
    }

    /** The server path of the ad time source; null lets the caller use its built-in one. */
    public String getAdTimeSource() {
        return values.optString("ad_time_source", null);
    }

    /** The alternative server path; null lets the caller use its built-in one. */
    public String getAltUrl() {
        return values.optString("alt_url", null);
    }

    /** How an ad's page opens (-1 as the ad says, 1 in the SDK's page); 0 unless the settings say so. */
    public int getOpenMode() {
        return values.optInt("open_mode", 0);
    }

    /** Whether a deep link's scheme is on the settings' scheme whitelist. */
    public boolean isSchemeAllowed(String scheme) {
        return scheme != null && getSchemeWhitelist().contains(scheme);
    }

    /** Whether the ad's launch data is handed on as a parcel; off unless the settings say so. */
    public boolean isParcelMode() {
        return values.optBoolean("parcel_mode", false);
    }

    /** Whether ads' videos are preloaded (and a splash video's size checked first); off unless the settings say so. */
    public boolean isPreloadEnabled() {
        return values.optBoolean("preload_enabled", false);
    }

    /** A slot type's splash type (4: the splash shows without its image fetched first); 0 unless the settings name one. */
    public int getSplashType(int adType) {
        JSONObject types = values.optJSONObject("splash_type");
        return types == null ? 0 : types.optInt(String.valueOf(adType), 0);
    }

    /** Whether a slot type's splash material is kept in the cache (offline, its video load fails at once); off unless the settings say so. */
    public boolean isCacheEnabled(String adType) {
        JSONObject types = values.optJSONObject("cache_enabled");
        return types != null && adType != null && types.optBoolean(adType, false);
    }

    /** Whether ads' videos of a style type are preloaded (with the global switch); on unless the settings switch it off. */
    public boolean isPreloadAllowed(String styleType) {
        JSONObject types = values.optJSONObject("preload_allowed");
        return types == null || styleType == null || types.optBoolean(styleType, true);
    }

    /** Whether an express ad's title prefers the app's name (the ad's title) over its landing name; off unless the settings say so. */
    public boolean preferAppName() {
        return values.optBoolean("prefer_app_name", false);
    }

    /** A slot type's video switch (1: an express ad of that type may add its video view); 1 unless the settings name another. */
    public int getVideoSwitch(int slotType) {
        JSONObject types = values.optJSONObject("video_switch");
        return types == null ? 1 : types.optInt(String.valueOf(slotType), 1);
    }

    /** Whether a scene's feed videos play muted; not unless the settings name the scene. */
    public boolean isMuted(int scene) {
        JSONObject scenes = values.optJSONObject("muted_scenes");
        return scenes != null && scenes.optBoolean(String.valueOf(scene), false);
    }

    /** Whether ads of a slot (by its tag id) may show; on unless the settings switch the slot off. */
    public boolean isSlotEnabled(String slot) {
        JSONObject slots = values.optJSONObject("slot_enabled");
        return slots == null || slot == null || slots.optBoolean(slot, true);
    }

    private java.util.Set<String> stringSet(String key) {
        java.util.Set<String> set = new java.util.HashSet<>();
        org.json.JSONArray array = values.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            String item = array.optString(i, null);
            if (item != null && !item.isEmpty()) {
                set.add(item);
            }
        }
        return set;
    }

    /** The settings request's result (code, message, detail) under result_info; null if the settings give none. */
    public com.bytedance.sdk.openadsdk.core.config.ResultInfo getResultInfo() {
        String result = values.optString("result_info", null);
        return result == null ? null : com.bytedance.sdk.openadsdk.core.config.ResultInfo.parse(result);
    }

    /** Whether the live room may be shown; off unless the settings say so. */
    public boolean isLiveEnabled() {
        return values.optBoolean("live_enabled", false);
    }
}
