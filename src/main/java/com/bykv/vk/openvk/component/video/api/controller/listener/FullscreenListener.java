package com.bykv.vk.openvk.component.video.api.controller.listener;

/**
 * Told when a video enters or leaves fullscreen.
 */
public interface FullscreenListener {
    void onFullscreenChanged(boolean fullscreen);
}
