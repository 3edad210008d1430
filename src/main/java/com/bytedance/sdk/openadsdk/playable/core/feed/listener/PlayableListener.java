package com.bytedance.sdk.openadsdk.playable.core.feed.listener;

import org.json.JSONObject;

/**
 * The host's listener of a playable feed ad (core.expressad.PlayableController hands it the ad's state): it gives
 * the playable's data, is told the ad's info and each state report's outcome, and is released with the ad.
 */
public interface PlayableListener {
    JSONObject getPlayableData();

    void updateAdInfo(JSONObject info);

    void onSuccess(JSONObject data);

    void onFailure(JSONObject data);

    void release();
}
