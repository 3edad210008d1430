package com.bytedance.sdk.openadsdk.core.response;

import java.util.Map;

import org.json.JSONObject;

/**
 * An answer as ResponseCrypto builds it for the caller: its length, headers, and its body as JSON
 * (plain) or as bytes (encrypted).
 */
public class ResponseResult {
    private int length;
    private Map<String, String> headers;
    private JSONObject json;
    private byte[] bytes;

    public void setLength(int length) {
        this.length = length;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /** The answer's body as JSON; null for an encrypted answer. */
    public JSONObject toJson() {
        return json;
    }
}
