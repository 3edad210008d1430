package com.bykv.vk.openvk.component.video.player.control;

/**
 * Told of player info; returns whether it was handled.
 */
public interface InfoListener {
    boolean onInfo(VideoPlayerListener player, int what, int extra);
}
