package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's video block, kept as it came under KEY; its URL is read from it.
 */
public class VideoInfo extends AdJsonBlock {
    public static final String KEY = "video_info";

    public VideoInfo() {
        this(null);
    }

    public VideoInfo(JSONObject json) {
        super(KEY, json);
    }

    public String getVideoUrl() {
        return json.optString("video_url", null);
    }
}
