package com.bytedance.sdk.component.loader;

import java.util.Map;

/**
 * An image request's result: the bitmap or bytes, and the response headers when it came from the
 * network.
 */
public class ResponseInfo {
    private final Object data;
    private final Map<String, String> headers;
    private final boolean cache;

    public ResponseInfo(Object data, Map<String, String> headers, boolean cache) {
        this.data = data;
        this.headers = headers;
        this.cache = cache;
    }

    public Object getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isCache() {
        return cache;
    }
}
