package com.bytedance.sdk.openadsdk.core.nativeexpress;

/**
 * The video side of an express (template) ad's view, which the template's session holds: told when the express view
 * pauses it and of a play error, asked how long it really played.
 */
public interface NativeExpressListener {
    void setPauseFromExpressView(boolean paused);

    long getActualPlayDuration();

    void onVideoError(int code, String message);
}
