package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONException;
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

    /**
     * The block takes the resource's address, so the ad's video URL answers with it.
     */
    public void setResource(com.bykv.vk.openvk.component.video.api.model.VideoInfo resource) {
        try {
            json.put("video_url", resource == null ? null : resource.getUrl());
        } catch (JSONException ignored) {
        }
    }

    public String getVideoUrl() {
        return json.optString("video_url", null);
    }

    /**
     * 0 when the block names no type.
     */
    public int getVideoType() {
        return json.optInt("video_type");
    }

    /**
     * The video's length in seconds; 0 when the block names none.
     */
    public int getDuration() {
        return json.optInt("video_duration");
    }
}
