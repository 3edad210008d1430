package com.bykv.vk.openvk.component.video.api.player;

/**
 * A video's model as the play reporter (counter.VideoReporter) keys its play sessions by: the view
 * side of a player (its NativeVideoController), which the player hands out as its model
 * (VideoPlayer.getVideoView). The reporter calls nothing on it.
 */
public interface PlayerModel {
}
