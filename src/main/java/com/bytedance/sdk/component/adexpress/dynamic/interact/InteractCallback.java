package com.bytedance.sdk.component.adexpress.dynamic.interact;

/**
 * Told when a touch listener (SwipeListener, TapListener) sees the gesture it waits for.
 */
public interface InteractCallback {
    void onInteract();
}
