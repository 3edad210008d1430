/*
 * Configures a reward ad screen that plays a video. It picks the content view from orientation and
 * ad type and builds a VideoLayout kept in rewardLayout. On each countdown refresh of a preloading
 * ad it writes the remaining time to the bottom bar, to ProgressStats.progress and, for render
 * type 7, to the layout bridge, and switches to the end card once time is up. Closing is allowed
 * unless a connected bridge refuses it.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.app.ProgressStats;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.VideoLayout;
import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.json.AdLandingUtils;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

/**
 * VideoRewardController — reward controller for video ads.
 */
public class VideoRewardController extends RewardBaseController {
    /**
     * The argument is ignored; video ads report type 3 in every case.
     */
    public static int getRewardType(AdData adData) {
        return 3;
    }

    /**
     * Null data counts as blocked; otherwise only special-type ads are blocked.
     */
    public static boolean isNotBlocked(AdData adData) {
        if (adData == null) {
            return false;
        }
        return !AdData.isSpecialType(adData);
    }

    public VideoRewardController(TTBaseVideoActivity activity, AdData adData) {
        super(activity, adData);
    }

    @Override
    public View createContentView() {
        // Orientation 2 means landscape. Ad types 3 and 33 get their own views in both
        // orientations, and every other type uses the default view.
        if (orientation == 2) {
            switch (adModel.getAdType()) {
                case 3:
                    return ResourceFactory.createVideoLandscapeViewType3(activity);
                case 33:
                    return ResourceFactory.createVideoLandscapeViewType33(activity);
                default:
                    return ResourceFactory.createVideoLandscapeView(activity);
            }
        } else {
            switch (adModel.getAdType()) {
                case 3:
                    return ResourceFactory.createVideoPortraitViewType3(activity);
                case 33:
                    return ResourceFactory.createVideoPortraitViewType33(activity);
                default:
                    return ResourceFactory.createVideoPortraitView(activity);
            }
        }
    }

    @Override
    protected boolean showsBottomBar() {
        return true;
    }

    @Override
    public int getRewardType() {
        return getRewardType(adModel);
    }

    @Override
    public boolean supportsInteraction() {
        return true;
    }

    @Override
    protected boolean isVideoReward() {
        return true;
    }

    @Override
    public boolean supportsReward() {
        return true;
    }

    @Override
    public boolean isCloseEnabled() {
        // A connected bridge decides whether closing is allowed
        if (layoutBridge.isConnected()) {
            // The connected bridge's canClose answer is returned as is; without a connection
            // closing is always enabled.
            return layoutBridge.canClose();
        } else {
            return true;
        }
    }

    /**
     * Updates the bottom bar countdown text and the bridge countdown.
     */
    @Override
    protected void refreshCountdown() {
        super.refreshCountdown();
        // Only ads that pass shouldPreload get the custom countdown; others keep just the base
        // refresh.
        if (!AdConfig3.shouldPreload(adModel)) {
            return;
        }

        // Zero matches View.VISIBLE, so the bottom bar is forced visible before its text is set.
        activity.setBottomBarVisibility(0);
        int totalTime = getPlayedSeconds();
        int rewardSeconds = getTotalSeconds();
        String fallbackText = decrypt_string.decrypt(new int[]{26569});
        String timeText;
        String unitText;

        // The countdown runs while played seconds have not passed the reward seconds and the video
        // is not finished: played 10 of 30 counts down, while played 31, or a finished run, takes
        // the end branch.
        if (totalTime <= rewardSeconds && !finished) {
            // The true variant feeds ProgressStats and applyRewardProgress, while the false
            // variant is the number shown to the user and sent to the bridge.
            int adCountdown = getRemainingSeconds(true);
            int adSeconds = getRemainingSeconds(false);
            ProgressStats.progress = adCountdown;
            boolean showContinue = false;
            // Continue is offered once elapsed time passes endThreshold or skipping is allowed.
            if (totalTime > endThreshold || activity.isVideoFinished()) {
                showContinue = true;
            }

            timeText = String.valueOf(adSeconds) + decrypt_string.decrypt(new int[]{39263, 44});
            unitText = playableEnabled ? decrypt_string.decrypt(new int[]{9837, 94819, 95618, 114411, 95675, 98107, 95452})
                    : fallbackText;
            // showContinue is passed for both trailing flags, so both show or hide together.
            bottomBar.setCountdownState(playableEnabled, timeText + unitText, null, showContinue, showContinue);
            applyRewardProgress(adCountdown);

            if (layoutBridge != null && getRenderType() == 7) {
                layoutBridge.updateCountdown(String.valueOf(adSeconds), totalTime, 0, false);
            }
        } else {
            // Progress is reset to 0, both continue flags are forced on and the end card page is
            // shown.
            ProgressStats.progress = 0;
            unitText = playableEnabled ? decrypt_string.decrypt(new int[]{9634, 113956, 95860, 83890, 96061}) : fallbackText;
            bottomBar.setCountdownState(playableEnabled, unitText, null, true, true);
            activity.showEndCardPage();
            if (layoutBridge != null && getRenderType() == 7) {
                layoutBridge.updateCountdown(decrypt_string.decrypt(new int[]{35357, 45}), totalTime, 0, false);
            }
        }
    }

    @Override
    public void updateViewVisibility() {
        // Sound and top bar are always hidden here; feedback and dislike follow the ad's own
        // settings.
        rewardLayout.setSoundButtonVisibility(View.GONE);
        rewardLayout.setTopBarVisibility(View.GONE);

        bottomBar.setFeedbackEnabled(AdLandingUtils.isFeedbackEnabled(adModel));
        bottomBar.setDislikeEnabled(adModel.isDislikeValid());
    }

    @Override
    public RewardLayout createRewardLayout(boolean isFullScreen) {
        // Stored in rewardLayout before returning, so later updates reach the same layout the
        // activity uses.
        RewardLayout rl = new VideoLayout(activity, adModel, isFullScreen);
        rewardLayout = rl;
        return rl;
    }
}
