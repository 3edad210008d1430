/*
 * Runs the end-card phase that follows a video ad. It builds a web card and/or a static card for
 * the ad, picks the current card, and passes lifecycle, layout, progress and reward events to that
 * card. Call setup first to supply the bottom bar, the download controller, the flags and the
 * size; initialize then creates and binds the cards once. The countdown methods share
 * countdownMillis and update the bottom bar label as it changes. finishReward closes the page,
 * stops the cards, reports an event and shows the reward view, and the completed, reward-valid and
 * paused flags decide when it acts.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.control;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.app.ProgressStats;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.VideoRewardController;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.EndCardPage;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.StaticEndCard;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.WebEndCard;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.util.ScreenMetrics;
import com.bytedance.sdk.openadsdk.core.component.reward.view.RewardView;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdStatusInfo;
import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.TypeConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;
import com.bytedance.sdk.openadsdk.core.policy.DailyLimitCounter;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Holds the current card in endCard. Every forwarding method checks endCard for null, so an ad
 * with no usable card turns those calls into no-ops.
 */
public class EndCardController {
    private final TTBaseVideoActivity activity;
    private AdData adModel;
    private AdComponentHost adSessionInfo;
    /**
     * Kept so that updateAdModel can build a web card later on the same container.
     */
    private AbstractEndCardFrameLayout endCardLayout;
    /**
     * 结尾页是否已关闭
     */
    private boolean isClosed = false;
    /**
     * Set from outside through setVideoCompleted. Together with isRewardValid it decides
     * isRewardReady, and it also lets finishReward run.
     */
    private final AtomicBoolean isVideoCompleted = new AtomicBoolean(false);
    /**
     * Seeded in initRewardInfo from the ad's auto-close setting. It can be read from other
     * threads, which is why it is atomic.
     */
    private final AtomicBoolean isRewardValid = new AtomicBoolean(false);
    /**
     * 倒计时剩余时间
     */
    private int countdownMillis = -1;
    /**
     * 当前页面是处于暂停状态
     */
    private boolean paused;
    private final RewardView rewardView;
    /**
     * 页面初始化状态
     */
    private boolean isInitialized;
    private boolean isRewardedAd;
    /**
     * 静态结尾页
     */
    private StaticEndCard staticEndCard;
    /**
     * 动态结尾页
     */
    private WebEndCard webEndCard;
    private RewardBottomBar videoController;
    private RewardDownloadController playListener;
    /**
     * The maximum reward count, clamped in initRewardInfo from the reward controller's duration.
     */
    private int rewardCount = 0;
    private String rewardTag;
    /**
     * Computed in initialize from the daily limit for this ad's id code. When it is true,
     * updateContentSize leaves the content size and window padding unchanged.
     */
    private boolean isBlocked;
    /**
     * 当前结尾页内容
     */
    private EndCardPage endCard;
    /**
     * 结尾页内容宽度
     */
    private int contentWidth;
    /**
     * 结尾页内容高度
     */
    private int contentHeight;


    /**
     * The reward view is created here, once per controller, so updateAdModel can rebind it to a
     * new ad without rebuilding it.
     */
    public EndCardController(TTBaseVideoActivity activity) {
        this.activity = activity;
        rewardView = new RewardView(activity);
    }

    /**
     * Runs only on the first call; later calls return at once, even with a different ad. setup
     * must run before this method, because bindEndCards reads the bottom bar and the download
     * controller it stores. isBlocked is computed after the cards are created, so card creation
     * never sees it.
     */
    public void initialize(AdData adModel, AdComponentHost adSessionInfo, MultiProcessState multiProcessState,
                  AbstractEndCardFrameLayout endCardLayout) {
        if (isInitialized) {
            return;
        }
        isInitialized = true;

        this.adModel = adModel;
        this.adSessionInfo = adSessionInfo;
        rewardView.setAdModel(this.adModel);
        this.endCardLayout = endCardLayout;

        //初始化加载结尾页
        createEndCards(endCardLayout);
        //绑定结尾页回调
        bindEndCards(multiProcessState);

        // The ad id code is turned into a string key for the daily limit counter.
        isBlocked = DailyLimitCounter.isOverLimit(String.valueOf(AppUtils.getAdIdCode(this.adModel)));
    }

