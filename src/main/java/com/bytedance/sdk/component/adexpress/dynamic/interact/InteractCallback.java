package com.bytedance.sdk.component.adexpress.dynamic.interact;

/**
 * Told when a touch listener (SwipeListener, TapListener) sees the gesture it waits for, and when
 * the interactive render shows.
 */
public interface InteractCallback {
    void onInteract();

    /** The interactive render shows; a callback that only waits for the gesture ignores it. */
    default void onShow() {
    }
}
