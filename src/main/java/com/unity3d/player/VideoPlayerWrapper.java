/*
 * Coordinates video playback between a calling thread and the activity's UI thread. play posts the
 * start work to the UI thread, releases its lock and blocks on the resume semaphore until a permit
 * is released. It then reads state to choose whether a success task or a failure task follows.
 * pause records whether the video was already paused, so resumePlayback does not restart one that
 * was paused before.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.common.decrypt_string;

import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class VideoPlayerWrapper {
    public interface VideoCallback {
    }

    private VideoCallback callback;
    UnityPlayer unityPlayer = null;
    Context context = null;
    /**
     * Starts with zero permits, so acquire in play blocks until some other code releases a permit.
     */
    final Semaphore resume = new Semaphore(0);
    final Lock lock = new ReentrantLock();

    VideoPlayer videoPlayer = null;

    /**
     * Values read here: 2 means no start result yet, 3 sends play to the failure task, and 0 makes
     * pause cancel preparation instead of pausing.
     */
    int state = 2;
    private boolean paused = false;
    boolean playing = false;

    VideoPlayerWrapper(UnityPlayer unityPlayer) {
        this.unityPlayer = unityPlayer;
    }

    /**
     * Detaches and destroys the player, then reports completion through the callback. It does
     * nothing when no player exists, so a second call has no effect.
     */
    final void release() {
        if (videoPlayer != null) {
            unityPlayer.removeViewFromPlayer(videoPlayer);

            playing = false;

            videoPlayer.destroyPlayer();
            videoPlayer = null;

            if (callback != null) {
                ((UnityPlayer.PlaybackCompletionListener) callback).onPlaybackCompleted();
            }
        }
    }

    protected void runOnUiThread(Runnable runnable) {
        // Without an Activity the runnable is not run at all; only a warning is logged.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            Logger2.Log(
                    Log.WARN,
                    decrypt_string.decrypt(new int[]{19455, 177, 144, 139, 223, 141, 138, 145, 145, 150, 145, 152, 223,
                            153, 141, 144, 146, 223, 158, 145, 223, 190, 156, 139, 150, 137, 150, 139, 134, 196, 223, 182, 152,
                            145, 144, 141, 150, 145, 152, 223, 154, 135, 154, 156, 138, 139, 150, 144, 145, 223, 141, 154, 142,
                            138, 154, 140, 139, 209, 209, 209}));
        }
    }

    // Starts playback on the UI thread and waits until it reports whether the start succeeded.
    public boolean play(
            Context context,
            String path,
            int controllerTimeout,
            int systemUiVisibility,
            int backgroundColor,
            boolean stopOnTouch,
            long offset,
            long length,
            VideoCallback callback) {
        lock.lock();

        this.callback = callback;
        this.context = context;

        boolean success = false;
        // Permits left over from an earlier run are cleared, so the acquire below waits only for
        // this start's signal.
        this.resume.drainPermits();

        this.state = 2;
        this.runOnUiThread(new VideoStartTask(this, path, controllerTimeout, systemUiVisibility, backgroundColor, stopOnTouch, offset, length));
        boolean done;
        try {
            // The lock is released during the wait so other threads can take it, and it is taken
            // again before state is read.
            this.lock.unlock();
            this.resume.acquire();
            this.lock.lock();
            done = this.state != 2;
            success = done;
        } catch (InterruptedException e) {
            // On interruption success stays false, so the failure task is posted and play returns
            // false.
            this.lock.lock();
        }

        // Cleanup is posted whatever the outcome.
        runOnUiThread(new VideoCleanupTask(this));

        Runnable task;
        // Example: state 1 gives success and done both true, so the success task runs. State 3
        // leaves success true but done false, so the failure task runs while play still returns
        // true.
        done = success;
        if (success) {
            done = success;
            if (this.state == 3) {
                done = false;
            }
        }

        if (done) {
            task = new VideoSuccessTask(this);
        } else {
            task = new VideoFailureTask(this);
        }

        this.runOnUiThread(task);

        this.lock.unlock();
        return success;
    }

    public void updateLayout() {
        this.lock.lock();
        if (this.videoPlayer != null) {
            this.videoPlayer.updateVideoLayout();
        }

        this.lock.unlock();
    }

    public void pause() {
        this.lock.lock();
        if (this.videoPlayer != null) {
            if (this.state == 0) {
                this.videoPlayer.cancelOnPrepare();
            } else if (this.playing && !(this.paused = this.videoPlayer.isPaused())) {
                this.videoPlayer.pause();
            }
        }

        this.lock.unlock();
    }

    public void resumePlayback() {
        this.lock.lock();
        if (this.videoPlayer != null && this.playing && !this.paused) {
            this.videoPlayer.start();
        }

        this.lock.unlock();
    }
}
