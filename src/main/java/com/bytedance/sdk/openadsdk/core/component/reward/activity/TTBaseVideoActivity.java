package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.component.reward.control.EndCardController;
import com.bytedance.sdk.openadsdk.core.component.reward.control.RewardDownloadController;
import com.bytedance.sdk.openadsdk.core.component.reward.control.RewardPlayStateHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.control.RewardEventLogger;
import com.bytedance.sdk.openadsdk.core.component.reward.control.RewardVideoController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.PlayableRewardController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.DrawRewardController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardBaseController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardLandingController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.SwiperRewardController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.VideoRewardController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.VideoRewardController2;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.EndCardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.loading.RewardLoadingContract;
import com.bytedance.sdk.openadsdk.core.component.reward.loading.RewardLoadingPresenter;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AdServiceClient;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;
import com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

/**
 * The reward and full-screen video page. It is started with the ad (as AppUtils.putAdExtra hands
 * it on, RewardPresenter.showRewardVideoAd) and whether it is the full-screen ad (EXTRA_FULL_SCREEN); its controller (VideoRewardController for a reward ad, VideoRewardController2 for
 * a full-screen one, PlayableRewardController for a playable ad, RewardLandingController for a live-style ad
 * whose live room opened) builds the page, and the page plays the ad's video with the system's
 * MediaPlayer, telling the controller each second. When the video is over (played to its end, or
 * the countdown's end reached) the reward ad grants its reward, unless the user skipped: the
 * page's result is RESULT_OK with the ad's reward name and amount. The close button then closes
 * the page; a close (or Back) before the reward asks first (the controller's retain dialog). The
 * grant and the close reach the host's listener, registered under the page's ad info (ad_info) in
 * the SDK's ad event registry. The page makes its play-again part with itself as the callback; once
 * the reward is granted it asks it for one more ad (RewardLoadingPresenter, instruction 2).
 */
public class TTBaseVideoActivity extends Activity implements RewardLoadingContract.RewardLoadingCallback {
    public static final String EXTRA_FULL_SCREEN = "is_full_screen";
    public static final String EXTRA_REWARD_NAME = "reward_name";
    public static final String EXTRA_REWARD_AMOUNT = "reward_amount";
    private static final long TICK_MILLIS = 1000;

    /** How the page shows its video and end card (e.g. LandingPageOnlyMode); null until one is set. */
    protected Object playMode;
    protected AdData adData;
    protected boolean isFullScreen;
    protected RewardBaseController rewardController;
    protected RewardLayout rewardLayout;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private boolean videoFinished;
    private boolean skipped;
    private boolean endCardShown;
    private long playedMillis;
    /** The page's extra info, which its end cards are handed (EndCardController). */
    private final Map<String, Object> extraInfo = new HashMap<>();
    /** The click trackers of the views shown over the page (addEventTracker). */
    private final List<com.bytedance.sdk.openadsdk.core.yp.p.e.e> eventTrackers = new ArrayList<>();
    /** Where the last download of the page was started from (1: the end card's web page); 0 before any. */
    private int downloadSource;
    /** The video's status as the controller last set it (0: playing on). */
    private int videoStatus;
    /** The frame the page's end card shows in (prepareEndCardView); null before. */
    protected AbstractEndCardFrameLayout endCardLayout;
    /** The page's end cards (web and static), shown once the video is over. */
    protected EndCardController endCardController;
    /** The page's network watch, which grants and mutes as the network changes. */
    protected RewardPlayStateHandler playStateHandler;
    protected RewardDownloadController downloadController;
    /** The page's video controller (its player, countdown and play reports); made with the page. */
    protected RewardVideoController videoController;
    /** The page's events: its video's play and its reward's grant. */
    protected RewardEventLogger eventLogger;
    /** What the page hears of the video controller's player: its progress (the page's count), end and errors. */
    private BaseVideoPlayer.PlayStateListener playListener;
    /** Whether the video controller's player plays the page's video (onVideoStartNotified), not the page's own. */
    private boolean playerVideo;

    /** Whether the page shows content of its own (several ads) instead of the ad's video. */
    private boolean pageContent;
    /** Whether the page's reward was granted (notifyReward, markRewarded). */
    private boolean rewarded;
    /** The play-again loading view over the page (setLoadingView); null before one shows. */
    private View loadingView;
    /** The page's play-again part, with the reward amount and retry count the page was opened with (RewardPresenter). */
    private RewardLoadingPresenter playAgain;

