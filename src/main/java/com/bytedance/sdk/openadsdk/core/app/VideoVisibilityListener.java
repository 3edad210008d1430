package com.bytedance.sdk.openadsdk.core.app;

/**
 * An Activity that shows an ad's video and wants to know when the video's view is shown (true) or
 * hidden behind its loading view (false); the video player tells the Activity it runs in.
 */
public interface VideoVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
