package com.bytedance.sdk.openadsdk.jsonwriter;

import org.json.JSONException;
import org.json.JSONObject;

/** Writes its keys into an event's JSON object (the event body, a video report's payload, the timestamp). */
public interface JsonFiller {
    void fill(JSONObject object) throws JSONException;
}
