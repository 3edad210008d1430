/*
 * Callbacks a VideoControlView raises for the user's actions on its controls. Each passes the
 * control view itself, and each click also passes the View that was clicked.
 */
package com.bykv.vk.openvk.component.video.api.controller;

import android.view.View;

/**
 * Told what the user does with a video's controls.
 */
public interface VideoControlListener {
    void onPlayPauseClick(VideoControlView view, View v);

    void onStartSeek(VideoControlView view, int progress);

    /**
     * Gives the position as a percent, while onStartSeek gives it as progress; fromUser is passed
     * on as it comes.
     */
    void onSeekChanged(VideoControlView view, int percent, boolean fromUser);

    void onStopSeek(VideoControlView view, int percent);

    void onFullscreenClick(VideoControlView view, View v);

    void onBackClick(VideoControlView view, View v);

    void onCloseClick(VideoControlView view, View v);

    void onShareClick(VideoControlView view, View v);

    void onAdClick(VideoControlView view, View v);

    /**
     * Passes the two flags along with the View whose window visibility changed.
     */
    void onWindowVisibilityChanged(VideoControlView view, View v, boolean blockIncompatibleNetwork, boolean switchToLandscape);
}
