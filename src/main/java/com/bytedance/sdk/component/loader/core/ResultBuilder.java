package com.bytedance.sdk.component.loader.core;

import com.bytedance.sdk.component.loader.ResponseInfo;

import java.util.Map;

/**
 * Makes the result a request's dispatcher is given.
 */
public class ResultBuilder {
    public ResponseInfo build(PoolSettings request, Object value, Map<String, String> headers, boolean cache) {
        return new ResponseInfo(value, headers, cache);
    }
}
