package com.bytedance.sdk.component.cache;

/**
 * Makes cache keys for a request: one for the request with its qualifiers, one for its source.
 */
public interface KeyGenerator2 {
    String generateKey(RequestInfo requestInfo);

    String generateSourceKey(RequestInfo requestInfo);
}
