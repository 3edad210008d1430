package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's comment block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class CommentInfo extends AdJsonBlock {
    public static final String KEY = "comment_info";

    public CommentInfo(JSONObject json) {
        super(KEY, json);
    }
}
