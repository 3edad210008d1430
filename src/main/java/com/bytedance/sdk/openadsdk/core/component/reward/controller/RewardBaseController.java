package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.control.RewardBottomBar;
import com.bytedance.sdk.openadsdk.core.component.reward.control.RewardVideoController;
import com.bytedance.sdk.openadsdk.core.component.reward.control.RewardMediaController;
import com.bytedance.sdk.openadsdk.core.component.reward.control.RewardTopBar;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.EndCardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogManager;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.swiper.SwiperItem;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;

/**
 * The base of the reward page's controllers: what the page shows for one kind of ad. The activity
 * builds the page from createContentView and createRewardLayout, sets it up through
 * setupPlayerControls and calls onProgressUpdate on each tick of its video; the subclasses
 * override the hooks. The counts are whole seconds of the activity's video.
 */
public class RewardBaseController {
    protected final TTBaseVideoActivity activity;
    protected final AdData adModel;
    protected RewardLayout rewardLayout;
    protected final RewardBottomBar bottomBar;
    /** The session of the ad's rendered page; it is connected once a page's bridge stands. */
    protected final AdSession layoutBridge;
    /** The ad's orientation: 2 landscape, else portrait. */
    protected final int orientation;
    protected final boolean playableEnabled;
    /** Set when the user asks to skip: the countdown ends on the next update. */
    protected boolean finished;
    /** The seconds after which the bar offers to skip: the ad's skip time. */
    protected final int endThreshold;
    /** The tag the page's events go under: the ad's type name. */
    protected final String eventTag;
    /** The end-card frame a playable page joins to its playable (createPlayableView); null on a video page. */
    protected AbstractEndCardFrameLayout endCardView;
    /** The page's top controls (the sound button and the timer). */
    protected final RewardTopBar controls;
    /** The page's own video part; a page that plays none turns it off (setupRewardPage). */
    protected final RewardMediaController mediaController = new RewardMediaController();
    /**
     * The click hosts of the page's rendered views (the main, an extra and a backup one); no file
     * renders such views on this page, so none (null).
     */
    protected AdComponentHost componentHost;
    protected AdComponentHost extraComponentHost;
    protected AdComponentHost backupComponentHost;
    /** The page's video controller (its player and the position played): the activity's. */
    protected final RewardVideoController videoController;
    /**
     * The page's size (dp) as its view was laid out, which its layout takes (setSize); no file
     * measures it, so 0 (a page that needs one takes getDefaultSize).
     */
    protected float cardWidth;
    protected float cardHeight;
    /** What hears the swiper's cards; no file sets one, so none. */
    protected SwiperItem.Listener swiperListener;
    /** Whether the page's video plays now (a page that plays its own tells so). */
    protected boolean videoPlaying;
    /** The state the page shares with its ad's rendered page (layoutBridge). */
    protected final RewardStateBridge stateBridge;
    /** The seconds the page has shown (tickPage counts them). */
    protected int shownSeconds;
    /** The plays the page's items started (a page of several ads counts them together). */
    protected final AtomicInteger playCounter = new AtomicInteger();

    public RewardBaseController(TTBaseVideoActivity activity, AdData adModel) {
        this.activity = activity;
        this.adModel = adModel;
        this.orientation = adModel.getOrientation();
        this.bottomBar = new RewardBottomBar(activity);
        this.controls = new RewardTopBar(activity);
        this.videoController = activity.getVideoController();
        this.layoutBridge = new AdSession(activity).setAdData(adModel);
        this.stateBridge = new RewardStateBridge(layoutBridge);
        this.playableEnabled = AdConditionUtils.isPlayable(adModel);
        this.endThreshold = adModel.getSkipTime();
        this.eventTag = AppUtils.getTypeNameFromAd(adModel);
    }

    public View createContentView() {
        return orientation == 2 ? ResourceFactory.createVideoLandscapeView(activity)
                : ResourceFactory.createVideoPortraitView(activity);
    }

    public RewardLayout createRewardLayout(boolean isFullScreen) {
        rewardLayout = new RewardLayout(activity, adModel, isFullScreen);
        return rewardLayout;
    }

    /**
     * Where the page's video stood when the page last left it; no file records one, so none (null:
     * the video controller plays on from the start).
     */
    public com.bytedance.sdk.openadsdk.core.video.playback.PlaybackState getPlaybackState() {
        return null;
    }

