/*
 * Controls a full-screen video reward ad. updateCountdown only acts when preload config allows it,
 * and then turns the played and total seconds into bottom-bar text, a shared progress value and
 * reward progress. The single or multiple mode from AdConfig3 chooses whether skip text or a skip
 * control appears. setupPlayerControls and refreshRewardState set which bar, progress and
 * countdown views are visible, and leaving the page releases the video.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

/**
 * 视频激励控制器
 */
public class VideoRewardController2 extends RewardBaseController {

    public VideoRewardController2(TTBaseVideoActivity activity, AdData adModel) {
        super(activity, adModel);
    }

    @Override
    public boolean supportsVideoReward() {
        return isFullScreenAd();
    }

    @Override
    protected void updateCountdown() {
        if (!AdConfig3.shouldPreload(adModel)) {
            return;
        }
        // These two flags are always opposites.
        boolean isMultipleMode = !AdConfig3.isSingleMode();
        boolean isSingleMode = AdConfig3.isSingleMode();

        activity.setBottomBarVisibility(0);

        int playedTime = getPlayedSeconds();
        int totalTime = getTotalSeconds();

        String skipText = decrypt_string.decrypt(new int[]{43465, 74810, 75278});
        String emptyText = decrypt_string.decrypt(new int[]{9237});

        // Once playback passes the total or finished is set, the shared progress is reset to 0,
        // the bar gets its end state and the end-card page is shown.
        if (playedTime > totalTime || finished) {
            // 播放结束，进度归零
            com.bytedance.sdk.openadsdk.core.app.ProgressStats.progress = 0;
            bottomBar.setCountdownState(
                    playableEnabled,
                    playableEnabled ? decrypt_string.decrypt(new int[]{63487, 94073, 107561, 103919, 107872}) : emptyText,
                    !isMultipleMode ? emptyText : skipText,
                    isSingleMode,
                    true
            );
            activity.showEndCardPage();
        }
        else {
            // The progress value comes from the widget variant of getRemainingSeconds, and the
            // number in the bar text comes from the other variant.
            int rewardProgress = getRemainingSeconds(true);
            int percent = getRemainingSeconds(false);

            com.bytedance.sdk.openadsdk.core.app.ProgressStats.progress = rewardProgress;

            // Clicking becomes possible after endThreshold seconds or once the video finishes.
            // With endThreshold 5 and 6 seconds played, multiple mode shows the skip text and
            // single mode sets the skip flag.
            boolean canClick = getPlayedSeconds() > endThreshold || activity.isVideoFinished();

            boolean showGift = isMultipleMode && canClick;
            boolean showSkip = isSingleMode && canClick;

            bottomBar.setCountdownState(
                    playableEnabled,
                    percent + decrypt_string.decrypt(new int[]{30100, 231}) + (playableEnabled ? decrypt_string.decrypt(new int[]{57545, 111815, 111398, 96335, 111391, 113055, 111224}) : emptyText),
                    showGift ? skipText : emptyText,
                    showSkip,
                    canClick
            );

            applyRewardProgress(rewardProgress);
        }
    }

    @Override
    protected boolean isAutoPlayEnabled() {
        return true;
    }

    @Override
    public void setupPlayerControls() {
        super.setupPlayerControls();
        bottomBar.setRewardVisible(adModel.isDislikeValid());
        bottomBar.setBarVisible(true);
        rewardLayout.setCountdownVisibility(View.VISIBLE);
        rewardLayout.setProgressVisibility(View.VISIBLE);
        activity.refreshVideoView();
    }

    /**
     * Returns false when playable is disabled. For layout type 2 it also returns false at ad
     * status 3 or 7. Every other case returns true.
     */
    @Override
    protected boolean isEndCardAllowed() {
        if (!playableEnabled) return false;

        if (adModel.getLayoutType() == 2) {
            if (adModel.getAdStatus() == 3) return false;
        }
        if (adModel.getLayoutType() == 2) {
            return adModel.getAdStatus() != 7;
        }
        return true;
    }

    @Override
    public boolean isFullScreenAd() {
        return true;
    }

    @Override
    public boolean hasEndCard() {
        return true;
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        releaseVideo();
    }

    /**
     * When closing is locked, progress, countdown, close and reward are hidden. Otherwise
     * progress, countdown and the bar are shown, and the reward button follows isDislikeValid.
     */
    @Override
    public void refreshRewardState() {
        if (isCloseLocked()) {
            rewardLayout.setProgressVisibility(View.GONE);
            rewardLayout.setCountdownVisibility(View.GONE);
            bottomBar.setCloseVisible(false);
            bottomBar.setRewardVisible(false);
        } else {
            rewardLayout.setProgressVisibility(View.VISIBLE);
            rewardLayout.setCountdownVisibility(View.VISIBLE);
            bottomBar.setBarVisible(true);
            bottomBar.setRewardVisible(adModel.isDislikeValid());
            activity.refreshVideoView();
        }
    }

    @Override
    public int getRewardType() {
        return resolveRewardType(adModel);
    }

    /**
     * Always type 1, and isPlayableAd below always returns true.
     */
    public static int resolveRewardType(AdData adModel) {
        return 1;
    }

    public static boolean isPlayableAd(AdData adModel) {
        return true;
    }
}
