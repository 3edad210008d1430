package com.bykv.vk.openvk.component.video.api;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoError;

import org.json.JSONObject;

/**
 * The video component's media player as the ad's video glue drives it: one play model, prepared
 * from a position (and started at once when asked), drawn on a surface, and a callback told of
 * what the player does.
 */
public interface VideoPlayer {
    void setCallback(Callback callback);

    void setPlayModel(PlayParams playModel);

    void setRenderType(int renderType);

    /** Prepares the play model from position (ms), muted or not; autoStart starts it once prepared. */
    void prepare(boolean autoStart, long position, boolean muted);

    void start();

    void pause();

    void stop();

    /** Plays the model again from its start. */
    void restart();

    /** Drops the prepared media; the play model and callback stay. */
    void reset();

    void release();

    void seekTo(long position);

    void setMute(boolean muted);

    /** Mutes a playing sound, or plays a muted one's sound again. */
    void toggleMute();

    void setPlaybackSpeed(float speed);

    void setDisplay(SurfaceHolder holder);

    SurfaceHolder getSurfaceHolder();

    void setSurface(SurfaceTexture surfaceTexture);

    SurfaceTexture getSurfaceTexture();

    void setSurfaceReady(boolean ready);

    /** No media is loaded: nothing was prepared yet, or it was released, reset or stopped since. */
    boolean isIdle();

    /** A media is loaded: being prepared, or prepared. */
    boolean isLoaded();

    boolean isPrepared();

    /** Prepared and not buffering: it plays at once when started. */
    boolean isReady();

    /** Paused by pause() while playing, and not started again since. */
    boolean isPaused();

    boolean isPlaying();

    boolean isLoading();

    long getDuration();

    int getBufferPercent();

    /** The time the player has spent playing, in ms. */
    long getTotalPlayTime();

    /**
     * What a player tells its owner. Positions and durations are in ms.
     */
    interface Callback {
        void onPrepared(VideoPlayer player);

        void onStart(VideoPlayer player);

        void onRenderStart(VideoPlayer player, long position);

        void onProgressUpdate(VideoPlayer player, long position, long duration);

        void onBufferingStart(VideoPlayer player, int width, int height, int what);

        void onBufferingUpdate(VideoPlayer player, int percent);

        void onBufferingEnd(VideoPlayer player, int state);

        void onSeekFinished(VideoPlayer player);

        void onVideoSizeChanged(VideoPlayer player, int width, int height);

        void onCompletion(VideoPlayer player, boolean sizeChanged);

        void onError(VideoPlayer player, VideoError error);

        void onStop(VideoPlayer player);

        void onReleased(VideoPlayer player);

        void onPlayerLog(VideoPlayer player, JSONObject msg, String msgType);
    }
}
