package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's live-room block, kept as it came under KEY: the live ad's id, label and source, which
 * the live click report reads. No file names the keys, so they are the plain names of the fields.
 */
public class LiveInfo extends AdJsonBlock {
    public static final String KEY = "live_info";

    public LiveInfo(JSONObject json) {
        super(KEY, json);
    }

    public String getAdId() {
        return json.optString("ad_id", null);
    }

    public String getLabel() {
        return json.optString("label", null);
    }

    public String getSource() {
        return json.optString("source", null);
    }
}
