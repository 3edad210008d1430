package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's game block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class GameInfo extends AdJsonBlock {
    public static final String KEY = "game_info";

    public GameInfo(JSONObject json) {
        super(KEY, json);
    }
}
