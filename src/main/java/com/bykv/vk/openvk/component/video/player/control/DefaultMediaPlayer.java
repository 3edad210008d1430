/*
 * Drives one MediaPlayer at a time for the play model: prepare releases any earlier player, wires
 * each MediaPlayer listener to the callback, picks the data source and surface and starts
 * asynchronous preparation. The prepared and loading flags, set by those listeners and cleared on
 * reset and release, gate the control methods and yield the isIdle, isLoaded and isReady states.
 * Play time is clocked from start until stopClock runs on pause, stop, completion, error or
 * release.
 */
package com.bykv.vk.openvk.component.video.player.control;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.HttpClientFactory;
import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bykv.vk.openvk.component.video.datasource.CacheDataSource;
import com.bykv.vk.openvk.component.video.player.util.FileUtil2;

import java.io.IOException;

/**
 * The video component's default player: the play model played by the system MediaPlayer, from the
 * video cache's file through a CacheDataSource once a preload has fetched some of it, else from its
 * URL or path. Its events go to the callback on the main looper, with the position reported every
 * PROGRESS_INTERVAL_MS while it plays.
 */
public class DefaultMediaPlayer implements VideoPlayer {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String loaderType;
    /**
     * Bound to the main looper, so progressTask runs on the main thread whatever thread calls
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private CacheDataSource dataSource;
    private Callback callback;
    private PlayParams playModel;
    private int renderType;
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    private boolean surfaceReady;
    private boolean prepared;
    private boolean loading;
    private boolean muted;
    private boolean paused;
    private int bufferPercent;
    /**
     * Elapsed-realtime ms when the current stretch of playing began, or -1 while the clock is
     * stopped; closed stretches are summed in totalPlayTime.
     */
    private long playStartedAt = -1;
    private long totalPlayTime;

    /**
     * Reposts itself every PROGRESS_INTERVAL_MS while the player is prepared and playing; the
     * first check that finds it not playing ends the chain without a report.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (callback != null) {
                    callback.onProgressUpdate(DefaultMediaPlayer.this, player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /** loaderType names the video loader the ad asks for (AppUtils.getPlayerType). */
    public DefaultMediaPlayer(String loaderType) {
        this.loaderType = loaderType;
    }

