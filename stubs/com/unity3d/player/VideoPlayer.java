// Stand-in for the game engine's full-screen video view (com.unity3d.player.VideoPlayer). It plays
// the file through Android's MediaPlayer over a plain background of the given colour (no renderer
// here, so no frames are drawn). It answers VideoPlayerWrapper's wait for the start (prepared: state
// 1, failed or cancelled: state 3) and hands the end of playback, or a tap with stopOnTouch, to the
// wrapper's release.
package com.unity3d.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.IOException;

class VideoPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final VideoPlayerWrapper wrapper;
    private final boolean stopOnTouch;
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    /** Opens the file (a part of it when length is positive) and starts preparing it. */
    VideoPlayer(Context context, VideoPlayerWrapper wrapper, String path, int backgroundColor,
                boolean stopOnTouch, long offset, long length) throws IOException {
        super(context);
        this.wrapper = wrapper;
        this.stopOnTouch = stopOnTouch;
        setBackgroundColor(backgroundColor);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        if (length > 0) {
            try (FileInputStream in = new FileInputStream(path)) {
                mediaPlayer.setDataSource(in.getFD(), offset, length);
            }
        } else {
            mediaPlayer.setDataSource(path);
        }
        mediaPlayer.prepareAsync();
    }

    /**
     * Ends the wrapper's wait with this result while the start is still pending (state 0); false
     * once the start was answered.
     */
    private boolean answerStart(int state) {
        wrapper.lock.lock();
        try {
            if (wrapper.state != 0) {
                return false;
            }
            wrapper.state = state;
            wrapper.resume.release();
            return true;
        } finally {
            wrapper.lock.unlock();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        answerStart(1);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!answerStart(3)) {
            wrapper.release();
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        wrapper.release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (stopOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            wrapper.release();
        }
        return true;
    }

    void cancelOnPrepare() {
        answerStart(3);
    }

    boolean isPaused() {
        return !mediaPlayer.isPlaying();
    }

    void pause() {
        mediaPlayer.pause();
    }

    void start() {
        mediaPlayer.start();
    }

    void updateVideoLayout() {
        requestLayout();
    }

    void destroyPlayer() {
        mediaPlayer.release();
    }
}
