package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's playable block, kept as it came under KEY; its status, data and key are read from it
 * (no file names the keys of data and key: their plain names).
 */
public class PlayableInfo extends AdJsonBlock {
    public static final String KEY = "playable_info";

    public PlayableInfo(JSONObject json) {
        super(KEY, json);
    }

    public int getStatus() {
        return json.optInt("status");
    }

    public String getData() {
        return json.optString("data", null);
    }

    public String getKey() {
        return json.optString("key", null);
    }
}
