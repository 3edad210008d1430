package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.ad.VideoAd;
import com.bykv.vk.openvk.component.video.api.controller.listener.ProgressListener;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdInteractionListener;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdLoadListener;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer;

/**
 * A native (feed) ad's video view: it plays the ad's video in itself through a FeedVideoPlayer,
 * starting when asked (startPlay) if it may play by itself, or on a tap, and tells the ad's
 * listeners how the play goes: its size once the first frame shows, its start, progress, pause,
 * resume and end, and its state (playing, times, first frame, full screen). A tap on the video is a
 * click on the ad's creative. It pauses while it is hidden and plays on when it shows again.
 */
public class NativeVideoTsView extends FrameLayout implements BaseVideoPlayer.PlayStateListener {
    /** A click on the video, from the view it landed on; sourceType 1 is the video itself. */
    public interface OnCreativeClickListener {
        void onCreativeClick(View view, int sourceType);
    }

    /** The play's state after each change (times in ms). */
    public interface OnControllerStatusListener {
        void onStatusChanged(boolean isPlaying, long playDuration, long duration, long playProgress,
                boolean isFirstFrame, boolean isFullscreen);
    }

    protected final AdData adData;
    private final boolean looping;
    private final boolean fullscreen;
    private boolean autoPlay;
    private boolean quiet;
    /** The express ad's interactive part's sender, told when the ad shows (set by the express ad). */
    private com.bytedance.sdk.openadsdk.core.ugeno.component.interact.UgenInteractManager.EventSender easyPlayableEventSender;
    private FeedVideoPlayer player;
    private VideoAd videoAd;
    private OnCreativeClickListener creativeClickListener;
    private OnControllerStatusListener statusListener;
    private VideoAdLoadListener loadListener;
    private VideoAdInteractionListener interactionListener;
    private ViewGroup registerContainer;
    private UGenVideoPanelView panelView;
    private boolean firstFrame;
    private boolean started;
    private boolean pausedWhileHidden;

