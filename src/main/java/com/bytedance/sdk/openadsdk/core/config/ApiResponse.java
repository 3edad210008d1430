package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * A server answer as JSON, which a click reporter reads its report status from.
 */
public class ApiResponse {
    private final JSONObject responseJson;

    public ApiResponse(JSONObject responseJson) {
        this.responseJson = responseJson;
    }

    public JSONObject getResponseJson() {
        return responseJson;
    }
}
