package com.bykv.vk.openvk.component.video.player.control;

/**
 * Told when the player's state changes.
 */
public interface StateListener {
    void onStateChanged(VideoPlayerListener player);
}
