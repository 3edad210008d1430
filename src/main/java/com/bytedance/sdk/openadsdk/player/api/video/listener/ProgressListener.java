package com.bytedance.sdk.openadsdk.player.api.video.listener;

/** The host's listener for a feed video ad's countdown: the whole seconds left, each once, down to 0. */
public interface ProgressListener {
    void onCountdown(int secondsLeft);
}
