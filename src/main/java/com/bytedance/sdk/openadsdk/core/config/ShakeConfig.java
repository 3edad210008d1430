package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's shake interaction block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class ShakeConfig extends AdJsonBlock {
    public static final String KEY = "shake_config";

    public ShakeConfig(JSONObject json) {
        super(KEY, json);
    }
}
