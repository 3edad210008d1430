package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's splash block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class SplashConfig extends AdJsonBlock {
    public static final String KEY = "splash_config";

    public SplashConfig(JSONObject json) {
        super(KEY, json);
    }
}
