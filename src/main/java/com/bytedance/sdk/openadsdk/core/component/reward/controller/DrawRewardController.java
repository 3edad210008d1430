/*
 * Drives a paged video reward screen whose item list is the primary ad plus ads parsed from its
 * dynamic template JSON array, which onViewCreated builds. setupRewardPage then gives that list to
 * the layout's adapter and registers a pager listener. The listener binds each selected
 * DrawVideoPage, attaches a per-page listener, and pushes the item's data to videoController. Each
 * tick refreshes the reward bar, advances the watch counters and may show a tip. Watched time
 * comes from page progress callbacks during playback and from item tick durations otherwise, and
 * the reward fires once when it reaches the interval. onViewCreated must run before
 * setupRewardPage and the ticks, since both index into drawItems.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.BaseStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.DialogStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.EndCardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogManager.RenderResult;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPagerHelper;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawVideoPage;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.SwiperItemBase;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.DrawRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ReportConfig;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：竖版激励视频逻辑.
 */
public class DrawRewardController extends RewardBaseController {
    /**
     * Slot 0 always holds the primary ad. The remaining slots hold ads parsed from the dynamic
     * template array, in array order (see onViewCreated).
     */
    private final List<SwiperItemBase> drawItems = new ArrayList<>();
    /**
     * The page last bound by bindPage. It stays null until a non-null page is bound, and a later
     * null page leaves the previous one in place.
     */
    private DrawVideoPage currentDrawPage;

    // 已累计的播放时长
    private int playedDuration = 0;
    // 已计入倒计时的时长
    private int watchedSeconds = 0;
    // 当前视频所在位置
    private int currentIndex = 0;

    /**
     * Raw pager position, which can exceed the item count. currentIndex is this value wrapped by
     * the item count.
     */
    private int pageIndex = 0;
    /**
     * One-based number of the furthest page selected so far. Selecting positions 0, 3 and then 1
     * leaves it at 4.
     */
    private int maxPageReached = 0;

    /**
     * 是否已满足奖励条件
     */
    private final AtomicBoolean rewardTriggered = new AtomicBoolean(false);

    /**
     * 是否已切换过页面
     */
    private final AtomicBoolean pageLoaded = new AtomicBoolean(false);

    public DrawRewardController(TTBaseVideoActivity activity, AdData data) {
        super(activity, data);
    }

    /**
     * Pushes the current item's ad data and play params, plus the bound page's video model, to
     * videoController. Any of these may be null. currentIndex must be within drawItems or get()
     * throws.
     */
    private void refreshCurrentItem() {
        SwiperItemBase item = drawItems.get(currentIndex);
        videoController.bindPlayer(item != null ? item.getAdData() : null,
                currentDrawPage != null ? currentDrawPage.getVideoModel() : null,
                item != null ? item.getPlayParams() : null);
        videoController.setExtraInfo(activity.getExtraInfo());
    }

    /**
     * Returns null when rewardLayout is another layout type. Callers that null-check the result
     * then skip the draw-specific work.
     */
    private DrawRewardLayout getRewardLayout() {
        if (rewardLayout instanceof DrawRewardLayout) {
            return (DrawRewardLayout) rewardLayout;
        }
        return null;
    }

    @Override
    protected void onTick() {
        refreshRewardBar();
        updateWatchProgress();
        maybeShowEndCard();
    }

