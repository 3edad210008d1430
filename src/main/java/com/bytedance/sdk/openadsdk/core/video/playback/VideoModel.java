package com.bytedance.sdk.openadsdk.core.video.playback;

/**
 * The play state of the ad's video that a click handler is given (ClickHandlerBase.setVideoModel):
 * 1 while it plays. No file sets it: 0.
 */
public class VideoModel {
    private int playState;

    public int getPlayState() {
        return playState;
    }
}
