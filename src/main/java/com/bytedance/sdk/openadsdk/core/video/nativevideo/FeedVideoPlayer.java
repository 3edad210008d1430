package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer;

/**
 * The player of a native (feed or draw) ad's video view (and the base of a reward page's): the base player's play, loop and report
 * rules over the view's container. The video's end state comes once it has played through once
 * (its end position is the start of the next loop): the play's end is reported then and the view
 * is told; the video keeps looping.
 */
public class FeedVideoPlayer extends BaseVideoPlayer {
    private final Runnable onEnd;
    private boolean playing;

    /** @param onEnd told on the main thread when the video reaches its end state */
    public FeedVideoPlayer(Context context, ViewGroup container, AdData adData, Runnable onEnd) {
        this(context, container, adData, null, onEnd);
    }

    /** @param clickHost the page's web view that a tap on the video goes to (a reward page's), or null */
    protected FeedVideoPlayer(Context context, ViewGroup container, AdData adData, PlayableWebView clickHost,
            Runnable onEnd) {
        super(context, container, adData, clickHost);
        this.onEnd = onEnd;
    }

    /** A new play (not a prepared player's start) opens the play's report session. */
    @Override
    public boolean playVideo(PlayParams playParams) {
        boolean newPlay = mediaPlayer == null || !mediaPlayer.isPrepared();
        boolean playing = super.playVideo(playParams);
        if (playing && newPlay) {
            releaseEventSender();
        }
        return playing;
    }

    /** The ad's style type, which tells the base player's scene rules (reward 1, full screen 2, ...) apart. */
    @Override
    protected int getVideoType() {
        return adInfo == null ? 0 : AppUtils.getAdStyleType(adInfo);
    }

    @Override
    protected boolean isInitialized() {
        return hasContext();
    }

    /** Readies the view for a (re)play: no loading, error or replay mark left over. */
    @Override
    protected void prepareView() {
        if (videoController != null) {
            videoController.resetState();
        }
    }

    @Override
    protected void handleCompletion() {
        reportPlayEnd();
        if (onEnd != null) {
            onEnd.run();
        }
    }

    @Override
    protected void startTracking() {
        reportPlayResume();
    }

    @Override
    protected void stopTracking() {
        reportPlayPause();
    }

    @Override
    protected void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            setPlaying(true);
        }
    }

    /** Waits for the render view's surface (the pending tasks run when it comes). */
    @Override
    protected void readyRunnable(Runnable task) {
        addPendingTask(task);
    }

    @Override
    protected void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    protected long getVideoDuration() {
        return getMediaDuration();
    }

    @Override
    protected long getEndPosition() {
        return 0;
    }

    @Override
    protected long getPlayedPosition() {
        return currentPosition;
    }

    @Override
    protected long getPlayDuration() {
        return getTotalPlayTime();
    }

    /** The new player is prepared at the position (prepare takes it), so there is nothing to move. */
    @Override
    protected void seekTo() {
    }

    @Override
    public long getPlayedDuration() {
        return playedDuration;
    }

    /** Seek positions follow the played video only (no forced offset). */
    @Override
    public boolean isForceSeek() {
        return false;
    }

    /** Clicks on a feed video go to its ad (NativeVideoTsView), not to the player. */
    @Override
    public boolean isClicked() {
        return false;
    }
}
