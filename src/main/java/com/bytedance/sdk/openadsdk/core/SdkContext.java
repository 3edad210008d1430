package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/** Where the SDK's parts find its context and settings. The context is the application's, set by the init. */
public class SdkContext {
    private static final SdkContext instance = new SdkContext();
    private static final AdManager2 adManager = new AdManager2();
    private static final DataProvider dataProvider = new DataProvider();
    private static final com.bytedance.sdk.openadsdk.core.track.UrlTracker trackingSender =
            new com.bytedance.sdk.openadsdk.core.track.UrlTracker();
    private static final com.bytedance.sdk.openadsdk.core.events.EventReporter eventReporter =
            new com.bytedance.sdk.openadsdk.core.events.EventReporter();
    private static volatile Context context;

    /** The locator itself, for the callers that ask it for the SDK's data and requests. */
    public static SdkContext getInstance() {
        return instance;
    }

    /** The SDK's ad request manager. */
    public static AdManager2 getAdManager() {
        return adManager;
    }

    /** The store the ad cache reads from when its own store has no room (the SDK's multi-process store). */
    public static DataProvider getDataProvider() {
        return dataProvider;
    }

    /** The sender of the ads' third-party tracking URLs (the SDK's event channel, through UrlTracker). */
    public static com.bytedance.sdk.openadsdk.core.track.UrlTracker getTrackingSender() {
        return trackingSender;
    }

    /** The SDK's event reporter, for the reports its pages send. */
    public static com.bytedance.sdk.openadsdk.core.events.EventReporter getEventReporter() {
        return eventReporter;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        if (context != null) {
            SdkContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static SdkSettings getSettings() {
        return SdkSettings.getInstance();
    }

    /** The host's plugin bridge for a module id (10003: the plugin bridge); the host hands in none: null. */
    public static com.bykv.vk.openvk.api.proto.Bridge getPluginBridge(int id) {
        return null;
    }

    /** The template of the given type that the settings give (their "template_data" part, by type); null if none. */
    public com.bytedance.sdk.component.adexpress.model.TemplateNode getTemplateData(int type) {
        org.json.JSONObject templates = SdkSettings.getInstance().getValues().optJSONObject("template_data");
        org.json.JSONObject template = templates == null ? null : templates.optJSONObject(String.valueOf(type));
        return template == null ? null : com.bytedance.sdk.component.adexpress.model.TemplateNode.parse(template);
    }

    /**
     * The value the settings keep for an event tag in a status (their "event_lookup" part: by tag, then status);
     * null if they give none.
     */
    public Object lookup(String tag, int status) {
        org.json.JSONObject lookup = SdkSettings.getInstance().getValues().optJSONObject("event_lookup");
        org.json.JSONObject byTag = lookup == null || tag == null ? null : lookup.optJSONObject(tag);
        return byTag == null ? null : byTag.opt(String.valueOf(status));
    }

    /**
     * Asks the SDK's server which link opens an ad's deep link (type 1: a deep link and its fallback, 2: a URL). No
     * setting names that server, so the request can't be sent: the callback is told so at once.
     */
    public void requestDeepLink(com.bytedance.sdk.openadsdk.core.config.AdUrlInfo urlInfo, String url, String logExtra,
            AdManager2.Callback<org.json.JSONObject> callback, int type, long timeoutMs) {
        if (callback != null) {
            callback.onError(-1, "no deep link server");
        }
    }

    /** An int the host keeps for an ad (by its ad key), sent with the splash's show; the host hands in none: 0. */
    public int getIntValue(String key) {
        return 0;
    }

    /** Arrays kept by key in the SDK's multi-process store (its content provider). */
    public static class DataProvider {
        private static final String GROUP = "sdk_data_provider";

        /** The array kept under the key; null if none or not an array. */
        public org.json.JSONArray getCachedArray(String key) {
            String value = com.bytedance.sdk.component.provider.SpContentStore.getString(GROUP, key, null);
            try {
                return value == null ? null : new org.json.JSONArray(value);
            } catch (org.json.JSONException e) {
                return null;
            }
        }
    }

    /** The live ad info kept for an ad position for the live plugin; nothing keeps any: null. */
    public Object getAdInfo(int position) {
        return null;
    }
}
