package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * What a caller adds to one ad request (the request manager sends it with the slot): the time its load listener was
 * made, how many ads it asks for (0: the server's choice), its retry count and its extra JSON.
 */
public class AdStatsTracker {
    public long lastUpdateTime;
    public int batchSize;
    public int retryCount;
    public JSONObject extra;
}
