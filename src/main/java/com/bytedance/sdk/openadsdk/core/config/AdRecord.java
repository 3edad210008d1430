package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * An ad's feedback tip, read from its render data: the tip's level, whether it is on, and the
 * message it shows (its target URL); its JSON is the feedback request's body. No file names its
 * keys, so they are the plain names of the fields.
 */
public class AdRecord {
    private final JSONObject json;

    private AdRecord(JSONObject json) {
        this.json = json;
    }

    /** Null for a null JSON. */
    public static AdRecord fromJson(JSONObject json) {
        return json == null ? null : new AdRecord(json);
    }

    public int getLevel() {
        return json.optInt("level");
    }

    public boolean isAvailable() {
        return json.optBoolean("available");
    }

    public String getTargetUrl() {
        return json.optString("target_url", null);
    }

    public JSONObject toCacheJson() {
        return json;
    }
}
