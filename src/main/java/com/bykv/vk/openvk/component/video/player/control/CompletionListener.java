package com.bykv.vk.openvk.component.video.player.control;

/**
 * Told when playback reaches the end.
 */
public interface CompletionListener {
    void onCompletion(VideoPlayerListener player);
}
