package com.bykv.vk.openvk.component.video.player.control;

/**
 * Told when the player is prepared.
 */
public interface PrepareListener {
    void onPrepared(VideoPlayerListener player);
}
