/*
 * Keeps a play clock for an animation ad on the main thread and reports it through the player
 * callback. While playing, the position is the stored position plus the uptime since the last
 * start. stopClock folds that elapsed time into the position and the total play time, and cancels
 * the pending tick. Prepare, seek, restart, pause, stop and reset all go through stopClock first.
 * Prepare must succeed before start, seek or restart do anything.
 */
package com.bytedance.sdk.openadsdk.ttderive.video.lottie;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bytedance.sdk.openadsdk.ttderive.VideoConfig;

/**
 * The player of an ad whose "video" is an animation drawn into the render view rather than a media
 * file. The animation renderer is not part of this build: this player keeps the animation's clock
 * over the config's length, so the video glue hears prepare, start, progress every
 * PROGRESS_INTERVAL_MS and completion as it does from a media player; nothing is drawn.
 */
public class LottieVideoPlayer implements VideoPlayer {
    /**
     * The first tick after start also waits this long, so the first progress report arrives about
     * 200 ms after start.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final RenderView renderView;
    private final VideoConfig config;
    /**
     * Because the handler uses the main looper, each tick and the progress and completion calls it
     * makes run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    private boolean prepared;
    private boolean playing;
    /**
     * Set only by pause, and only when the clock was running at that moment; start, stop and reset
     * clear it.
     */
    private boolean paused;
    /** The animation's position (ms) when it last stopped, and when (uptime) it last started. */
    private long position;
    private long startedAt;
    /**
     * Reset, seek and restart leave this as it is, so it adds up play time across all of them.
     */
    private long totalPlayTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Returns without posting again once the clock is stopped, which ends the tick loop.
            if (!playing) {
                return;
            }
            long now = currentPosition();
            long duration = getDuration();
            // For example, with a 3000 ms length, a tick at 3100 ms sets the position to 3000,
            // reports 3000 of 3000 and then completion, and posts no further tick.
            if (now >= duration) {
                stopClock();
                position = duration;
                if (callback != null) {
                    callback.onProgressUpdate(LottieVideoPlayer.this, duration, duration);
                    callback.onCompletion(LottieVideoPlayer.this, false);
                }
                return;
            }
            if (callback != null) {
                callback.onProgressUpdate(LottieVideoPlayer.this, now, duration);
            }
            // Each tick posts the next one while the end has not been reached.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public LottieVideoPlayer(RenderView renderView, VideoConfig config) {
        this.renderView = renderView;
        this.config = config;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setPlayModel(PlayParams playModel) {
    }

    @Override
    public void setRenderType(int renderType) {
    }

    /** An animation without a length (or without a render view to draw in) fails to prepare. */
    @Override
    public void prepare(boolean autoStart, long position, boolean muted) {
        // A null config gives a length of 0, so preparing without a config also reports this
        // error.
        if (renderView == null || getDuration() <= 0) {
            if (callback != null) {
                callback.onError(this, new VideoError(60008, 10005, "no animation to play"));
            }
            return;
        }
        // Stops any running clock so its elapsed time is kept and its pending tick is cancelled
        // before the position is replaced.
        stopClock();
        // Clamps the start position to the length, e.g. 5000 with a 3000 ms length becomes 3000,
        // and -10 becomes 0.
        this.position = Math.max(0, Math.min(position, getDuration()));
        prepared = true;
        if (callback != null) {
            callback.onPrepared(this);
        }
        if (autoStart) {
            start();
        }
    }

    @Override
    public void start() {
        // A second start while running would reset startedAt and post a second tick loop, so it is
        // ignored.
        if (!prepared || playing) {
            return;
        }
        playing = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        if (callback != null) {
            callback.onStart(this);
            callback.onRenderStart(this, position);
        }
        handler.postDelayed(tick, PROGRESS_INTERVAL_MS);
    }

    @Override
    public void pause() {
        // This must run before stopClock, which clears playing.
        paused = playing;
        stopClock();
    }

    @Override
    public void stop() {
        stopClock();
        // Unlike reset, stop keeps the position.
        prepared = false;
        paused = false;
        if (callback != null) {
            callback.onStop(this);
        }
    }

    @Override
    public void restart() {
        if (!prepared) {
            return;
        }
        // Clears playing first; otherwise start would return early.
        stopClock();
        position = 0;
        start();
    }

    @Override
    public void reset() {
        stopClock();
        prepared = false;
        paused = false;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        if (callback != null) {
            callback.onReleased(this);
        }
    }

    @Override
    public void seekTo(long position) {
        if (!prepared) {
            return;
        }
        // Read before stopClock clears it, so that a seek during play resumes playing.
        boolean wasPlaying = playing;
        stopClock();
        this.position = Math.max(0, Math.min(position, getDuration()));
        if (callback != null) {
            callback.onSeekFinished(this);
        }
        if (wasPlaying) {
            start();
        }
    }

    /** An animation has no sound to mute. */
    @Override
    public void setMute(boolean muted) {
    }

    @Override
    public void toggleMute() {
    }

    @Override
    public void setPlaybackSpeed(float speed) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void setSurface(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void setSurfaceReady(boolean ready) {
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isIdle() {
        return !prepared;
    }

    @Override
    public boolean isLoaded() {
        return prepared;
    }

    @Override
    public boolean isReady() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public long getDuration() {
        return config == null ? 0 : config.getDuration();
    }

    @Override
    public int getBufferPercent() {
        // Nothing is loaded from outside, so the buffer counts as full once prepared.
        return prepared ? 100 : 0;
    }

    @Override
    public long getTotalPlayTime() {
        // While playing, this adds the current run, e.g. 1000 stored plus 250 since start gives
        // 1250.
        return playing ? totalPlayTime + SystemClock.uptimeMillis() - startedAt : totalPlayTime;
    }

    private long currentPosition() {
        // Not clamped here: 2900 stored plus 300 elapsed reads 3200 until the next tick or
        // stopClock clamps it.
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    private void stopClock() {
        handler.removeCallbacks(tick);
        if (playing) {
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            // E.g. 2900 plus 300 elapsed with a 3000 ms length sets the position to 3000, while
            // the total play time still gains the full 300.
            position = Math.min(position + elapsed, getDuration());
            totalPlayTime += elapsed;
            playing = false;
        }
    }
}
