package com.bytedance.sdk.openadsdk.core.callback;

/**
 * Pauses or stops a session's page view as the session is paused or ended.
 */
public interface WebLifecycleCallback {

    void pause();

    void stop();
}