    /** The page's bottom bar, which its end card and network watch drive as well. */
    public RewardBottomBar getBottomBar() {
        return bottomBar;
    }

    /**
     * Sets the page's views up once the layout stands (the countdown shows where the page has
     * one), then its top controls, its own content and the reward's config.
     */
    public void setupPlayerControls() {
        bottomBar.setBarVisible(showsBottomBar());
        bottomBar.setCloseVisible(false);
        setCountdownVisible(isCountdownVisible());
        initViews();
        updateViewVisibility();
        setupControls();
        setupRewardPage();
        initRewardConfig();
    }

    /** Sets the page's views to their first state. */
    public void initViews() {
    }

    /** Sets the page's top controls up; a page that has none of its own leaves them. */
    public void setupControls() {
    }

    /** Sets the page's own content up once its views and controls stand. */
    protected void setupRewardPage() {
    }

    /** Whether the page plays its own video (and shows its end card after it). */
    public boolean isMediaActive() {
        return mediaController.isActive();
    }

    /** A page the activity opened for its result answered (requestCode as it was opened). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The state the page's playable reports (0: it is over). */
    public void onPlayableStateChanged(int state) {
    }

    /** Takes up the ad's reward config (a page whose counts come from its video has none). */
    protected void initRewardConfig() {
    }

    /** Shows the layout's first state: the views and the countdown as the config now gives them. */
    protected void initLayoutState() {
        updateViewVisibility();
        refreshCountdown();
    }

    /** The playable's view, which the page lays over its video: the end-card frame it joins to it, if any. */
    public View createPlayableView() {
        return endCardView;
    }

    /** The page's views stand. */
    public void onViewCreated() {
    }

    /** The page's views go. */
    public void onViewDestroyed() {
    }

    /** The page paused its video: the bar's countdown pauses with it. */
    public void onVideoPaused() {
        bottomBar.onVideoPaused(getPlayTime());
    }

    /** The video's play is over (completed, or cut short). */
    public void onPlayCompleted(boolean isCompleted) {
        refreshCountdown();
    }