    /** A page with content of its own is ticked each second it shows (RewardBaseController.tickPage). */
    private final Runnable pageTick = new Runnable() {
        @Override
        public void run() {
            rewardController.tickPage();
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player == null || !player.isPlaying()) {
                return;
            }
            onPlayed(player.getCurrentPosition());
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page opened with nothing in its intent has no ad to read.
        Intent intent = getIntent();
        adData = intent == null || intent.getExtras() == null ? null : AppUtils.parseAdFromIntent(intent);
        if (adData == null) {
            finish();
            return;
        }
        isFullScreen = intent.getBooleanExtra(EXTRA_FULL_SCREEN, false);
        playAgain = new RewardLoadingPresenter(this);
        playAgain.setRewardAmount(intent.getIntExtra(decrypt_string.decrypt(new int[]{12626, 32, 55, 63, 51, 59, 60, 6, 59, 63, 55}), 0));
        playAgain.setRetryCount(intent.getIntExtra("retry_count", 0));
        setRequestedOrientation(adData.getOrientation() == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // the video controller first: the page's controller takes it
        videoController = new RewardVideoController(this);
        videoController.setAdModel(adData);
        rewardController = createController();
        setContentView(rewardController.createContentView());
        eventLogger = new RewardEventLogger(this);
        eventLogger.init(adData, AppUtils.getTypeNameFromAd(adData), findViewById(android.R.id.content));
        rewardLayout = rewardController.createRewardLayout(isFullScreen);
        rewardController.onViewCreated();
        rewardController.setupPlayerControls();
        bindButtons();
        // A page without a video part of its own (the live room's landing page) waits for the
        // room's result (onActivityResult); a page of several ads plays its own and is ticked
        // (onResume).
        if (!pageContent && rewardController.isMediaActive()) {
            setUpEndCard();
            startVideo();
        }
    }

    /**
     * The page's controller by its ad: the live room's landing page for a live-style ad once its
     * room opened (RewardLandingController.canShowLandingAd), the playable's page for a playable ad;
     * a page of several ads for an ad with
     * its dynamic template (the draw page's pager for a reward ad, DrawRewardController.isValidDrawAd;
     * the swiper's cards for a full-screen one, SwiperRewardController.checkAndReportPlayable);
     * else the video page.
     */
    private RewardBaseController createController() {
        if (RewardLandingController.canShowLandingAd(this, adData)) {
            return new RewardLandingController(this, adData);
        }
        if (adData.isPlayable()) {
            return new PlayableRewardController(this, adData);
        }
        pageContent = true;
        if (!isFullScreen && DrawRewardController.isValidDrawAd(adData)) {
            return new DrawRewardController(this, adData);
        }
        if (isFullScreen && SwiperRewardController.checkAndReportPlayable(adData)) {
            return new SwiperRewardController(this, adData);
        }
        pageContent = false;
        return isFullScreen ? new VideoRewardController2(this, adData) : new VideoRewardController(this, adData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (rewardController != null) {
            rewardController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Shows (or hides) the page's close button; relayout lays the video's view out again after it. */
    public void setCloseBarVisible(boolean visible, boolean relayout) {
        setCloseState(visible ? View.VISIBLE : View.GONE);
        if (relayout) {
            refreshVideoView();
        }
    }

    /** Hides (or shows) the page's top bar; relayout lays the video's view out again after it. */
    public void updateTopBar(boolean hidden, boolean relayout) {
        if (rewardLayout != null) {
            rewardLayout.setTopBarVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        if (relayout) {
            refreshVideoView();
        }
    }

    private void bindButtons() {
        View skip = findViewById(ResourceFactory.ID_SKIP);
        if (skip != null) {
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipVideo();
                }
            });
        }
        View close = findViewById(ResourceFactory.ID_CLOSE);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClose(0);
                }
            });
        }
    }

    /**
     * The end cards and the network watch: the end cards are built into the page's end-card frame, the web card's
     * downloads go to the page's download controller, and both drive the controller's bottom bar.
     */
    private void setUpEndCard() {
        String tag = AppUtils.getTypeNameFromAd(adData);
        prepareEndCardView();
        downloadController = new RewardDownloadController(this);
        downloadController.initialize(adData, adData.getCreativeId(), tag);
        endCardController = new EndCardController(this);
        endCardController.setup(rewardController.getBottomBar(), downloadController, !isFullScreen, tag, 0, 0);
        endCardController.initialize(adData, new AdComponentHost(this), new MultiProcessState(), endCardLayout);
        playStateHandler = new RewardPlayStateHandler(this);
        playStateHandler.initHandler(endCardController, adData, tag, rewardController.getBottomBar());
    }

    /**
     * Plays the ad's video in the page's container: the ad's video model through the video
     * controller's player, else the video block's URL with the page's own player; an ad without
     * either goes straight to its end.
     */
    private void startVideo() {
        com.bykv.vk.openvk.component.video.api.model.VideoInfo model = VideoInfoHelper.getOrCreatePrimary(adData);
        if (model != null && rewardLayout.getVideoContainer() != null) {
            startPlayerVideo(model.getUrl());
            return;
        }
        String url = adData.getVideoUrl();
        if (url == null) {
            showEndCardPage();
            return;
        }
        player = new MediaPlayer();
        FrameLayout container = rewardLayout.getVideoContainer();
        if (container != null) {
            SurfaceView surface = new SurfaceView(this);
            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (player != null) {
                        player.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (player != null) {
                        player.setDisplay(null);
                    }
                }
            });
            container.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                eventLogger.sendPlayEvent();
                handler.post(tick);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoFinished = true;
                playedMillis = getDurationMillis();
                rewardController.onProgressUpdate();
                showEndCardPage();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoFinished = true;
                showEndCardPage();
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            videoFinished = true;
            showEndCardPage();
        }
    }

    /**
     * The video controller's player plays the ad's video (one from the network streams,
     * ExtendedRewardVideoPlayer); its progress is the page's count, and its first loop's end is
     * the video's end.
     */
    private void startPlayerVideo(String url) {
        videoController.initPlayer(rewardLayout.getVideoContainer(), url, URLUtil.isNetworkUrl(url));
        playListener = new BaseVideoPlayer.PlayStateListener() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onFirstFrame() {
            }

            @Override
            public void onBufferingTimeout() {
            }

            @Override
            public void onPlayError(int errorCode, String desc) {
                videoFinished = true;
                showEndCardPage();
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (videoController.isVideoEnded()) {
                    videoController.notifyVideoEnd();
                    return;
                }
                onPlayed(current);
            }
        };
        videoController.setPlayerListener(playListener);
        if (videoController.startCachedPlay(0, true, 0)) {
            videoController.notifyVideoStart();
        } else {
            videoFinished = true;
            showEndCardPage();
        }
    }

    /** The video stands at millis: the page's count, the video controller's and the page's controller follow it. */
    private void onPlayed(long millis) {
        playedMillis = millis;
        videoController.updateCountdown(playedMillis);
        rewardController.onProgressUpdate();
    }

    /** The user skips the video: the countdown ends, without a reward. */
    public void skipVideo() {
        skipped = true;
        rewardController.requestSkip();
        showEndCardPage();
    }

    /**
     * The video part is over: the video stops, the reward ad that was not skipped grants its
     * reward, and the close button shows. Later calls do nothing.
     */
    public void showEndCardPage() {
        if (endCardShown) {
            return;
        }
        endCardShown = true;
        handler.removeCallbacks(tick);
        if (player != null && prepared && player.isPlaying()) {
            playedMillis = player.getCurrentPosition();
            player.pause();
        }
        if (playerVideo) {
            videoController.pausePlayer();
        }
        if (isRewardPending() && rewardController.supportsReward()) {
            notifyReward(0);
        }
        rewardController.onPlayComplete(!videoFinished);
        if (endCardController != null) {
            endCardController.setVideoCompleted(videoFinished);
            endCardController.prepareEndCardPage();
            endCardController.showEndCardPage();
        }
        View close = findViewById(ResourceFactory.ID_CLOSE);
        if (close != null && rewardController.isCloseButtonVisible()) {
            close.setVisibility(View.VISIBLE);
        }
    }

    /** The page granted its reward itself (notifyReward): the end of its video grants none again. */
    public void markRewarded() {
        rewarded = true;
    }

    /** Whether the page's reward is still to come: a reward ad, neither granted nor skipped. */
    private boolean isRewardPending() {
        return !rewarded && !isFullScreen && !skipped;
    }

    /**
     * Grants the ad's reward: the page's result carries its name and amount; code 0 is a grant. The
     * host's listener hears it as the ad's status result (AidlCallbackManager's keys).
     */
    public void notifyReward(int code) {
        Intent data = new Intent();
        data.putExtra(EXTRA_REWARD_NAME, adData.getRewardName());
        data.putExtra(EXTRA_REWARD_AMOUNT, adData.getRewardAmount());
        setResult(code == 0 ? RESULT_OK : RESULT_CANCELED, data);
        if (code == 0) {
            rewarded = true;
            eventLogger.sendRewardEvent();
        }
        Bundle status = new Bundle();
        status.putBoolean(decrypt_string.decrypt(new int[]{57735, 228, 230, 235, 235, 229, 230, 228, 236, 216, 226, 255, 243, 245, 230, 216, 236, 226, 254, 216, 245, 226, 240, 230, 245, 227, 216, 241, 230, 235, 238, 227}), code == 0);
        status.putInt(decrypt_string.decrypt(new int[]{17245, 62, 60, 49, 49, 63, 60, 62, 54, 2, 56, 37, 41, 47, 60, 2, 54, 56, 36, 2, 47, 56, 42, 60, 47, 57, 2, 60, 48, 50, 40, 51, 41}), adData.getRewardAmount());
        status.putString(decrypt_string.decrypt(new int[]{64213, 182, 180, 185, 185, 183, 180, 182, 190, 138, 176, 173, 161, 167, 180, 138, 190, 176, 172, 138, 167, 176, 162, 180, 167, 177, 138, 187, 180, 184, 176}), adData.getRewardName());
        status.putInt(decrypt_string.decrypt(new int[]{6080, 163, 161, 172, 172, 162, 161, 163, 171, 159, 165, 184, 180, 178, 161, 159, 171, 165, 185, 159, 165, 178, 178, 175, 178, 159, 163, 175, 164, 165}), code);
        notifyHost(decrypt_string.decrypt(new int[]{24549, 138, 139, 183, 128, 146, 132, 151, 129, 179, 128, 151, 140, 131, 156}), status);
        if (code == 0) {
            playAgain.submitRewardReport();
            playAgain.handleDialogAction(2);
        }
    }

    /**
     * Tells the host's listener of the page's event: the listener the host gave the shown ad is
     * registered under the page's ad info in the SDK's ad event registry (AdServiceClient's
     * binder 0, AidlCallbackManager); a page shown without one tells nobody.
     */
    private void notifyHost(String action, Bundle extra) {
        AdDataManager events = AdDataManager.Stub.asInterface(AdServiceClient.getInstance(this).getBinder(0));
        try {
            if (getAdInfo() != null && events != null) {
                events.handleEvent(getAdInfo(), action, extra);
            }
        } catch (RemoteException ignored) {
            // a registry of another process that is gone: nobody to tell
        }
    }

    /**
     * Ends the video part: a skip ends it without the reward; showEndCard goes on to the end card,
     * else the video just stops.
     */
    public void finishVideo(boolean skip, boolean showEndCard) {
        if (skip) {
            skipped = true;
        }
        if (showEndCard) {
            showEndCardPage();
        } else {
            releaseVideo();
        }
    }

    /** Pauses the video (a dialog or the playable's own pause); resumeVideo plays it on. */
    public void pauseVideoPlayback() {
        if (playerVideo) {
            videoController.pausePlayer();
        }
        if (player != null && prepared && player.isPlaying()) {
            playedMillis = player.getCurrentPosition();
            player.pause();
            handler.removeCallbacks(tick);
        }
    }

    /** A dialog shows over the page: the video and the controller's current page pause. */
    public void onDialogShow() {
        pauseVideoPlayback();
        rewardController.pauseCurrentVideo();
    }

    /** The dialog is gone: the video and the controller's current page play on. */
    public void onDialogDismissed() {
        resumeVideo();
        rewardController.startCurrentPage();
    }

    /** The controller's count reached the reward's end. */
    public void onVideoCompleted() {
        videoFinished = true;
        showEndCardPage();
    }

    /** Shows the end card now (a playable page that joins it to its playable). */
    public void showEndCard() {
        showEndCardPage();
    }

    public void setVideoStatus(int status) {
        videoStatus = status;
    }

    /** Builds the frame the end card shows in, over the page, hidden until the card shows. */
    public void prepareEndCardView() {
        if (endCardLayout != null) {
            return;
        }
        endCardLayout = new AbstractEndCardFrameLayout(this) {
        };
        endCardLayout.setVisibility(View.GONE);
        addContentView(endCardLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Plays the video again from its start (the end card's "watch again"). */
    public void restartVideo() {
        if (player == null || !prepared) {
            return;
        }
        endCardShown = false;
        videoFinished = false;
        player.seekTo(0);
        resumeVideo();
    }

    public void seekTo(int millis) {
        if (player != null && prepared) {
            player.seekTo(millis);
            playedMillis = millis;
        }
    }

    /** Plays on a video that was paused; does nothing once the end card shows. */
    public void resumeVideo() {
        if (playerVideo && !endCardShown) {
            videoController.resumeIfNeeded();
        }
        if (player != null && prepared && !endCardShown && !player.isPlaying()) {
            player.start();
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    /** The close button's visibility (a View visibility: 8 hides it). */
    public void setCloseState(int visibility) {
        ResourceFactory.setVisibility(this, ResourceFactory.ID_CLOSE, visibility);
    }

    /** The end card's countdown used up delta ms: the reward's count moves on by as much. */
    public void onCountdownTick(long delta) {
        playedMillis += delta;
        if (rewardController != null) {
            rewardController.onProgressUpdate();
        }
    }

    /** The reward's count now stands at seconds played (a playable's own count); seekVideo moves the video there too. */
    public void updatePlayedTime(int seconds, boolean seekVideo) {
        playedMillis = seconds * 1000L;
        if (seekVideo) {
            seekTo(seconds * 1000);
        }
    }

    /** Keeps the click tracker of a view the page shows over itself (a playable's dialog). */
    public void addEventTracker(com.bytedance.sdk.openadsdk.core.yp.p.e.e tracker) {
        eventTrackers.add(tracker);
    }

    /** A download started from the page (source 1: the end card's web page). */
    public void notifyDownloadStart(int source) {
        downloadSource = source;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public Handler getHandler() {
        return handler;
    }

    public RewardEventLogger getEventLogger() {
        return eventLogger;
    }

    public RewardVideoController getVideoController() {
        return videoController;
    }

    /** The video controller's player played the video to its end: the whole count is played. */
    public void onVideoEndNotified() {
        playedMillis = getDurationMillis();
        rewardController.onProgressUpdate();
        onVideoCompleted();
    }

    /** The video controller's player started the page's video: from now on the page's video is its player's. */
    public void onVideoStartNotified(boolean started) {
        playerVideo = started;
        if (started) {
            eventLogger.sendPlayEvent();
        }
    }

    /**
     * The video controller reloaded its player after the page came back: the video plays on from
     * position (ms), the page's count with it, if play asks so.
     */
    public void resumeVideo(long position, boolean play) {
        // the player's release dropped its listener: the page listens to the reloaded player again
        videoController.setPlayerListener(playListener);
        if (videoController.startCachedPlay(position, play, 0)) {
            playedMillis = position;
        }
    }

    public RewardBaseController getRewardController() {
        return rewardController;
    }

    /**
     * What gives the page's events its reward values (RewardEventLogger): the page's controller,
     * with its reward type and the values it adds to the events' JSON and map.
     */
    public RewardBaseController getRewardHelper() {
        return rewardController;
    }

    /** The extras the page's click reports carry; no file puts any, so none (null). */
    public Map<String, Object> getEventExtras() {
        return null;
    }

    /** Whether the page's extra events carry their payload; a setting that no file sets, so never. */
    public boolean isReportExtraEnabled() {
        return false;
    }

    public boolean isVideoFinished() {
        return videoFinished;
    }

    public void setBottomBarVisibility(int visibility) {
        View bar = findViewById(ResourceFactory.ID_BOTTOM_BAR);
        if (bar != null) {
            bar.setVisibility(visibility);
        }
    }

    /** Lays the video's view out again after the controls around it changed. */
    public void refreshVideoView() {
        FrameLayout container = rewardLayout == null ? null : rewardLayout.getVideoContainer();
        if (container != null) {
            container.requestLayout();
        }
    }

    public long getPlayedMillis() {
        return playedMillis;
    }

    /**
     * The video's length: the video controller's (the ad's video length, capped for its dislike
     * style) when its player plays the video, else the page player's once it is prepared, else the
     * length the ad gives.
     */
    public long getDurationMillis() {
        if (playerVideo) {
            return (long) (videoController.getDurationSeconds() * 1000);
        }
        if (player != null && prepared) {
            return player.getDuration();
        }
        VideoInfo video = adData.getVideoInfo();
        return video == null ? 0 : video.getDuration() * 1000L;
    }

    public void releaseVideo() {
        handler.removeCallbacks(tick);
        if (videoController != null) {
            videoController.onDestroy();
        }
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (playStateHandler != null) {
            playStateHandler.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playStateHandler != null) {
            playStateHandler.onPause();
        }
        if (playerVideo) {
            videoController.onActivityPause();
        }
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(tick);
        }
        handler.removeCallbacks(pageTick);
        if (rewardController != null) {
            rewardController.pauseCurrentVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (rewardController != null) {
            rewardController.onHostStop();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rewardController != null) {
            rewardController.onDetach();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playStateHandler != null) {
            playStateHandler.onResume();
        }
        resumeVideo();
        if (rewardController != null) {
            rewardController.startCurrentPage();
        }
        if (pageContent) {
            handler.removeCallbacks(pageTick);
            handler.postDelayed(pageTick, TICK_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        releaseVideo();
        handler.removeCallbacks(pageTick);
        if (rewardController != null) {
            rewardController.onViewDestroyed();
        }
        if (playStateHandler != null) {
            playStateHandler.onClose();
        }
        if (endCardController != null) {
            endCardController.releaseEndCards();
        }
        super.onDestroy();
    }

    public Object getPlayMode() {
        return playMode;
    }

    /**
     * Closes the page; closeType tells how it was closed (1: the end card's close). Before the
     * reward the controller's retain dialog asks first, the video paused under it: its confirm, and
     * Back on it (its close), play the video on; its cancel closes the page.
     */
    public void handleClose(int closeType) {
        if (rewardController != null) {
            if (!rewardController.isCloseEnabled() || rewardController.isCloseLocked()) {
                return;
            }
            if (isRewardPending()) {
                pauseVideoPlayback();
                rewardController.createEndCardRequest(new EndCardCallback() {
                    @Override
                    public void onConfirm() {
                        resumeVideo();
                    }

                    @Override
                    public void onDismiss() {
                        resumeVideo();
                    }

                    @Override
                    public void onCancel() {
                        rewardController.onPageLeave();
                        finish();
                    }
                });
                return;
            }
            rewardController.onPageLeave();
        }
        finish();
    }

    /** Back is the page's close. */
    @Override
    public void onBackPressed() {
        handleClose(0);
    }

    /** However the page ends, the host's listener hears the close. */
    @Override
    public void finish() {
        notifyHost(decrypt_string.decrypt(new int[]{40715, 100, 101, 74, 111, 72, 103, 100, 120, 110}), null);
        super.finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public AdData getAdData() {
        return adData;
    }

    /** The page's ad info (RewardPresenter.showRewardVideoAd): the key its host's listener is registered under. */
    @Override
    public String getAdInfo() {
        return getIntent() == null ? null : getIntent().getStringExtra("ad_info");
    }

    /** The play-again dialog was cancelled: the video plays on. */
    @Override
    public void onDialogCancel() {
        resumeVideo();
    }

    /** The next reward ad's page opened over this one (RewardPresenter.showRewardVideoAd). */
    @Override
    public void onRewardSuccess() {
    }

    /** Shows the play-again loading view over the page, or hides it. */
    @Override
    public void setLoadingView(int visibility, View view) {
        if (view != null && view.getParent() == null) {
            addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            loadingView = view;
        }
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    /** Whether play again is offered, with the reward's title and description; no part of the page shows it. */
    @Override
    public void updateRewardState(boolean playable, String title, String description) {
    }
}
