package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's extra data block (a plain key of the ad, AdData.parsePlainFields): the template render b binds it over
 * its template's data.
 */
public class ExtraData {
    private final JSONObject data;

    public ExtraData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
