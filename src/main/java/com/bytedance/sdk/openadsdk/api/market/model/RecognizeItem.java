package com.bytedance.sdk.openadsdk.api.market.model;

import java.util.Map;

/**
 * The host's market recognition for an ad, kept in core.JsonParser under the ad's unique tag: it
 * fills a market open's params for the code it is asked with.
 */
public interface RecognizeItem {
    void apply(int code, Map<String, Object> params);
}
