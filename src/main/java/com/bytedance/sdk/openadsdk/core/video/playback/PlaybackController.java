package com.bytedance.sdk.openadsdk.core.video.playback;

/**
 * The video page's side of its bottom bar: told when the bar's fade-out has ended and when the bar
 * has been put back to its start.
 */
public interface PlaybackController {
    void onDismissAnimationEnd();

    void onBottomBarReset();
}
