package com.bytedance.sdk.openadsdk.core.live.bridge;

/**
 * The answer of the live plugin to a request made for a page: its result (a map with its code).
 */
public interface LiveCallback {
    void onResult(Object result);
}
