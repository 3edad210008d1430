package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A block of the ad JSON that the ad carries as it came: the object found under the block's key
 * when the ad is parsed, written back under the same key by the ad's toJson.
 */
public abstract class AdJsonBlock {
    private final String key;
    protected final JSONObject json;

    protected AdJsonBlock(String key, JSONObject json) {
        this.key = key;
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject toJson() {
        return json;
    }

    /**
     * Never throws, so the ad's toJson goes on with its other groups.
     */
    public void writeTo(JSONObject ad) {
        try {
            ad.put(key, json);
        } catch (JSONException ignored) {
        }
    }
}
