package com.bytedance.sdk.openadsdk.core.live;

import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;
import com.bytedance.sdk.openadsdk.core.live.util.LiveUrlUtils;

import org.json.JSONObject;

/**
 * The SDK's side of the live-room plugin: tells live ads apart (an ad whose deep link is a live
 * scheme) and holds what the plugin reports back (its close state and config). The plugin is a
 * separate program that this app does not load, so no state arrives and events for it go nowhere.
 */
public class LiveConfig {
    private static final LiveConfig INSTANCE = new LiveConfig();
    private static final int NO_PLUGIN = 12;

    private volatile int closeState;
    private volatile String config;

    public static LiveConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLiveAd(AdData adData) {
        return LiveUrlUtils.isLiveFromRequest(adData);
    }

    /**
     * The live room's switch (1 on) in the settings' switch config (live); off (0) unless they say so.
     */
    public int getSwitchState() {
        JSONObject config = SdkSettings.getInstance().getSwitchConfig();
        return config == null ? 0 : config.optInt("live", 0);
    }

    /**
     * The live room's primary and secondary modes (2: the page may open the room) in the settings'
     * switch config (live_primary_mode, live_secondary_mode); none (0) unless they say so.
     */
    public int getPrimaryMode() {
        JSONObject config = SdkSettings.getInstance().getSwitchConfig();
        return config == null ? 0 : config.optInt("live_primary_mode", 0);
    }

    public int getSecondaryMode() {
        JSONObject config = SdkSettings.getInstance().getSwitchConfig();
        return config == null ? 0 : config.optInt("live_secondary_mode", 0);
    }

    /**
     * The state the plugin last reported for its live room; 0 while no plugin has reported.
     */
    public int getCloseState() {
        return closeState;
    }

    /**
     * The plugin's config as it last handed it over; null while no plugin has.
     */
    public String getConfig() {
        return config;
    }

    /**
     * Hands a live ad's event to the plugin; without a plugin there is no one to hand it to.
     */
    public void sendEvent(String label, AdData adData, long value) {
    }

    /**
     * Puts a live ad's block (its id, label and source, as the ad carries them) into the params the
     * plugin gets to open the room; a null block adds nothing.
     */
    public void collectParams(android.view.View view, com.bytedance.sdk.openadsdk.core.config.LiveInfo liveInfo,
            java.util.Map<String, Object> params, java.util.Map<String, Object> extras) {
        JSONObject block = liveInfo == null ? null : liveInfo.toJson();
        if (block == null || params == null) {
            return;
        }
        for (java.util.Iterator<String> keys = block.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, block.opt(key));
        }
    }

    /**
     * The live plugin's state for the ad's click (1: the plugin has it, the bridge controller
     * BridgeDownloadController leaves it); without a plugin none: 0.
     */
    public int p(AdData adData) {
        return 0;
    }

    /**
     * Asks the plugin to open the ad's live room: the low byte is its result (0 opened), the next
     * its room status. Without a plugin no room opens: 1, as the live bridge answers without one.
     */
    public int tryOpenLive(android.content.Context context, AdData adData, java.util.Map<String, Object> params) {
        return 1;
    }

    /**
     * Which of a click's handlers the plugin lets on (the low byte; 0: none, the click state is
     * reset). Without a plugin nothing is held back: 1, the click goes on to its handler.
     */
    public int getInterceptFlags(com.bytedance.sdk.openadsdk.core.click.interceptor.PlayableContext clickInfo) {
        return 1;
    }

    /**
     * Asks the plugin to refresh its state; without a plugin the state stays as it is.
     */
    public void refresh() {
    }

    /**
     * Tells the plugin a live ad started playing; without a plugin nothing follows.
     */
    public void onPlay(AdData adData) {
    }

    /**
     * The live room's state the plugin reports (2: ready to launch); 0 while no plugin has reported.
     */
    public int getState() {
        return 0;
    }

    /**
     * Asks the plugin to ready its live room (1: its answer comes through the callback). This app
     * loads no plugin: 12, the controller's answer when it has no plugin to ask.
     */
    public int prepare(LiveCallback callback, boolean isOuterLive) {
        return NO_PLUGIN;
    }

    /** Opens the live room of this id through the plugin (1: opened); without a plugin: 12. */
    public int launch(String liveId) {
        return NO_PLUGIN;
    }

    /** Whether the plugin can open a live ad of this extra and source type; without a plugin none can. */
    public boolean isSupported(String liveExtra, int sourceType) {
        return false;
    }

    /** The ad positions the plugin asks live ads for; null while no plugin has handed any. */
    public String getAdPositions() {
        return null;
    }
}