    private void refreshRewardBar() {
        int progress = getPlayedSeconds();
        // True once progress is at or past endThreshold; the clamp makes any overshoot count as
        // 0. With endThreshold 15, progress 20 gives true and progress 10 gives false.
        boolean hasReachedInterval = Math.max(0, endThreshold - progress) == 0;

        int retryCount = ReportConfig.getRetryCount(adModel);
        int delayCount = ReportConfig.getDelayCount(adModel);

        // Finish is enabled only when the interval is reached and delayCount is 0. A delayCount of
        // 1 sets a finish tip instead, and any other value gives neither.
        boolean finishEnabled = hasReachedInterval && delayCount == 0;
        String finishTip = null;
        if (hasReachedInterval && delayCount == 1) {
            finishTip = decrypt_string.decrypt(new int[]{59307, 92760, 92268});
        }

        // A retryCount of 0 selects the shadowed bar with the longer suffix. Any other value gives
        // the plain bar.
        boolean isRetryMode = retryCount == 0;

        String rewardTip;
        boolean showShadow;

        if (isRetryMode) {
            // Uses the max-interval countdown: with a max interval of 30 and 12 watched seconds,
            // the tip starts with 18. At 0 or below, a fixed text replaces the count.
            int count = getRemainingSeconds(false);
            if (count > 0) {
                rewardTip = count + decrypt_string.decrypt(new int[]{42499, 112, 127501, 128492, 81541, 128469, 130901, 128178});
            } else {
                rewardTip = decrypt_string.decrypt(new int[]{15436, 107722, 94106, 89692, 93907});
            }
            showShadow = true;
        } else {
            int remain = getRemainingSeconds(false);
            if (remain > 0) {
                rewardTip = remain + decrypt_string.decrypt(new int[]{47939, 48});
            } else {
                rewardTip = decrypt_string.decrypt(new int[]{15436, 107722, 94106, 89692, 93907});
            }
            showShadow = false;
        }

        // Progress uses the interval-based remainder, not the max-based one shown in the tip. With
        // an interval of 15, a max of 30 and 12 watched seconds, progress gets 3 while the tip
        // shows 18.
        applyRewardProgress(getRemainingSeconds(true));
        controls.updateRewardBar(showShadow, rewardTip, finishTip, finishEnabled, hasReachedInterval);
    }

    /**
     * Checks the interval on every tick. The counters advance here only while the current page is
     * not playing; during playback onProgress feeds both counters instead. watchedSeconds rises by
     * at most one per tick and never passes playedDuration here. For example, playedDuration 5 and
     * watchedSeconds 3 gives 4.
     */
    private void updateWatchProgress() {
        int threshold = ReportConfig.getIntervalSeconds(adModel);
        boolean meetThreshold = threshold <= watchedSeconds;

        // The reward check runs before the playing check, so it fires even mid-playback. The flag
        // limits it to once, and a threshold of 0 fires on the first tick.
        if (meetThreshold && !rewardTriggered.get()) {
            activity.notifyReward(0);
            activity.markRewarded();
            rewardTriggered.set(true);
        }
        if (currentDrawPage != null && currentDrawPage.isPlaying()) {
            return;
        }
        SwiperItemBase item = drawItems.get(currentIndex);
        int duration = item.getTickDuration();
        // Zero or negative tick durations are skipped, so playedDuration never shrinks here.
        if (duration > 0) {
            playedDuration += duration;
        }

        if (watchedSeconds < playedDuration) {
            watchedSeconds++;
        }
    }

    private void maybeShowEndCard() {
        // pageLoaded becomes true on the first onPageSelected call. The tip is therefore possible
        // only before any page change, and it is shown again on every tick that qualifies.
        if (shownSeconds > ReportConfig.getTimeout(adModel)
                && !pageLoaded.get()
                && getRewardLayout() != null) {
            getRewardLayout().showTip();
        }
    }

    @Override
    protected int getPlayedSeconds() {
        return watchedSeconds;
    }

    @Override
    protected int getPercentPlayTime() {
        // Goes negative once watchedSeconds passes the interval: an interval of 15 with 20 watched
        // seconds gives -5.
        return ReportConfig.getIntervalSeconds(adModel) - watchedSeconds;
    }

    /**
     * 计算剩余时间，而不是已播放时间
     *
     * @return 剩余时间
     */
    @Override
    protected int getRemainingSeconds(boolean isDelayMode) {
        // With true, the remainder is counted against the reward interval. With false, it is
        // counted against the max interval.
        if (isDelayMode) {
            return getPercentPlayTime();
        }
        return ReportConfig.getMaxInterval(adModel) - watchedSeconds;
    }

    @Override
    public View createContentView() {
        return ResourceFactory.createDrawLayout(activity);
    }

