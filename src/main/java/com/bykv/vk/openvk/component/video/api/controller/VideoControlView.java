package com.bykv.vk.openvk.component.video.api.controller;

/**
 * A video's controls (play/pause, seek bar, fullscreen, close), told what to hide by the features
 * it is built with.
 */
public interface VideoControlView {
    enum Feature {
        HIDE_CLOSE_BUTTON,
        HIDE_FULLSCREEN_BUTTON
    }
}
