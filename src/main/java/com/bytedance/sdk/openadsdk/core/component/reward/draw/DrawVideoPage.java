package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.DrawRewardController;
import com.bytedance.sdk.openadsdk.core.component.reward.videoplayer.RewardVideoPlayer;
import com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer;

/**
 * One page of the draw page's pager: it plays its item's video (a reward player in the page) while
 * it is the active page, and tells the controller (DrawPageListener) when the video starts and
 * pauses, each whole second it plays, and when it played through (the page may move on). A page
 * whose ad has no video just shows.
 */
public class DrawVideoPage extends FrameLayout implements BaseVideoPlayer.PlayStateListener {
    private final SwiperItemBase item;
    private DrawRewardController.DrawPageListener listener;
    private RewardVideoPlayer player;
    private boolean active;
    private boolean playing;
    private boolean finished;
    /** The whole seconds of video the page played. */
    private int playSeconds;
    private long lastPosition;

    public DrawVideoPage(Context context, SwiperItemBase item) {
        super(context);
        this.item = item;
        setBackgroundColor(Color.BLACK);
    }

    public void setPageListener(DrawRewardController.DrawPageListener listener) {
        this.listener = listener;
    }

    /** The active page plays its video; a page no longer active pauses it. */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            resumeVideo();
        } else {
            pauseVideo();
        }
    }

    /** Plays the video of the active page on (its first play starts it). */
    public void resumeVideo() {
        PlayParams params = item.getPlayParams();
        if (!active || playing || params == null) {
            return;
        }
        if (player == null) {
            player = new RewardVideoPlayer(getContext(), this, item.getAdData(), null, new Runnable() {
                @Override
                public void run() {
                    finished = true;
                    if (listener != null) {
                        listener.onNextPage();
                    }
                }
            });
            player.setPlayStateListener(this);
            player.setMuted(item.isMuted());
            player.playVideo(params);
            item.onPlayStarted();
        } else {
            player.resume();
        }
        playing = true;
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    public void pauseVideo() {
        if (!playing) {
            return;
        }
        playing = false;
        player.pauseAndSave();
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Whether the video played through once. */
    public boolean isFinished() {
        return finished;
    }

    public int getPlayDuration() {
        return playSeconds;
    }

    /** The page's player (null before its first play). */
    public RewardVideoPlayer getVideoModel() {
        return player;
    }

    public void setMute(boolean mute) {
        item.setMute(mute);
        if (player != null) {
            player.setMuted(mute);
        }
    }

    /** Lays the view (the page's ad content) over the page's video. */
    public void bindView(View view) {
        if (view != null && view.getParent() == null) {
            addView(view);
        }
    }

    public void release() {
        playing = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Each start the player tells (its first frame, a loop's restart): the listener hears it while the page plays. */
    @Override
    public void onPlayStart() {
        if (playing && listener != null) {
            listener.onVideoStart();
        }
    }

    @Override
    public void onFirstFrame() {
        onPlayStart();
    }

    @Override
    public void onBufferingTimeout() {
    }

    @Override
    public void onPlayError(int errorCode, String desc) {
        finished = true;
        pauseVideo();
    }

    /** Each whole second the video moves on is told to the controller (a loop's restart counts on from 0). */
    @Override
    public void onProgressUpdate(long current, long duration) {
        if (current < lastPosition) {
            lastPosition = 0;
        }
        int seconds = (int) (current / 1000 - lastPosition / 1000);
        lastPosition = current;
        if (seconds > 0) {
            playSeconds += seconds;
            if (listener != null) {
                listener.onProgress(seconds);
            }
        }
    }
}
