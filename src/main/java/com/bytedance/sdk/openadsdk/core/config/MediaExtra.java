package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The media's extra block carried with the ad. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class MediaExtra extends AdJsonBlock {
    public static final String KEY = "media_extra";

    public MediaExtra(JSONObject json) {
        super(KEY, json);
    }
}
