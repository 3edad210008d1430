package com.bykv.vk.openvk.component.video.api.view;

/**
 * The view side of a video: what holds the surface a player draws on, as surface callbacks name
 * it.
 */
public interface ControllerView {
}
