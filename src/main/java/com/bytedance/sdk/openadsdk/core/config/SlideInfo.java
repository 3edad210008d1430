package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's slide interaction block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class SlideInfo extends AdJsonBlock {
    public static final String KEY = "slide_info";

    public SlideInfo(JSONObject json) {
        super(KEY, json);
    }
}
