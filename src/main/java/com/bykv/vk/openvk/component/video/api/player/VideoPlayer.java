package com.bykv.vk.openvk.component.video.api.player;

/**
 * The video component's player, as the play reporter (counter.VideoReporter) keys its sessions by it.
 * The reporter calls nothing on it; the players that report their plays implement it.
 */
public interface VideoPlayer {
}
