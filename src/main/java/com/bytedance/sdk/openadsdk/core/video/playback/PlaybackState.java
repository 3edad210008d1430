package com.bytedance.sdk.openadsdk.core.video.playback;

/**
 * Where a page's video stood when the page left it: the position (ms), and whether it was playing
 * or buffering. A reward page's video controller reads it to play on from there
 * (RewardVideoController.onVideoResume).
 */
public class PlaybackState {
    private final long position;
    private final boolean playing;
    private final boolean buffering;

    public PlaybackState(long position, boolean playing, boolean buffering) {
        this.position = position;
        this.playing = playing;
        this.buffering = buffering;
    }

    public long getPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isBuffering() {
        return buffering;
    }
}
