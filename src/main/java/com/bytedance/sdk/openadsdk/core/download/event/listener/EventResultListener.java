package com.bytedance.sdk.openadsdk.core.download.event.listener;

/**
 * What the event reporter's compliance dialog answers the click that asked for it: the user
 * confirmed, so the click's download goes on.
 */
public interface EventResultListener {
    void onResult();
}
