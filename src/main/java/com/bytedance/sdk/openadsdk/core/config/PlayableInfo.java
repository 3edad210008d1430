package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's playable block, kept as it came under KEY; its status is read from it.
 */
public class PlayableInfo extends AdJsonBlock {
    public static final String KEY = "playable_info";

    public PlayableInfo(JSONObject json) {
        super(KEY, json);
    }

    public int getStatus() {
        return json.optInt("status");
    }
}
