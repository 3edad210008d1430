package com.bytedance.sdk.openadsdk.core.live.base;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * A live room opened through the live plugin's bridge: its status, session and permission as the
 * plugin tells them, the ad's token and time handed to it, and the room started for an ad.
 */
public abstract class AbstractLiveBridge extends LiveAdHandler {
    protected JSONObject extraInfo;
    /** The host's caller for the live plugin (its slot 2), through which the plugin's requests go. */
    protected com.bykv.vk.openvk.api.proto.Caller caller;
    /** The tag a live ad's events go under; no file sets one, so the events take their fixed tag. */
    protected String eventTag;

    public abstract JSONObject getExtraInfo();

    public abstract boolean isSupported();

    public abstract void release();

    public abstract int getLiveStatus();

    public abstract int getPermissionState();

    public abstract String getSessionId();

    public abstract int sendAdToken(AdData adModel);

    public abstract int sendTimestamp(AdData adModel);

    public abstract int startLive(Context context, AdData adModel, Map<String, Object> options);

    public abstract int tryStartLive(Context context, AdData adModel, Map<String, Object> options);

    public abstract int handleCallback(LiveCallback callback, boolean isTimeout);

    public abstract void onStateUpdate(String sessionId, boolean canJump);

    public abstract int saveLiveData(String data);
}
