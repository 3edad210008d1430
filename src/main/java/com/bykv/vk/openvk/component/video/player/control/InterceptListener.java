package com.bykv.vk.openvk.component.video.player.control;

/**
 * Asked whether a player event is intercepted.
 */
public interface InterceptListener {
    boolean onIntercept(VideoPlayerListener player, int what, int extra);
}
