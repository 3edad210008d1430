package com.bytedance.sdk.openadsdk.core.component.reward.videoplayer;

import android.content.Context;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.FeedVideoPlayer;

/**
 * The player of a reward or full-screen video page (RewardVideoController): a video player's
 * play, loop and report rules over the page's video container, with the page's playable web view
 * as its click host, and what the page's video controller asks of it besides.
 */
public class RewardVideoPlayer extends FeedVideoPlayer implements VideoPlayer {
    private boolean active;

    public RewardVideoPlayer(Context context, ViewGroup container, AdData adData, PlayableWebView webView) {
        this(context, container, adData, webView, null);
    }

    /** @param onEnd told when the video played through once (a page of the draw pager moves on then) */
    public RewardVideoPlayer(Context context, ViewGroup container, AdData adData, PlayableWebView webView,
            Runnable onEnd) {
        super(context, container, adData, webView, onEnd);
    }

    @Override
    public boolean playVideo(PlayParams playParams) {
        boolean started = super.playVideo(playParams);
        active |= started;
        return started;
    }

    @Override
    public long getBufferedDuration() {
        return getBufferPercent() * getMediaDuration() / 100;
    }

    @Override
    public int getPlayState() {
        if (mediaPlayer == null || mediaPlayer.isIdle()) {
            return 0;
        }
        if (mediaPlayer.isLoading()) {
            return 1;
        }
        return mediaPlayer.isPlaying() ? 2 : 3;
    }

    @Override
    public boolean isActive() {
        return active && mediaPlayer != null;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            resume();
        } else {
            pauseAndSave();
        }
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null) {
            setCurrentPosition(position);
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void restart() {
        if (mediaPlayer != null) {
            setCurrentPosition(0);
            mediaPlayer.restart();
        }
    }

    @Override
    public void stop() {
        active = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void release() {
        active = false;
        super.release();
    }

    @Override
    public void setVolume(int level) {
        setMuted(level == 0);
    }
}
