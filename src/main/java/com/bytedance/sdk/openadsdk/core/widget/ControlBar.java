package com.bytedance.sdk.openadsdk.core.widget;

/**
 * The video's control bar, as its player hears it: the events its buttons send.
 */
public final class ControlBar {
    private ControlBar() {
    }

    /** What a control bar button asks of the player. */
    public enum Event {
        PAUSE,
        RESUME,
        CLOSE
    }
}
