package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's lottery block. No file names its key or fields, so it is kept as it came, under KEY.
 */
public class LotteryInfo extends AdJsonBlock {
    public static final String KEY = "lottery_info";

    public LotteryInfo(JSONObject json) {
        super(KEY, json);
    }
}
