package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's slot block, kept as it came under KEY: the slot's key and token, which a deep link of a
 * play-config ad carries as query parameters. No file names the keys, so they are the plain names
 * of the fields.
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
}
