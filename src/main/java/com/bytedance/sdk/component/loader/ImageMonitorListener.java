package com.bytedance.sdk.component.loader;

/**
 * Told of an image request's events: a code and what goes with it (10 and 11 around the decode,
 * 11 with the bitmap).
 */
public interface ImageMonitorListener {
    void onEvent(int code, Object data);
}
