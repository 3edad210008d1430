package com.bykv.vk.openvk.component.video.api.controller.listener;

/**
 * Told of a video's state; the players take one and tell it nothing yet.
 */
public interface VideoStateListener {
}
