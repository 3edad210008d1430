package com.bytedance.sdk.openadsdk.core.callback;

/**
 * Told once a session's page is ready (its load has finished); DelayedCallHandler waits on it.
 */
public interface ReadyCallback {
    void onReady();
}