    /**
     * The HTTP status of the source's response. The system player does not tell it, so this is 0.
     */
    public int getResponseCode() {
        return 0;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setPlayModel(PlayParams playModel) {
        this.playModel = playModel;
    }

    @Override
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    @Override
    public void prepare(final boolean autoStart, final long position, boolean muted) {
        // An empty or null URL, or no play model, is reported as an IO error and leaves any
        // earlier player untouched.
        String url = playModel == null ? null : playModel.getUrl();
        if (TextUtils.isEmpty(url)) {
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, "no video to play");
            return;
        }
        // Frees the previous player and data source and clears the flags before a new player is
        // built, so only one MediaPlayer exists per instance.
        releasePlayer();
        this.muted = muted;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                loading = false;
                // The requested start position is applied before onPrepared is reported and before
                // an auto start; position is cast to int milliseconds.
                if (position > 0) {
                    mp.seekTo((int) position);
                }
                if (callback != null) {
                    callback.onPrepared(DefaultMediaPlayer.this);
                }
                if (autoStart) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopClock();
                if (callback != null) {
                    callback.onCompletion(DefaultMediaPlayer.this, false);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopClock();
                loading = false;
                notifyError(what, extra, "media player error");
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // With no callback the info is left unhandled and buffering events do not touch
                // the loading flag.
                if (callback == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    callback.onRenderStart(DefaultMediaPlayer.this, mp.getCurrentPosition());
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loading = true;
                    callback.onBufferingStart(DefaultMediaPlayer.this, mp.getVideoWidth(), mp.getVideoHeight(), what);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loading = false;
                    callback.onBufferingEnd(DefaultMediaPlayer.this, what);
                }
                return true;
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (callback != null) {
                    callback.onSeekFinished(DefaultMediaPlayer.this);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (callback != null) {
                    callback.onVideoSizeChanged(DefaultMediaPlayer.this, width, height);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
                if (callback != null) {
                    callback.onBufferingUpdate(DefaultMediaPlayer.this, percent);
                }
            }
        });
        try {
            // When isPreloaded finds cached bytes they come through a CacheDataSource; otherwise
            // MediaPlayer fetches the URL itself.
            if (isPreloaded(playModel)) {
                dataSource = CacheDataSource.create(HttpClientFactory.getContext(), playModel);
                player.setDataSource(dataSource);
            } else {
                player.setDataSource(url);
            }
            // A SurfaceHolder wins over a SurfaceTexture when both were set; with neither, the
            // player is prepared with no output until setDisplay or setSurface.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            } else if (surfaceTexture != null) {
                player.setSurface(new Surface(surfaceTexture));
            }
            applyVolume();
            // Set before prepareAsync, so between here and onPrepared isLoaded is true while
            // isIdle and isReady are false.
            loading = true;
            player.prepareAsync();
        } catch (Exception e) {
            loading = false;
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, e.getMessage());
        }
    }

    @Override
    public void start() {
        // Ignored until onPrepared has set prepared, so a start during loading does nothing;
        // autoStart covers that case.
        if (player == null || !prepared) {
            return;
        }
        player.start();
        paused = false;
        // A running clock keeps its stretch, so a start while playing, as in restart, loses no
        // time.
        if (playStartedAt < 0) {
            playStartedAt = SystemClock.elapsedRealtime();
        }
        if (callback != null) {
            callback.onStart(this);
        }
        // Removing first keeps a single progress chain; posting twice would report twice per
        // interval.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    @Override
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            paused = true;
        }
        // Runs even when not playing, which closes any open stretch and stops progress reports.
        stopClock();
    }

    @Override
    public void stop() {
        if (player != null && prepared) {
            player.stop();
        }
        // Cleared after player.stop, so the player must be prepared again before start, seekTo or
        // getDuration act.
        prepared = false;
        paused = false;
        stopClock();
        if (callback != null) {
            callback.onStop(this);
        }
    }

    @Override
    public void restart() {
        if (player != null && prepared) {
            player.seekTo(0);
            start();
        }
    }

    @Override
    public void reset() {
        stopClock();
        if (player != null) {
            // Unlike release, the MediaPlayer object is kept and no callback is told.
            player.reset();
        }
        prepared = false;
        loading = false;
        paused = false;
    }

    @Override
    public void release() {
        releasePlayer();
        if (callback != null) {
            callback.onReleased(this);
        }
    }

    @Override
    public void seekTo(long position) {
        if (player != null && prepared) {
            // Positions are milliseconds cast to int; before preparation the seek is dropped, not
            // saved for later.
            player.seekTo((int) position);
        }
    }

    @Override
    public void setMute(boolean muted) {
        // Stored even without a player; prepare overwrites it with its own muted argument and
        // applies it.
        this.muted = muted;
        applyVolume();
    }

    @Override
    public void toggleMute() {
        setMute(!muted);
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (player != null && prepared && speed > 0) {
            // Non-positive speeds are ignored; the speed is changed on the player's current
            // playback params and set back.
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void setSurface(SurfaceTexture texture) {
        surfaceTexture = texture;
        if (player != null) {
            // A new Surface is wrapped around the texture on each call; null detaches the output.
            player.setSurface(texture == null ? null : new Surface(texture));
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void setSurfaceReady(boolean ready) {
        surfaceReady = ready;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isIdle() {
        // Idle means neither loading nor prepared, e.g. after reset or release, or before prepare.
        return !prepared && !loading;
    }

    @Override
    public boolean isLoaded() {
        return prepared || loading;
    }

    @Override
    public boolean isReady() {
        // Prepared but buffering counts as not ready, since onInfo sets loading on a buffering
        // start.
        return prepared && !loading;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public long getTotalPlayTime() {
        // Adds the open stretch if any: 5000 ms summed plus a stretch started at 10000 and read at
        // 12500 gives 7500.
        return playStartedAt < 0 ? totalPlayTime : totalPlayTime + SystemClock.elapsedRealtime() - playStartedAt;
    }

    private void stopClock() {
        handler.removeCallbacks(progressTask);
        // Only an open stretch is added, so repeated calls count its time once.
        if (playStartedAt >= 0) {
            totalPlayTime += SystemClock.elapsedRealtime() - playStartedAt;
            playStartedAt = -1;
        }
    }

    private void applyVolume() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    private void notifyError(int what, int extra, String message) {
        if (callback != null) {
            callback.onError(this, new VideoError(what, extra, message));
        }
    }

    private static boolean isPreloaded(PlayParams model) {
        return model.getKey() != null && model.getCacheKey() != null
                && FileUtil2.getFileLength(model.getKey(), model.getCacheKey()) > 0;
    }

    private void releasePlayer() {
        stopClock();
        if (player != null) {
            player.release();
            player = null;
        }
        // The data source is closed after the player is released, and a close failure is ignored.
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException ignored) {
            }
            dataSource = null;
        }
        prepared = false;
        loading = false;
        paused = false;
    }
}
