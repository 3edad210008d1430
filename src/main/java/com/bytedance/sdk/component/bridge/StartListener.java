package com.bytedance.sdk.component.bridge;

/**
 * Told once when the bridge's RequestBuilder is started.
 */
public interface StartListener {

    void onStart();
}
