package com.bykv.vk.openvk.component.video.api.player;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer;

import java.util.Map;

/**
 * An ad's video player as a reward page's video controller (RewardVideoController) drives it: it
 * plays a play model over its media player, pauses, seeks, restarts and stops it, and tells its
 * position, progress and buffering. Positions and durations are in ms.
 */
public interface VideoPlayer {
    boolean playVideo(PlayParams playParams);

    com.bykv.vk.openvk.component.video.api.VideoPlayer getMediaPlayer();

    /** The view the video shows in, which is also the model its plays are reported under. */
    NativeVideoController getVideoView();

    long getCurrentPosition();

    long getPlayedDuration();

    /** The part of the video the media player has buffered. */
    long getBufferedDuration();

    /** The furthest point played, in percent of the video. */
    int getProgressPercent();

    /** The play's state for its reports: 0 idle, 1 loading, 2 playing, 3 paused. */
    int getPlayState();

    boolean isPlayable();

    boolean isLoading();

    boolean isReady();

    boolean isCompleted();

    /** Whether the player has a play going on (started, and not stopped or released since). */
    boolean isActive();

    void pauseMedia();

    void pauseAndSave();

    /** Plays on (true) or holds (false) the prepared video. */
    void setAutoPlay(boolean autoPlay);

    void seekTo(long position);

    /** Plays the video again from its start. */
    void restart();

    void stop();

    void release();

    /** 0 mutes the video, any other level plays its sound. */
    void setVolume(int level);

    void setExtraParams(Map<String, Object> extraParams);

    void setPlayStateListener(BaseVideoPlayer.PlayStateListener listener);
}
