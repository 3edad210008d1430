package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's live-room block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class LiveInfo extends AdJsonBlock {
    public static final String KEY = "live_info";

    public LiveInfo(JSONObject json) {
        super(KEY, json);
    }
}