    //创建动态、静态结尾页
    void createEndCards(AbstractEndCardFrameLayout endCardLayout) {
        // When the video time is 1, no card is built. endCard then stays null and every forwarding
        // method does nothing.
        if (adModel.getVideoTime() == 1) return;

        //加载动态结尾页
        if (AdConditionUtils.isWebEndCardAllowed(adModel)) {
            // The width and height passed here are whatever setup gave. Later size changes from
            // updateContentSize reach the card only through updateWebEndCardSize or layoutEndCard.
            webEndCard = new WebEndCard(activity, adModel, rewardTag, contentWidth, contentHeight, isRewardedAd, this.endCardLayout);
        }
        //加载静态结尾页
        if (!TextUtils.isEmpty(VideoInfoHelper.getUrl(adModel))) {
            staticEndCard = new StaticEndCard(activity, adModel, rewardTag, contentWidth, contentHeight, isRewardedAd, this.endCardLayout);
        }

        //如果有动态结尾页优先用动态结尾页
        endCard = webEndCard == null ? staticEndCard : webEndCard;
    }

    //绑定结尾页回调
    public void bindEndCards(MultiProcessState multiProcessState) {
        // Both cards receive the same extra-info map from the activity, together with the bottom
        // bar's current state.
        Map<String, Object> extraHolder = activity.getExtraInfo();
        rewardView.setSessionInfo(adSessionInfo);
        if (webEndCard != null) {
            webEndCard.setProcessState(multiProcessState);
            webEndCard.init(isRewardedAd, extraHolder, videoController.getBarState());
            webEndCard.bindSession(playListener.getDownloadStarter(), adSessionInfo);
            // When the web card closes, it goes through finishReward with videoCompleted false.
            // That call only takes effect if the video has completed or the page is paused.
            webEndCard.setCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    finishReward(false);
                }
            });
            // Gives the web card the bottom bar, a skip path that finishes the video, and a way
            // back that restarts the video.
            webEndCard.setActionListener(new EndCardActionListener() {
                @Override
                public RewardBottomBar getVideoController() {
                    return videoController;
                }

                @Override
                public void onSkip() {
                    activity.finishVideo(true, true);
                }

                @Override
                public void onShowRewardPage() {
                    activity.restartVideo();
                }
            });
        }

        if (staticEndCard != null) {
            staticEndCard.init(isRewardedAd, extraHolder, videoController.getBarState());
            staticEndCard.bindSession(playListener.getDownloadStarter(), adSessionInfo);
        }
    }

    //循环展示提示吐司
    private void showTipToast() {
        // Checked before each display, so the repeating toast stops once the activity is
        // destroyed.
        if (activity.isDestroyed()) return;
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LinearLayout rootView = new LinearLayout(activity);
        // The background colour comes from a decoded string that Color.parseColor parses. The
        // padding below is 20 dp on the sides and 12 dp at the top and bottom.
        rootView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{32098, 65, 33, 33, 83, 84, 83, 90,
                80, 81})));
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(DisplayUtils.dpToPx(activity, 20.0f)
                , DisplayUtils.dpToPx(activity, 12.0f)
                , DisplayUtils.dpToPx(activity, 20.0f)
                , DisplayUtils.dpToPx(activity, 12.0f));

        TextView tvText = new TextView(activity);
        tvText.setTextColor(Color.WHITE);
        tvText.setText(decrypt_string.decrypt(new int[]{58944, 93623, 100866, 112962, 112760, 99232, 101013, 112017,
                99198, 114454, 111857, 72012, 93623, 112435, 95149, 96141, 93589}));
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rootView.addView(tvText);

        toast.setView(rootView);
        toast.show();

        // Posts itself again 6000 ms later, so a new long toast appears every six seconds for as
        // long as the activity is alive.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTipToast();
            }
        }, 6000);
    }

    private boolean isEndCardEnabled() {
        // True when a web card is allowed for this ad and the ad is not marked clickable.
        // shouldShowEndCard uses it as a way to pass even when the current card is not ready yet.
        return AdConditionUtils.isWebEndCardAllowed(adModel) && !AdConfig2.isClickable(adModel);
    }

    //计算结尾页内容区域尺寸
    private void updateContentSize() {
        try {
            // Leaves the size unchanged when the ad is not verified or is over its daily limit.
            // Any exception is also swallowed, so the earlier size stays in place.
            if (!AdStatusInfo.isVerified(adModel)) return;
            if (isBlocked) return;

            float[] scale2 = ScreenMetrics.getScreenSizes(activity.getApplicationContext()
                    , adModel.getShowRatio(), adModel.getSplashType());
            float pageWidth = scale2[0];
            float pageHeight = scale2[1];

            // A show ratio of exactly 100 uses the full screen size with no insets, and the decor
            // view padding is left alone.
            if (adModel.getShowRatio() == 100.0F) {
                contentWidth = (int) pageWidth;
                contentHeight = (int) pageHeight;
                return;
            }

            int[] paddings = ScreenMetrics.getInsets(activity.getApplicationContext()
                    , adModel.getShowRatio(), adModel.getMarginRatio()
                    , adModel.getSplashType());

            int pl = paddings[0];
            int pt = paddings[1];
            int pr = paddings[2];
            int pb = paddings[3];

            // Example: a page of 1080 by 1920 with insets 40, 60, 40 and 60 gives content of 1000
            // by 1800. The same inset numbers go through dpToPx when they are applied as decor
            // padding.
            contentWidth = (int) (pageWidth - pl - pr);
            contentHeight = (int) (pageHeight - pt - pb);

            View decorView = activity.getWindow().getDecorView();
            decorView.setPadding(DisplayUtils.dpToPx(activity, pl)
                    , DisplayUtils.dpToPx(activity, pt)
                    , DisplayUtils.dpToPx(activity, pr)
                    , DisplayUtils.dpToPx(activity, pb));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Readiness is checked in one of two ways, chosen by the ad's load-check flag: fully loaded
     * when the flag is on, finished otherwise. Either way the current card must also be playable.
     */
    public boolean shouldShowEndCard() {
        boolean checkLoaded = VideoInfoHelper.isLoadCheckEnabled(adModel);
        String tag = decrypt_string.decrypt(new int[]{31429, 151, 160, 178, 164, 183, 161, 131, 176, 169, 169, 146, 160,
                167, 147, 172, 160, 178, 136, 164, 171, 164, 162, 160, 183});
        boolean ready;
        if (checkLoaded) {
            Logger.log(tag, decrypt_string.decrypt(new int[]{64859, 56, 58, 53, 123, 40, 51, 52, 44, 123, 62, 53, 63, 123, 56,
                    58, 41, 63, 123, 61, 52, 55, 55, 52, 44, 123, 49, 40}));
            ready = isEndCardLoaded();
        } else {
            Logger.log(tag, decrypt_string.decrypt(new int[]{14276, 167, 165, 170, 228, 183, 172, 171, 179, 228, 161, 170, 160,
                    228, 167, 165, 182, 160, 228, 162, 171, 168, 168, 171, 179, 228, 174, 183, 228, 147, 161, 166, 146,
                    173, 161, 179, 135, 168, 173, 161, 170, 176}));
            ready = isEndCardFinished();
        }
        // Example: the card is playable but not loaded, and a web card is allowed on an ad that is
        // not clickable, so the result is still true.
        return isEndCardPlayable() && (ready || isEndCardEnabled());
    }

    /**
     * Starts the countdown here only when the ad does not preload. The bottom bar is then set to
     * unpaused, not skippable and not closeable, and the skip control is hidden for a static card.
     * The content size is recomputed before the card is prepared and put into state 1.
     */
    public void prepareEndCardPage() {
        if (!AdConfig3.shouldPreload(adModel)) {
            startCountdownIfNeeded();
        }
        videoController.setCountdownPaused(false);
        videoController.setSkipEnabled(false);
        videoController.setAdExtra(adModel.getExtraJson());
        videoController.setCloseable(false);
        videoController.setShowSkip(!(endCard instanceof StaticEndCard));
        updateContentSize();
        if (endCard != null) {
            endCard.prepare();
            endCard.setState(1);
        }
    }

    //显示结尾页内容
    public void showEndCardPage() {
        if (endCard != null) {
            endCard.display();
        }
    }

    //开始结尾页倒计时
    public void startCountdown() {
        // Each call takes one second off the countdown and refreshes the label, unlike
        // startCountdownIfNeeded, which only sets and shows the starting value.
        countdown(1000);
    }

    //视频播放完成并且激励有效
    public boolean isRewardReady() {
        // Both the video-completed flag and the reward-valid flag must be set.
        return isVideoCompletedFlag() && isRewardValid.get();
    }

    //结尾页是否可见
    public boolean isEndCardVisible() {
        return endCard != null && endCard.isVisible();
    }

    //静态结尾页是否就绪
    public boolean isStaticEndCardReady() {
        return staticEndCard != null && staticEndCard.isReady();
    }

    //重置结尾页状态
    public void resetEndCard() {
        setEndCardPaused(false);
        if (webEndCard != null) {
            webEndCard.releaseWebPage();
            webEndCard.stop();
        }

        if (isClosed) {
            hideRewardView();
        }

        if (staticEndCard != null) {
            endCard = staticEndCard;
        }
    }

    //初始化激励信息
    public void initRewardInfo() {
        // Relies on initialize having stored the ad. ProgressStats.reported is a static flag, so
        // setting it here affects every user of that class.
        rewardCount = AdConfig3.clampMaxCount(
                adModel, activity.getRewardController().getRewardDuration());
        isRewardValid.set(AdConfig3.isAutoClose(adModel));
        ProgressStats.reported = true;
    }

    //结尾页资源是否加载完成
    public boolean isEndCardLoaded() {
        return endCard != null && endCard.isLoaded();
    }

    //释放结尾页资源
    public void releaseWebEndCard() {
        // Releases the web page only while the static card is current, so a web card that is
        // showing is never torn down by this call.
        if (endCard == staticEndCard) {
            if (webEndCard != null) {
                webEndCard.releaseWebPage();
                webEndCard.stop();
            }
        }
    }

    //页面标识
    public String getEndCardLabel() {
        // Falls back to a fixed decoded label when there is no current card.
        return endCard != null ? endCard.getLabel() : decrypt_string.decrypt(new int[]{46302, 187, 176, 186, 189, 191, 172, 186});
    }

    //结尾页是否可交互
    public boolean isEndCardPlayable() {
        return endCard != null && endCard.isPlayable();
    }

    //结尾页是否暂停
    public boolean isPaused() {
        return paused;
    }

    //开始结尾页倒计时
    public void startCountdownIfNeeded() {
        if (AdConditionUtils.shouldSkipCountdown(adModel)) return;
        // No countdown starts when the ad says to skip it, or when the reward is already earned.
        if (isRewardReady()) return;

        // Example: a static card whose stuck count is 5 gives 5000 ms. countdown(0) then shows "5"
        // plus a suffix without taking any time off. A negative duration is clamped to 0.
        countdownMillis = Math.max(getRewardDuration(adModel), 0) * 1000;
        countdown(0);
    }

    //是否加载出动态结尾页
    public boolean isWebEndCardReady() {
        return webEndCard != null && webEndCard.isPageReady();
    }

    //结尾页来源
    public String getEndCardSource() {
        // Falls back to a fixed one-character decoded string when there is no current card.
        return endCard != null ? endCard.getSource() : decrypt_string.decrypt(new int[]{54490});
    }

    //结尾页刷新
    public void onEndCardRefresh() {
        if (endCard != null) {
            endCard.refresh();
        }
    }

    public int getEndCardIndex() {
        return endCard != null ? endCard.getIndex() : 0;
    }

    //结尾页暂停
    public void onEndCardPause() {
        if (endCard != null) {
            endCard.pause();
        }
    }

    //设置结尾页参数
    public void setup(RewardBottomBar videoController, RewardDownloadController downloadController, boolean isRewardedAd, String rewardTag, int width, int height) {
        this.isRewardedAd = isRewardedAd;
        this.videoController = videoController;
        playListener = downloadController;
        this.rewardTag = rewardTag;
        contentWidth = width;
        contentHeight = height;
    }

    public AdSession getWebEndCardPage() {
        return webEndCard != null ? webEndCard.getSession() : null;
    }

    public boolean isWebEndCardVisible() {
        // Reports whether the web card has finished, not whether it is on screen. onVideoCompleted
        // branches on the same check.
        return webEndCard != null && webEndCard.isFinished();
    }

    //切换到静态结尾页
    public void switchToStaticEndCard() {
        if (staticEndCard != null) {
            endCard = staticEndCard;
        }
    }

    public void onEndCardResume() {
        if (endCard != null) {
            endCard.resume();
        }
    }

    //释放结尾页资源
    public void releaseEndCards() {
        if (staticEndCard != null) {
            staticEndCard.recycle();
        }
        if (webEndCard != null) {
            webEndCard.recycle();
        }
    }

    //是否展示过结尾页
    public boolean isEndCardDisplayed() {
        // Once closed, the page always counts as displayed. A web card counts only if it has
        // played, a static card always counts, and no card gives false.
        if (isClosed) return true;

        if (endCard instanceof WebEndCard) {
            return webEndCard.isPlayed();
        }

        return endCard instanceof StaticEndCard;
    }

    public void onVideoCompleted() {
        // Marks the page as paused first. That lets the finishReward call below pass its guard
        // even when the completed flag has not been set.
        setEndCardPaused(true);
        if (webEndCard != null && TypeConfig.isTypeOne(adModel)) {
            webEndCard.updateView();
        }
        if (webEndCard != null && webEndCard.isFinished()) {
            // A finished web card that has not completed, on a downloadable ad, is shown again.
            // Otherwise it only gets a state value.
            if (!webEndCard.isCompleted() && AdConfig2.isDownloadable(adModel)) {
                showWebEndCard();
            } else {
                // State 2 when the reward controller is the reward ad's (VideoRewardController), else 0.
                webEndCard.setState(activity.getRewardController() instanceof VideoRewardController ? 2 : 0);
            }
        } else {
            // With no web card, or one that has not finished, the end phase closes straight away.
            finishReward(false);
        }

        // When both cards exist, the current card becomes the web card.
        if (staticEndCard != null && webEndCard != null) {
            this.endCard = webEndCard;
        }
    }

    public int getRewardCount() {
        return this.rewardCount;
    }

    public boolean isEndCardFinished() {
        return endCard != null && endCard.isFinished();
    }

    public void showWebEndCard() {
        if (webEndCard != null) {
            webEndCard.show();
        }
    }

    public long getEndCardDelay() {
        return webEndCard != null ? webEndCard.getDelay() : 0;
    }

    public boolean isVideoCompletedFlag() {
        return isVideoCompleted.get();
    }

    //当前是否处于动态结尾页
    public boolean isWebEndCard() {
        return endCard instanceof WebEndCard;
    }

    //取消展示结尾页
    public void onEndCardHidden() {
        if (endCard != null) {
            endCard.hide();
        }
    }

    //隐藏提示视图
    public void hideRewardView() {
        rewardView.hide();
    }

    //detach结尾页
    public void onPageDetached() {
        // Detaches before releasing, so the card leaves its parent before its resources are freed.
        if (endCard != null) {
            endCard.detach();
        }
        if (endCard != null) {
            endCard.release();
        }
    }

    public void resumeCountdown() {
        // Does nothing once the reward is ready. Otherwise, if a countdown has started, the
        // activity seeks to the remaining milliseconds and the label is refreshed without taking
        // time off.
        if (isRewardReady()) return;
        if (countdownMillis >= 0) {
            activity.seekTo(countdownMillis);
            countdown(0);
        }

        if (endCard != null) {
            endCard.resumeCountdown();
        }
    }

    //暂停结尾页
    public void pauseEndCards() {
        if (staticEndCard != null) {
            staticEndCard.onPause();
        }
        if (webEndCard != null) {
            webEndCard.onPause();
        }
    }

    //继续播放结尾页内容
    public void startEndCard() {
        if (endCard != null) {
            endCard.start();
        }
    }

    public void invalidateEndCard() {
        if (endCard != null) {
            endCard.invalidate();
        }
    }

    public void setVideoCompleted(boolean videoCompleted) {
        isVideoCompleted.set(videoCompleted);
    }

    public void handleResult(boolean result) {
        // A value of zero or more means startCountdownIfNeeded has run, so the paused video is
        // resumed before the card hears the result.
        if (countdownMillis >= 0) {
            activity.resumeVideo();
        }
        if (endCard != null) {
            endCard.onResult(result);
        }
    }

    //结尾页关闭时
    public void finishReward(boolean videoCompleted) {
        // Acts only after the video has completed or while the page is paused; otherwise the call
        // does nothing. Setting isClosed makes isEndCardDisplayed return true from then on, and
        // makes resetEndCard hide the reward view.
        if (isVideoCompletedFlag() || isPaused()) {
            isClosed = true;
            if (endCard != null) {
                endCard.onFinish();
                endCard.stop();
            }

            if (webEndCard != null) {
                webEndCard.clear();
                webEndCard.setFinished(true);
            }
            if (videoController != null) {
                videoController.onDismiss();
            }

            // The event carries 7 for rewarded ads and 8 otherwise, along with the ad id code, the
            // ad type name, the current card index and source, the log extra and the creative id.
            // It is built when the event manager runs the task, so it reads the card that is
            // current at that time.
            EventManager.getInstance().submit(new EventTask() {
                @Override
                public EventRequest createRequest() throws Exception {
                    int adId = AppUtils.getAdIdCode(adModel);
                    String adType = AppUtils.getTypeNameFromAd(adModel);
                    EventBuilder builder = EventBuilder.create().setErrorCode(isRewardedAd ? 7 : 8).setSdkVersion(String.valueOf(adId)).setAdType(adType);
                    int endCardIndex = getEndCardIndex();
                    builder.setRetryCount(endCardIndex).setSourceId(getEndCardSource());
                    builder.setRawMessage(adModel.getLogExtra()).setClickUrl(adModel.getCreativeId());
                    return builder;
                }
            });

            rewardView.showRewardPage();
            // The activity's close state is set to 8 only when the ad control config has a source.
            if (AdControlConfig.hasSource(adModel)) {
                activity.setCloseState(8);
            }

            videoController.setBarVisible(true);
            videoController.setCloseable(false);

            // Half a second later the bar is shown again. If it has not finished, it is switched
            // to its done state, and on rewarded ads with a ready web card the repeating tip toast
            // starts.
            activity.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoController.setBarVisible(true);
                    if (!videoController.isBarFinished()) {
                        videoController.setCountdownState(false, null, null, true, true);

                        if (isWebEndCardReady() && isRewardedAd) {
                            showTipToast();
                        }
                    }
                }
            }, 500);

            // Only a completed video also hides skip and resets the ad extra on the bar. The done
            // state is applied here only when the ad does not preload.
            if (videoCompleted) {
                if (!AdConfig3.shouldPreload(adModel)) {
                    videoController.setCountdownState(false, null, null, true, true);
                }
                videoController.setShowSkip(false);
                videoController.setAdExtra(adModel.getExtraJson());
            }
        }
    }

    public void setWebEndCardShown(boolean shown) {
        if (webEndCard != null) {
            webEndCard.setShown(shown);
        }
    }

    /**
     * Keeps the local paused flag and the web card's own flag in step. isPaused and finishReward
     * read the local one.
     */
    public void setEndCardPaused(boolean paused) {
        this.paused = paused;
        if (webEndCard != null) {
            webEndCard.setPaused(paused);
        }
    }

    public void updateWebEndCardSize(int width, int height) {
        if (webEndCard != null) {
            webEndCard.updateSize(width, height);
        }
    }

    /**
     * Rebinds the reward view and the cards to a new ad without going through initialize. A web
     * card is created on demand if needed. Without web-card permission the current card falls back
     * to the static card, which may be null.
     */
    public void updateAdModel(AdData adModel, AdComponentHost adSessionInfo) {
        this.adModel = adModel;
        this.adSessionInfo = adSessionInfo;

        rewardView.setAdModel(this.adModel);
        rewardView.setSessionInfo(this.adSessionInfo);

        if (AdConditionUtils.isWebEndCardAllowed(this.adModel)) {
            if (webEndCard == null) {
                webEndCard = new WebEndCard(activity, this.adModel, rewardTag
                        , contentWidth, contentHeight, isRewardedAd, endCardLayout);
            }
            endCard = webEndCard;
            // The same listeners as in bindEndCards are installed again, because the web card may
            // be a new one created just above.
            webEndCard.setCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    finishReward(false);
                }
            });
            webEndCard.setActionListener(new EndCardActionListener() {
                @Override
                public RewardBottomBar getVideoController() {
                    return videoController;
                }

                @Override
                public void onSkip() {
                    activity.finishVideo(true, true);
                }

                @Override
                public void onShowRewardPage() {
                    activity.restartVideo();
                }
            });
        } else {
            endCard = staticEndCard;
        }
        // Reinitialises the chosen card with the new ad and session, then refreshes the views. Any
        // failure here is swallowed, leaving the card as it was.
        try {
            if (endCard != null) {
                endCard.setAdModel(this.adModel);
                endCard.init(isRewardedAd, activity.getExtraInfo(), videoController.getBarState());
                endCard.bindSession(playListener.getDownloadStarter(), this.adSessionInfo);
                refreshEndCardViews();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Posted to the activity's handler, so the tip is shown from that handler's thread. Empty or
     * null text is dropped there.
     */
    public void showTip(String tip) {
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(tip)) {
                    return;
                }
                rewardView.showTip(tip);
            }
        });
    }

    //刷新结尾页视图
    public void refreshEndCardViews() {
        Logger.log(decrypt_string.decrypt(new int[]{5845, 135, 176, 162, 180, 167, 177, 147, 160, 185, 185, 130, 176, 183,
                131, 188, 176, 162, 152, 180, 187, 180, 178, 176, 167})
                , decrypt_string.decrypt(new int[]{15200, 19, 20, 1, 18, 20, 44, 15, 1, 4, 37, 14, 4, 35, 1, 18, 4}));

        // The web card is refreshed unless the ad is both type one and autoplay. onVideoCompleted
        // updates type-one ads itself.
        if (webEndCard != null && (!TypeConfig.isTypeOne(adModel) || !AdConfig2.isAutoPlay(adModel))) {
            webEndCard.updateView();
        }

        if (staticEndCard != null) {
            staticEndCard.updateView();
        }
    }

    public void updateExtraInfo(Map<String, Object> map) {
        if (endCard != null) {
            endCard.putExtraInfo(map);
        }
    }

    public void notifyRewardResult(boolean success, int code, String message) {
        if (endCard != null) {
            endCard.onRewardResult(success, code, message);
        }
    }

    public void sendJson(JSONObject json) {
        if (endCard != null) endCard.sendJson(json);
    }

    /**
     * Only the static card receives the render result; without a static card the result is
     * dropped.
     */
    public void setRenderResult(RenderResult result) {
        if (staticEndCard == null) {
            return;
        }
        staticEndCard.setExtraInfo(result);
    }

    /**
     * Chooses the source of the countdown length by card type: the stuck count for a static card,
     * the countdown seconds from the condition utils for a web card, and 0 when there is no card
     * or no model.
     */
    private int getRewardDuration(AdData model) {
        if (model == null) return 0;
        if (endCard instanceof StaticEndCard) {
            return model.getStuckCount();
        } else if (endCard instanceof WebEndCard) {
            return AdConditionUtils.getCountdownSeconds(model);
        }
        return 0;
    }

    private void countdown(long delta) {
        // Integer division truncates toward zero, so the starting -1 ms and anything under 1000 ms
        // give 0, and the bar is put into its done state. For example, 3500 ms shows "3".
        int current = countdownMillis / 1000;
        if (!AdConfig3.shouldPreload(adModel)) {
            if (current > 0) {
                videoController.setCountdownState(false, current + decrypt_string.decrypt(new int[]{27443, 64}), null, false, false);
            } else {
                videoController.setCountdownState(false, null, null, true, true);
            }
        }
        // Time is taken off only while at least one whole second remains, so the value never drops
        // below the last value under 1000 ms. The activity is told the same delta.
        if (current > 0) {
            countdownMillis -= delta;
            activity.onCountdownTick(delta);
        }
    }

    public void layoutEndCard(int width, int height) {
        if (endCard != null) {
            endCard.onLayout(width, height);
        }
    }

    public void setEndCardMute(boolean mute) {
        if (endCard != null) {
            endCard.setMute(mute);
        }
    }

    public void onVideoProgress(long current, long total, int endType) {
        if (endCard != null) {
            endCard.onProgress(current, total, endType);
        }
    }

    /**
     * Called by a web card when it closes; the controller answers by trying to finish the reward
     * phase.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * Lets a web card reach the bottom bar, ask to skip to the end of the video, or ask to restart
     * the video.
     */
    public interface EndCardActionListener {
        RewardBottomBar getVideoController();

        void onSkip();

        void onShowRewardPage();
    }
}
