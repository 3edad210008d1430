package com.bytedance.sdk.component.bridge;

/**
 * Told of each answered call and of each call the bridge could not answer, with its code.
 */
public interface BridgeMonitor {

    void reportInvoked(String bridgeName, String method);

    void reportError(String bridgeName, String method, int code);
}