    /**
     * @param autoPlay whether the video plays by itself once asked to (setIsAutoPlay changes it)
     * @param quiet whether it plays muted (setIsQuiet changes it)
     * @param tag the ad's scene name (the play model takes the ad's style type as its title instead)
     * @param looping whether the video loops past its end
     * @param fullscreen whether the view stands full screen (the draw feed's videos)
     */
    public NativeVideoTsView(Context context, AdData adData, boolean autoPlay, boolean quiet, String tag,
            boolean looping, boolean fullscreen) {
        super(context);
        this.adData = adData;
        this.autoPlay = autoPlay;
        this.quiet = quiet;
        this.looping = looping;
        this.fullscreen = fullscreen;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null || player.getMediaPlayer() == null) {
                    startPlay(0, false, true);
                } else if (creativeClickListener != null) {
                    creativeClickListener.onCreativeClick(v, 1);
                }
            }
        });
    }

    public void setEasyPlayableEventSender(com.bytedance.sdk.openadsdk.core.ugeno.component.interact.UgenInteractManager.EventSender sender) {
        this.easyPlayableEventSender = sender;
    }

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setIsQuiet(boolean quiet) {
        this.quiet = quiet;
        if (player != null) {
            player.setMuted(quiet);
        }
    }

    public void setVideoAdClickListenerTTNativeAd(VideoAd videoAd) {
        this.videoAd = videoAd;
    }

    public void setAdCreativeClickListener(OnCreativeClickListener listener) {
        this.creativeClickListener = listener;
    }

    public void setControllerStatusCallBack(OnControllerStatusListener listener) {
        this.statusListener = listener;
    }

    public void setVideoAdLoadListener(VideoAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setVideoAdInteractionListener(VideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /** The view the ad is registered on (its clicks and show are told from there). */
    public void setRegisterContainer(ViewGroup registerContainer) {
        this.registerContainer = registerContainer;
    }

    /** The template's panel over the video, made and laid over it on the first ask. */
    public UGenVideoPanelView getGenVideoPanelView() {
        if (panelView == null) {
            panelView = new UGenVideoPanelView(getContext());
            addView(panelView, new LayoutParams(-1, -1));
        }
        return panelView;
    }

    /** The video's controller view; null until a play has started. */
    public NativeVideoController getNativeVideoController() {
        return player == null ? null : player.getVideoView();
    }

    /**
     * Plays the ad's video from position (ms). A play asked for without a user's tap waits for
     * one unless the view may play by itself (honourAutoPlay and not auto-play: true, nothing
     * starts). False when the ad has no video or its player will not start.
     */
    public boolean startPlay(long position, boolean honourAutoPlay, boolean fromUser) {
        if (adData == null) {
            return false;
        }
        if (honourAutoPlay && !autoPlay && !fromUser) {
            return true;
        }
        if (player == null) {
            player = new FeedVideoPlayer(getContext(), this, adData, new Runnable() {
                @Override
                public void run() {
                    if (interactionListener != null) {
                        interactionListener.onVideoStop();
                    }
                    notifyStatus();
                }
            });
            player.setPlayStateListener(this);
            player.setProgressListener(new ProgressListener() {
                @Override
                public void onPlayStarted(long loadDuration, int percent) {
                    // The player says so again when it reaches its end state: the play started once.
                    if (!started) {
                        started = true;
                        if (interactionListener != null) {
                            interactionListener.onVideoStart();
                        }
                        notifyStatus();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                }

                @Override
                public void onBufferingTimeout() {
                }

                @Override
                public void onPlayFailed(long loadDuration, int percent) {
                }
            });
        }
        PlayParams playModel = VideoInfoHelper.buildRequest(1, adData);
        playModel.setTimestamp(position);
        player.setMuted(quiet);
        player.setLooping(looping);
        return player.playVideo(playModel);
    }

    /** The ad was clicked: its page takes over, so the video pauses. */
    public void handleAdClick() {
        if (player != null && player.isPlayable()) {
            player.pauseAndSave();
            if (interactionListener != null) {
                interactionListener.onVideoPause();
            }
            notifyStatus();
        }
    }

    /** The ad showed: a video that may play by itself and has not started plays now. */
    public void handleAdShow() {
        if (easyPlayableEventSender != null) {
            easyPlayableEventSender.sendShowEvent();
        }
        if (player == null || player.getMediaPlayer() == null) {
            startPlay(0, true, false);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (player == null || player.getMediaPlayer() == null) {
            return;
        }
        if (visibility != VISIBLE && player.isPlayable()) {
            player.pauseAndSave();
            pausedWhileHidden = true;
            if (interactionListener != null) {
                interactionListener.onVideoPause();
            }
            notifyStatus();
        } else if (visibility == VISIBLE && pausedWhileHidden) {
            pausedWhileHidden = false;
            player.resume();
            if (interactionListener != null) {
                interactionListener.onVideoResume();
            }
            notifyStatus();
        }
    }

    /** The player's end state (its play start is told through onPlayStarted). */
    @Override
    public void onPlayStart() {
    }

    @Override
    public void onFirstFrame() {
        firstFrame = true;
        if (loadListener != null) {
            loadListener.onVideoSizeChanged(VideoInfoHelper.getVideoWidth(adData), VideoInfoHelper.getVideoHeight(adData));
        }
        notifyStatus();
    }

    @Override
    public void onBufferingTimeout() {
    }

    @Override
    public void onPlayError(int errorCode, String desc) {
        notifyStatus();
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        if (interactionListener != null) {
            interactionListener.onProgressUpdate(current, duration);
        }
        notifyStatus();
    }

    private void notifyStatus() {
        if (statusListener == null || player == null) {
            return;
        }
        statusListener.onStatusChanged(player.isPlayable(), player.getTotalPlayTime(), player.getMediaDuration(),
                player.getCurrentPosition(), firstFrame, fullscreen);
    }
}
