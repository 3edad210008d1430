package com.bytedance.sdk.openadsdk.listener;

/**
 * Told when an ad page's session is closed (the page's close call through the JS bridge).
 */
public interface CloseListener {

    void onClose();
}
