package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's download settings block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class DownloadConfig extends AdJsonBlock {
    public static final String KEY = "download_config";

    public DownloadConfig(JSONObject json) {
        super(KEY, json);
    }
}
