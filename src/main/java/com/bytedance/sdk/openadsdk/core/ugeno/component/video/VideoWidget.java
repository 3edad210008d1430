package com.bytedance.sdk.openadsdk.core.ugeno.component.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import java.util.Map;

import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;
import com.xiaomi.ad.mediation.sdk.gt;

/**
 * A template's video node: its view plays the ad's video, muted or not (the template's sound button toggles it; a
 * player that is ready takes the change at once, one still preparing when it is ready), by itself once ready when
 * it plays automatically; the template pauses, toggles and releases it.
 */
public class VideoWidget extends gt<View> {
    private boolean muted;
    private boolean autoPlay;
    private Map<String, Object> extraParams;
    private boolean prepared;
    private MediaPlayer player;

    public VideoWidget(Context context) {
        super(context);
    }

    @Override
    public View e() {
        VideoView view = new VideoView(yp_3);
        view.setOnPreparedListener(mediaPlayer -> {
            player = mediaPlayer;
            applyVolume();
            if (autoPlay) {
                view.start();
            }
        });
        return view;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    /** Whether the video starts by itself once its player is ready. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** The play state the page keeps across processes: its sound closed flag mutes the video. */
    public void setMultiProcessState(MultiProcessState state) {
        if (state != null) {
            setMuted(state.closed);
        }
    }

    /** The template's extra params, which the play's reports carry. */
    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    /** Plays the ad's video (the node's data is the ad's JSON) from where it stands. */
    public void startPlay() {
        initPlayer();
        VideoView view = (VideoView) o();
        if (!view.isPlaying()) {
            view.start();
        }
    }

    /** Hands the player the ad's video (the node's data is the ad's JSON), once. */
    public void initPlayer() {
        if (!prepared && mr() != null) {
            AdData ad = AdParser.parse(mr());
            if (ad != null && ad.getVideoUrl() != null) {
                ((VideoView) o()).setVideoPath(ad.getVideoUrl());
                prepared = true;
            }
        }
    }

    /** The node is on screen: a video that plays by itself starts. */
    public void onVisible() {
        if (autoPlay) {
            startPlay();
        }
    }

    public void stopPlay() {
        ((VideoView) o()).pause();
    }

    public void pause() {
        ((VideoView) o()).pause();
    }

    /** Pauses a playing video, plays a paused one. */
    public void togglePlay() {
        VideoView view = (VideoView) o();
        if (view.isPlaying()) {
            view.pause();
        } else {
            view.start();
        }
    }

    public void release() {
        ((VideoView) o()).stopPlayback();
        player = null;
    }

    private void applyVolume() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
