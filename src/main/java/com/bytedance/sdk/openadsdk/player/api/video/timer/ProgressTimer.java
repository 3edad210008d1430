package com.bytedance.sdk.openadsdk.player.api.video.timer;

/**
 * What a host's own player tells a feed video ad of its play (positions in ms), for the ad's play reports; the ad
 * hands it the video's address to play.
 */
public interface ProgressTimer {
    String getVideoUrl();

    void onStart();

    void onPause(long position);

    void onResume(long position);

    void onStop(long position);

    void onComplete();

    void onPlayOver();

    void onVideoSize(int width, int height);

    void onError(long position, int width, int height);
}
