package com.bykv.vk.openvk.component.video.api.controller.listener;

/**
 * Told how a video's playback goes: its start (the load time in ms and the percent played), its
 * position, a buffering that took too long, and a failure.
 */
public interface ProgressListener {
    void onPlayStarted(long loadDuration, int percent);

    void onProgressUpdate(long current, long duration);

    void onBufferingTimeout();

    void onPlayFailed(long loadDuration, int percent);
}
