package com.bykv.vk.openvk.component.video.api.player.listener;

/** Hears that an ad's video has loaded far enough to show, and at what size. */
public interface VideoAdLoadListener {
    void onVideoSizeChanged(int width, int height);
}
