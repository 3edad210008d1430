package com.bytedance.sdk.component.bridge;

/**
 * Told of each method name registered on a RequestBuilder.
 */
public interface MethodTracker {

    void record(String name);
}