    /** A click on one of the page's views: the skip skips, the close closes. */
    public void onClickView(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == ResourceFactory.ID_SKIP) {
            activity.skipVideo();
        } else if (v.getId() == ResourceFactory.ID_CLOSE) {
            activity.handleClose(0);
        }
    }

    /** The page shows again (the video plays on) or hides (it pauses). */
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            activity.resumeVideo();
        } else {
            activity.pauseVideoPlayback();
        }
    }

    /** Whether the user may close the page now. */
    public boolean canClose() {
        return isCloseEnabled() && !isCloseLocked();
    }

    /** The retain dialog a close before the reward asks for: the ad's reward dialog. */
    public RewardDialogManager.RenderResult createEndCardRequest(EndCardCallback callback) {
        RewardDialogStrategy strategy = new RewardDialogStrategy(activity, adModel);
        strategy.mergeExtras(getDialogExtras());
        RewardDialogManager.RenderResult result = strategy.createSkipResult(callback);
        EndCardHelper.track(result);
        return result;
    }

    /** The values the page's dialogs report with: the page's extra info. */
    protected Map<String, Object> getDialogExtras() {
        return new HashMap<>(activity.getExtraInfo());
    }

    /** The seconds of the reward still to run, counted as a share of the video (the widget's count). */
    protected int getPercentPlayTime() {
        return Math.max(0, getTotalSeconds() - getPlayedSeconds());
    }

    /** On each tick of the video. */
    public void onProgressUpdate() {
        refreshCountdown();
    }

    /** Brings the countdown up to date. */
    protected void refreshCountdown() {
        updateCountdown();
    }

    /** Shows the countdown in the bar; a page with none shows nothing. */
    protected void updateCountdown() {
    }

    public void updateViewVisibility() {
    }

    public void refreshRewardState() {
    }

    /** The user asked to skip the video. */
    public void requestSkip() {
        finished = true;
        refreshCountdown();
    }

    /** The page is left: the user closed it. */
    public void onPageLeave() {
    }

    protected void releaseVideo() {
        activity.releaseVideo();
    }

    /** The milliseconds of the video played. */
    public long getPlayTime() {
        return activity.getPlayedMillis();
    }

    protected int getPlayedSeconds() {
        return (int) (activity.getPlayedMillis() / 1000);
    }

    /** The video's length in whole seconds. */
    protected int getTotalSeconds() {
        return (int) (activity.getDurationMillis() / 1000);
    }

    /** The seconds the reward takes: on a video page, the video's length. */
    public int getRewardDuration() {
        return getTotalSeconds();
    }

    /**
     * The seconds still to play; the count in the bar and the one the page keeps are the same
     * on a video page, so isWidget picks neither.
     */
    protected int getRemainingSeconds(boolean isWidget) {
        return Math.max(0, getTotalSeconds() - getPlayedSeconds());
    }

    /** Shows how far the reward has come: the progress bar's share of the seconds played. */
    protected void applyRewardProgress(int remainingSeconds) {
        int total = getTotalSeconds();
        if (rewardLayout != null && total > 0) {
            rewardLayout.setProgress(100 * (total - remainingSeconds) / total);
        }
    }

    protected int getRenderType() {
        return adModel.getRenderType();
    }

    protected boolean showsBottomBar() {
        return false;
    }

    public int getRewardType() {
        return 0;
    }

    public boolean supportsInteraction() {
        return false;
    }

    protected boolean isVideoReward() {
        return false;
    }

    public boolean supportsReward() {
        return false;
    }

    public boolean supportsVideoReward() {
        return false;
    }

    protected boolean isAutoPlayEnabled() {
        return false;
    }

    protected boolean isEndCardAllowed() {
        return false;
    }

    public boolean isFullScreenAd() {
        return false;
    }

    public boolean hasEndCard() {
        return false;
    }

    public boolean isCloseEnabled() {
        return true;
    }

    public boolean isCloseLocked() {
        return false;
    }

    /** Whether the page shows the ad alone, its bars hidden; no file turns that on (false). */
    public boolean isImmersive() {
        return false;
    }

    /** Whether a dialog of the controller's shows over the page. */
    public boolean isDialogShowing() {
        return false;
    }

    /** Whether the page's reward is reached. */
    public boolean isRewardAchieved() {
        return false;
    }

    /** The page's video part is over: isStop when it ended before the video's end. */
    public void onPlayComplete(boolean isStop) {
    }

    /** Whether the page shows its close button once its video part is over. */
    public boolean isCloseButtonVisible() {
        return true;
    }

    public boolean isCountdownVisible() {
        return true;
    }

    /** Whether the page's ad is a video ad. */
    public boolean isVideoAd() {
        return true;
    }

    /** The kind of page the controller builds (its layout type); 0 on a plain video page. */
    public int getPlayerType() {
        return 0;
    }

    /** Whether the page's sound may be turned off. */
    public boolean isMuteEnabled() {
        return true;
    }

    /** The page's size (dp) when none was measured: the screen's. */
    protected float[] getDefaultSize() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new float[]{metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density};
    }

    /** Shows or hides the page's countdown. */
    public void setCountdownVisible(boolean visible) {
        if (rewardLayout != null) {
            rewardLayout.setCountdownVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The page's view is attached (a page that binds its content to it does so). */
    public void onViewAttached(View view) {
    }

    /** The page was laid out anew. */
    public void onLayoutRefresh() {
    }

    /** The page's window is gone. */
    public void onDetach() {
    }

    /** The page is no longer seen (the activity stopped). */
    public void onHostStop() {
    }

    /** The values the page adds to its events' map (a page of several ads: where it stands). */
    public void fillReportParams(Map<String, Object> map) {
    }

    /** The values the page adds to its show event's map. */
    public void fillShowParams(Map<String, Object> map) {
    }

    /** The values the page adds to its events' JSON. */
    public void fillJsonExtras(JSONObject object) {
    }

    /** A second of the page went by (a page that plays no video of the activity's is ticked so). */
    public void tickPage() {
        shownSeconds++;
        onTick();
    }

    /** The page's own work each second it shows. */
    protected void onTick() {
    }

    /** The page's setup is over: its layout shows its content. */
    protected void onSetupFinished() {
        if (rewardLayout != null) {
            rewardLayout.onSetupFinished();
        }
    }

    /** The page shows again (the activity resumed): a page that plays content of its own plays it on. */
    public void startCurrentPage() {
    }

    /** The page no longer shows (the activity paused): a page that plays content of its own pauses it. */
    public void pauseCurrentVideo() {
    }

    /** The page's sound goes off (true) or on: the sound button shows it. */
    public void setVideoMute(boolean mute) {
        bottomBar.setMuteState(mute);
    }

    /** A view of the page stands (a page that plays content of its own binds it to that). */
    public void bindView(View view) {
    }
}
