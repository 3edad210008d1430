package com.bytedance.sdk.openadsdk.core.download.event.listener;

/** Told of the user's answer to the event reporter's compliance dialog. */
public interface EventStateListener {
    void onConfirm();

    void onCancel();
}
