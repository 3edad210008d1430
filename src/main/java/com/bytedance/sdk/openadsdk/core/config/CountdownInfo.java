package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's countdown block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class CountdownInfo extends AdJsonBlock {
    public static final String KEY = "countdown_info";

    public CountdownInfo(JSONObject json) {
        super(KEY, json);
    }
}
