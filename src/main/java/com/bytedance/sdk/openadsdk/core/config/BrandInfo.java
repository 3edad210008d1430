package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's brand block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class BrandInfo extends AdJsonBlock {
    public static final String KEY = "brand_info";

    public BrandInfo(JSONObject json) {
        super(KEY, json);
    }
}
