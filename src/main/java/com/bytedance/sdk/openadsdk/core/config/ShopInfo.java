package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's shop block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class ShopInfo extends AdJsonBlock {
    public static final String KEY = "shop_info";

    public ShopInfo(JSONObject json) {
        super(KEY, json);
    }
}
