package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's preview block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class PreviewInfo extends AdJsonBlock {
    public static final String KEY = "preview_info";

    public PreviewInfo(JSONObject json) {
        super(KEY, json);
    }
}
