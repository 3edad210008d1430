package com.bytedance.sdk.openadsdk.player.api.video.listener;

import com.bykv.vk.openvk.component.video.api.ad.VideoAd;

/** The host's listener for a feed video ad's play: its show, start, pause, resume, stop, size and progress (ms). */
public interface VideoPlayListener {
    void onVideoShow(VideoAd ad);

    void onVideoStart(VideoAd ad);

    void onVideoPause(VideoAd ad);

    void onVideoResume(VideoAd ad);

    void onVideoStop(VideoAd ad);

    void onVideoSizeChanged(int width, int height);

    void onProgressUpdate(long current, long duration);
}
