package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's slot block, kept as it came under KEY: the slot's key and token, which a deep link of a
 * play-config ad carries as query parameters, and its reward video's ext JSON, cached ext JSON
 * and video end time (ms), which a click rewrites, its slot id and the reward's progress (s) that a
 * playable page sets. No file names the keys, so they are the plain
 * names of the fields.
 */
public class AdExtraInfo extends AdJsonBlock {
    public static final String KEY = "slot_info";

    public AdExtraInfo(JSONObject json) {
        super(KEY, json);
    }

    public String getKey() {
        return json.optString("key", null);
    }

    public String getToken() {
        return json.optString("token", null);
    }

    public String getExt() {
        return json.optString("ext", null);
    }

    public void setExt(String ext) {
        put("ext", ext);
    }

    public String getExtCache() {
        return json.optString("ext_cache", null);
    }

    public void setExtCache(String extCache) {
        put("ext_cache", extCache);
    }

    public String getSlotId() {
        return json.optString("slot_id", null);
    }

    /** The seconds of the reward a playable page has reached, which the slot hands on. */
    public void setRewardProgress(int seconds) {
        try {
            json.put("reward_progress", seconds);
        } catch (org.json.JSONException ignored) {
            // an int value never makes put throw
        }
    }

    public long getVideoEndTime() {
        return json.optLong("video_end_time");
    }

    private void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (org.json.JSONException ignored) {
            // a String value never makes put throw
        }
    }
}
