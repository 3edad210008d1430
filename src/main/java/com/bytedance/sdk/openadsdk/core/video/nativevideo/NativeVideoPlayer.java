package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.controller.VideoControlListener;
import com.bykv.vk.openvk.component.video.api.controller.listener.FullscreenListener;
import com.bykv.vk.openvk.component.video.api.controller.listener.ProgressListener;
import com.bykv.vk.openvk.component.video.api.controller.listener.VideoStateListener;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.view.ControllerView;
import com.bytedance.sdk.openadsdk.core.widget.ControlBar;

import java.util.Map;

/**
 * An ad's video player as the ad's views drive it: the play model and its playing, pausing,
 * resuming and closing, the position, the played time and the sound, over the media player and
 * the controller view it joins. Positions and durations are in ms.
 */
public interface NativeVideoPlayer extends VideoControlListener {
    void setPlayModel(PlayParams playParams);

    boolean playVideo(PlayParams playParams);

    void playFrom(long time);

    void pauseMedia();

    void pauseAndSave();

    void resume();

    void onPlayComplete();

    void onReplayClick();

    void close(boolean autoPlay, int errorCode);

    void release();

    void destroy();

    VideoPlayer getMediaPlayer();

    ControllerView getControllerView();

    boolean isPrepared();

    boolean isCompleted();

    boolean isVideoComplete();

    boolean hasPaused();

    boolean isLoadingMore();

    boolean isLivePlayer();

    boolean isClicked();

    boolean isForceSeek();

    void setPosition(long timestamp);

    void setCurrentPosition(long position);

    long getCurrentPosition();

    long getMediaDuration();

    long getTotalPlayTime();

    void setPlayedDuration(long duration);

    long getPlayedDuration();

    int getProgressPercent();

    int getBufferPercent();

    void setLooping(boolean looping);

    boolean isLooping();

    void setMuted(boolean muted);

    boolean isMuted();

    void setSoundEnabled(boolean enabled);

    void setExtraParams(Map<String, Object> extraParams);

    void reportPlayAction(int clickType);

    void setFullscreenListener(FullscreenListener listener);

    void setProgressListener(ProgressListener listener);

    void setVideoStateListener(VideoStateListener listener);

    /** A control bar button was pressed; phase names the page part it was pressed in. */
    void onControlEvent(ControlBar.Event event, String phase);
}
