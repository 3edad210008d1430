package com.bytedance.sdk.openadsdk.core.event;

/**
 * Told when a page resets its session's flag (FlagToggleHandler).
 */
public interface SessionListener {
    void onReset();
}
