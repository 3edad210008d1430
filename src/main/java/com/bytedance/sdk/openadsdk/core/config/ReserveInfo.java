package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's reservation block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class ReserveInfo extends AdJsonBlock {
    public static final String KEY = "reserve_info";

    public ReserveInfo(JSONObject json) {
        super(KEY, json);
    }
}
