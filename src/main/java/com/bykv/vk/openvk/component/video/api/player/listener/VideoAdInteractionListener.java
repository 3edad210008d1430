package com.bykv.vk.openvk.component.video.api.player.listener;

/** Hears how an ad's video plays: its start, pause, resume, stop (its end) and progress (ms). */
public interface VideoAdInteractionListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onProgressUpdate(long current, long duration);
}