    @Override
    public void onViewDestroyed() {
        // Base cleanup runs first, then each item and the adapter release their players.
        super.onViewDestroyed();
        if (drawItems != null) {
            for (SwiperItemBase item : drawItems) {
                item.release();
            }
        }
        if (getRewardLayout() != null) {
            getRewardLayout().getAdapter().release();
        }
    }

    @Override
    public int getPlayerType() {
        return getLayoutType(adModel);
    }

    @Override
    public void setupControls() {
        controls.setVisible(true);
        controls.setStyle(adModel.getTopBarStyle());
        controls.setTimerVisible(true);
        controls.setSoundVisible(true);
    }

    @Override
    public void startCurrentPage() {
        // A blocked state bridge skips everything, including the base start.
        if (stateBridge.isBlocked()) {
            return;
        }
        // Any exception here, including from a null draw layout, is only logged, and the base
        // start still runs.
        try {
            DrawVideoPage page = getRewardLayout().getViewPager().getPage(pageIndex);
            if (page != null) {
                page.resumeVideo();
            }
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{49875, 176, 166, 177, 186, 176, 243, 243, 161, 182, 160, 166, 190, 182, 243, 182, 171, 176, 182, 163, 167, 186, 188, 189, 233}) + e.getMessage());
        }

        super.startCurrentPage();
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // Sends a one-key JSON object set to false through the state bridge, then pauses playback.
        JSONObject obj = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{13810, 132, 155, 129, 155, 144, 158, 151});
        try {
            obj.put(key, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stateBridge.send(obj);
        pauseCurrentVideo();
    }

    @Override
    public void pauseCurrentVideo() {
        // The base pause runs first, then the page at the raw pageIndex is paused. Exceptions are
        // logged and not rethrown.
        super.pauseCurrentVideo();
        try {
            DrawVideoPage page = getRewardLayout().getViewPager().getPage(pageIndex);
            if (page != null) {
                page.pauseVideo();
            }
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{44583, 68, 82, 69, 78, 68, 7, 87, 70, 82, 84, 66, 7, 66, 95, 68, 66, 87, 83, 78, 72, 73, 29}) + e.getMessage());
        }
    }

    @Override
    public boolean isVideoAd() {
        // A material type of 2 counts as video. This flag is passed to every SwiperItemBase
        // created in onViewCreated.
        return adModel.getMaterialType() == 2;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // The primary item is the only one created with the last argument true, and it always sits
        // at slot 0.
        drawItems.add(new SwiperItemBase(activity, adModel, eventTag, isVideoAd(), true));
        try {
            // A JSON failure keeps the items already added. If the third array element fails to
            // parse, the list holds the primary ad and the first two parsed ads.
            JSONArray array = new JSONArray(adModel.getDynamicTemplate());
            for (int i = 0; i < array.length(); i++) {
                AdData data = AdParser.parse(array.getJSONObject(i));
                drawItems.add(new SwiperItemBase(activity, data, eventTag, isVideoAd(), false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The counter is set only after the list is complete, so the primary and all parsed items
        // share playCounter.
        for (SwiperItemBase item : drawItems) {
            item.setCounter(playCounter);
        }
    }

    @Override
    public void setVideoMute(boolean state) {
        // Mute goes to the bound page and also to every item, so pages created later start with
        // the same state.
        super.setVideoMute(state);
        if (currentDrawPage != null) {
            currentDrawPage.setMute(state);
        }
        for (SwiperItemBase item : drawItems) {
            item.setMute(state);
        }
    }

    @Override
    protected void setupRewardPage() {
        // onSetupFinished runs even when the layout is not a DrawRewardLayout. In that case no
        // adapter items or pager listener are set.
        rewardLayout.setLayoutVisible(true);
        if (getRewardLayout() != null) {
            getRewardLayout().getAdapter().setItems(drawItems);
            getRewardLayout().getPagerHelper().setPageListener(new DrawPagerHelper.PageListener() {
                @Override
                public void onFirstPageShown() {
                    // The first page resets the wrapped index and preloads slot 1 only when at
                    // least one parsed ad exists. It does not set pageLoaded.
                    currentIndex = 0;
                    bindPage(getRewardLayout().getViewPager().getPage(0));
                    refreshCurrentItem();
                    // 预加载下一个视频
                    if (drawItems.size() > 1) {
                        drawItems.get(1).preload();
                    }
                    activity.updateTopBar(false, true);
                }

                @Override
                public void onPageSelected(boolean isScrollLeft, int position, boolean isValid) {
                    // The progress event describes the page being left, with its one-based number
                    // and play duration, before the indexes move on.
                    int oldPageIndex = pageIndex;
                    if (currentDrawPage != null) {
                        activity.getEventLogger().sendProgressEvent(isScrollLeft, oldPageIndex + 1, currentDrawPage.getPlayDuration());
                    }
                    pageIndex = position;
                    maxPageReached = Math.max(maxPageReached, position + 1);
                    // Wraps the position around the item list: with 3 items, position 4 maps to
                    // item 1. The list always has at least the primary item once onViewCreated has
                    // run.
                    currentIndex = position % drawItems.size();
                    bindPage(getRewardLayout().getViewPager().getPage(position));
                    getRewardLayout().onPageChanged();
                    pageLoaded.set(true);
                }

                @Override
                public void onPageUnselected(boolean isScrollLeft, int position) {
                    // Deactivates the page being left, so only the bound page stays active.
                    DrawVideoPage page = getRewardLayout().getViewPager().getPage(position);
                    if (page != null) {
                        page.setActive(false);
                    }
                }

                // A null page keeps the previous currentDrawPage but clears videoPlaying. Either
                // way, the current item is pushed to videoController again.
                private void bindPage(DrawVideoPage page) {
                    if (page != null) {
                        currentDrawPage = page;
                        currentDrawPage.setActive(true);
                        currentDrawPage.setPageListener(new DrawPageListener() {

                            @Override
                            public Map<String, Object> getExtraMap() {
                                return activity.getExtraInfo();
                            }

                            @Override
                            public void onVideoStart() {
                                videoPlaying = true;
                                getRewardLayout().setOverlayVisible(false);
                            }

                            @Override
                            public void onNextPage() {
                                if (ReportConfig.isEnabled(adModel) && getRewardLayout() != null) {
                                    // Advances one page past the raw position, and only when the
                                    // config flag is enabled and the draw layout exists.
                                    getRewardLayout().getViewPager().scrollToPage(pageIndex + 1);
                                }
                            }

                            @Override
                            public void onVideoPause() {
                                videoPlaying = false;
                                getRewardLayout().setOverlayVisible(true);
                            }

                            @Override
                            public void onProgress(int seconds) {
                                // During playback both counters rise together, so watchedSeconds
                                // keeps pace with the played time.
                                playedDuration += seconds;
                                watchedSeconds += seconds;
                            }
                        });
                        // The new listener reports only later changes, so the current playing
                        // state and overlay are read from the page directly. The overlay stays
                        // visible unless the page has finished.
                        videoPlaying = page.isPlaying();
                        getRewardLayout().setOverlayVisible(!page.isFinished());
                    } else {
                        videoPlaying = false;
                    }
                    refreshCurrentItem();
                }
            });
        }
        onSetupFinished();
    }

    /**
     * Callbacks a bound DrawVideoPage uses to report playback to the controller. bindPage installs
     * a new one each time it binds a page.
     */
    public interface DrawPageListener {
        Map<String, Object> getExtraMap();

        void onVideoStart();

        void onProgress(int seconds);

        void onNextPage();

        void onVideoPause();
    }

    /**
     * Returns 8 whatever the data.
     */
    public static int getLayoutType(AdData data) {
        return 8;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Needs a page already bound by bindPage, because currentDrawPage is used without a null
        // check.
        currentDrawPage.bindView(view);
    }

    /**
     * Requires non-null data, the flag enabled, and a non-empty dynamic template, which
     * onViewCreated parses as a JSON array.
     */
    public static boolean isValidDrawAd(AdData data) {
        if (data == null) return false;

        if (!ReportConfig.isFlagEnabled(data)) return false;

        return !TextUtils.isEmpty(data.getDynamicTemplate());
    }

    @Override
    public RewardLayout createRewardLayout(boolean isFullScreen) {
        DrawRewardLayout layout = new DrawRewardLayout(activity, adModel, isFullScreen);
        float width = cardWidth;
        float height = cardHeight;
        float[] size = {width, height};
        // A card size under 10 on either side falls back to the default size. For example, 300 by
        // 5 uses the default.
        if (size[0] < 10 || size[1] < 10) {
            size = getDefaultSize();
        }
        layout.setSize(size);
        // Stored so that getRewardLayout and the base class find this layout.
        rewardLayout = layout;
        return layout;
    }

    @Override
    public RenderResult createEndCardRequest(final EndCardCallback callback) {
        // The activity is told a dialog is showing. The wrapper then reports a dismissal to it on
        // cancel, confirm and dismiss, while onShow only forwards.
        activity.onDialogShow();
        BaseStrategy strategy = new DialogStrategy(activity, adModel);
        strategy.mergeExtras(getDialogExtras());
        return strategy.createSkipResult(new EndCardCallback() {
            @Override
            public void onCancel() {
                super.onCancel();
                if (callback != null) {
                    callback.onCancel();
                }
                activity.onDialogDismissed();
            }

            @Override
            public void onConfirm() {
                // Confirm also moves the pager one page past pageIndex and logs a code event after
                // the caller's callback runs.
                super.onConfirm();
                if (callback != null) {
                    callback.onConfirm();
                }

                activity.onDialogDismissed();

                if (getRewardLayout() != null) {
                    getRewardLayout().getViewPager().scrollToPage(pageIndex + 1);
                }
                activity.getEventLogger().sendCodeEvent(decrypt_string.decrypt(new int[]{39544, 10, 29, 15, 25, 10, 28, 39, 10, 29, 12, 25, 17, 22, 39, 28, 17, 25, 20, 23, 31, 39, 22, 29, 0, 12}), 0, decrypt_string.decrypt(new int[]{17331}));
            }

            @Override
            public void onDismiss() {
                // Unlike cancel and confirm, this does not call the super method.
                if (callback != null) {
                    callback.onDismiss();
                }
                activity.onDialogDismissed();
            }

            @Override
            public void onShow() {
                if (callback != null) {
                    callback.onShow();
                }
            }

        });
    }

    @Override
    public void fillReportParams(Map<String, Object> map) {
        super.fillReportParams(map);
        // Uses the raw pageIndex, while fillJsonExtras uses the wrapped currentIndex: with 3 items
        // at position 4, the map gets 5 and the JSON gets 2.
        map.put(decrypt_string.decrypt(new int[]{43720, 175, 186, 167, 189, 184, 151, 184, 167, 187}), pageIndex + 1);
        // Play duration is added only when a page is bound.
        if (currentDrawPage != null) {
            map.put(decrypt_string.decrypt(new int[]{15446, 50, 35, 36, 55, 34, 63, 57, 56}), currentDrawPage.getPlayDuration());
        }
    }

    @Override
    public void fillJsonExtras(JSONObject obj) {
        super.fillJsonExtras(obj);
        String key = decrypt_string.decrypt(new int[]{42057, 46, 59, 38, 60, 57, 22, 57, 38, 58});
        String extraKey = decrypt_string.decrypt(new int[]{31073, 5, 20, 19, 0, 21, 8, 14, 15});
        try {
            obj.put(key, currentIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the index cannot be stored, the method returns and the play duration is not
            // added.
            return;
        }
        try {
            obj.put(extraKey, currentDrawPage.getPlayDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draw mode fixes these flags: the close button is shown, and the countdown and mute are off.
     */
    @Override
    public boolean isCloseButtonVisible() {
        return true;
    }

    @Override
    public boolean isCountdownVisible() {
        return false;
    }

    @Override
    public boolean isMuteEnabled() {
        return false;
    }

}
