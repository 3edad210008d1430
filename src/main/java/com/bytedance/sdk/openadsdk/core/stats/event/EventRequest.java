package com.bytedance.sdk.openadsdk.core.stats.event;

import org.json.JSONObject;

/** One SDK event as it is uploaded: its JSON. */
public interface EventRequest {
    JSONObject toJson();
}
