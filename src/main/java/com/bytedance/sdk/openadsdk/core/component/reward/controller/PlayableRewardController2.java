/*
 * Drives a full-screen playable reward ad. initRewardConfig reads a maximum and a minimum duration
 * from ad config, and each countdown update turns the played seconds into bottom-bar text, with
 * remaining-time getters capped at 27 seconds. Ad-config mode checks and the ad's check status
 * decide whether the close control, reward button, progress and end card are shown. A home-key
 * receiver is registered in onViewCreated and removed in onViewDestroyed; it sets a shared flag,
 * and reportEvent only sends events while that flag is set. The end-card request pauses playback
 * and wraps the caller's callback so that a dismissal is passed on to the activity.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;

import com.bytedance.sdk.component.utils.HomeWatcherReceiver;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.BaseStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.EndCardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogManager;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.RewardJointEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 互动式奖励控制器
 */
public class PlayableRewardController2 extends RewardBaseController {

    private HomeWatcherReceiver homeReceiver;
    /**
     * Set to true by either home-key callback. It is cleared only when reportEvent receives one
     * particular tag, so every report until then is sent.
     */
    boolean homeTriggered = false;
    /**
     * Both durations stay 0 until initRewardConfig loads them. While totalDuration is 0, both
     * countdown getters return 0.
     */
    int totalDuration = 0;
    int minDuration = 0;

    public PlayableRewardController2(TTBaseVideoActivity activity, AdData adModel) {
        super(activity, adModel);
    }

    @Override
    public boolean isCloseLocked() {
        return false;
    }

    @Override
    public boolean supportsVideoReward() {
        return true;
    }

    @Override
    public boolean isFullScreenAd() {
        return true;
    }

    /**
     * Remaining seconds are min(totalDuration, 27) minus the played seconds, floored at 0. For
     * example, total 40 and played 10 gives 27 - 10 = 17, while total 15 and played 20 gives -5,
     * which becomes 0.
     */
    @Override
    protected int getRemainingSeconds(boolean isWidget) {
        if (AdControlConfig.isModeThreeWithSource(adModel)) {
            return 0;
        }
        if (totalDuration == 0) return 0;
        return Math.max(0, (int)Math.min(totalDuration, 27f) - getPlayedSeconds());
    }

    @Override
    protected boolean isEndCardAllowed() {
        return AdControlConfig.isModeOneAndActionTwo(adModel);
    }

    /**
     * Pauses playback and then reports. The event is only sent if a home-key press has set
     * homeTriggered.
     */
    @Override
    public void onVideoPaused() {
        super.onVideoPaused();
        activity.pauseVideoPlayback();
        reportEvent(decrypt_string.decrypt(new int[]{25271, 208, 216, 232, 213, 214, 212, 220, 208, 197, 216, 194, 217, 211}));
    }

    /**
     * The durations are loaded here, so the countdown getters and updateCountdown give real values
     * only after this method has run.
     */
    @Override
    protected void initRewardConfig() {
        bottomBar.setCloseVisibility(4);
        com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardCommonUtils.prepareRewardState();
        activity.prepareEndCardView();

        RewardCommonUtils.startRewardFlow();

        if (AdControlConfig.isModeThreeWithSource(adModel)) {
            bottomBar.setRewardVisible(true);
        }

        totalDuration = AdConfig2.getMaxDuration(adModel);
        minDuration = AdConfig2.getMinDuration(adModel);

        initLayoutState();

        // Uses the same mode check as isEndCardAllowed, createPlayableView and hasEndCard, so the
        // end card is shown from the start.
        if (AdControlConfig.isModeOneAndActionTwo(adModel)) {
            activity.showEndCard();
        }
    }

    /**
     * Picks one of four bar states in order: finished, minimum not below total, minimum reached,
     * and still inside the minimum. With total 30 and min 15: at played 10, the remaining text is
     * "20" and the second text is 5 followed by a suffix; at played 20, the remaining text is
     * "10", the second text is fixed, and the last flag is true. A totalDuration of 0 goes
     * straight to the finished branch.
     */
    @Override
    protected void updateCountdown() {
        if (AdControlConfig.isModeThreeWithSource(adModel)) {
            return;
        }

        int playedTime = getPlayedSeconds();
        int remaining = totalDuration - playedTime;

        // When playback reaches the total, the countdown is put in its finished state and the
        // activity is told the video completed. This runs on every update after that point.
        if (playedTime >= totalDuration) {
            bottomBar.setCountdownState(false, null, null, true, true);
            if (!AdControlConfig.isModeThreeWithSource(adModel)) {
                activity.onVideoCompleted();
            }
        } else if (minDuration >= totalDuration) {
            bottomBar.setCountdownState(false, String.valueOf(remaining), null, false, false);
        } else if (playedTime >= minDuration) {
            bottomBar.setCountdownState(false, String.valueOf(remaining),
                    decrypt_string.decrypt(new int[]{15636, 110823, 111315}), false, true);
        } else {
            bottomBar.setCountdownState(false, String.valueOf(remaining),
                    minDuration - playedTime + decrypt_string.decrypt(new int[]{43585, 50, 130639, 129454, 75698, 75142}), false, false);
        }

        // Runs after every branch except the early return for the mode-three case.
        activity.setVideoStatus(0);
    }

    /**
     * For ads with a source, visibility is left to updateEndCardState. Otherwise the bar is shown
     * and the reward button follows isDislikeValid.
     */
    @Override
    public void refreshRewardState() {
        bottomBar.setCloseVisible(true);
        rewardLayout.setCountdownVisibility(View.GONE);

        if (AdControlConfig.hasSource(adModel)) {
            updateEndCardState();
        } else {
            bottomBar.setBarVisible(true);
            bottomBar.setRewardVisible(adModel.isDislikeValid());
        }
    }

    /**
     * Check status 0 shows progress, bar and reward button. Status 1 shows progress and the reward
     * button, and the bar depends on the mode. Status 3 hides the bar and reward button and sets
     * the countdown to its finished state. Status 2 and any other value leave the views unchanged.
     */
    public void updateEndCardState() {
        int state = adModel.getCheckStatus();
        switch (state) {
            case 0:
                rewardLayout.setProgressVisibility(View.VISIBLE);
                bottomBar.setBarVisible(true);
                bottomBar.setRewardVisible(adModel.isDislikeValid());
                break;
            case 1:
                rewardLayout.setProgressVisibility(View.VISIBLE);
                bottomBar.setRewardVisible(adModel.isDislikeValid());
                if (AdControlConfig.isModeOneAndActionTwo(adModel)) {
                    bottomBar.setBarVisible(AdData.isSpecialType(adModel));
                } else {
                    bottomBar.setBarVisible(com.bytedance.sdk.openadsdk.json.AdLandingUtils.isLandingAd(adModel));
                }
                break;
            case 2:
            default:
                break;
            case 3:
                bottomBar.setBarVisible(false);
                bottomBar.setRewardVisible(false);
                bottomBar.setCountdownState(false, null, null, true, true);
                break;
        }
    }

    /**
     * In the end-card mode, the joint end-card layout is assigned to endCardView before the base
     * class builds the view.
     */
    @Override
    public View createPlayableView() {
        if (AdControlConfig.isModeOneAndActionTwo(adModel)) {
            endCardView = new RewardJointEndCardFrameLayout(activity, adModel);
        }
        return super.createPlayableView();
    }

    @Override
    public boolean hasEndCard() {
        return AdControlConfig.isModeOneAndActionTwo(adModel) && AdData.isSpecialType(adModel);
    }

    @Override
    public View createContentView() {
        return com.bytedance.sdk.openadsdk.res.ResourceFactory.createPlayablePortraitView(activity);
    }

    /**
     * Undoes both registrations made in onViewCreated.
     */
    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        unregisterHomeReceiver(activity);
        com.bytedance.sdk.openadsdk.core.playable.PlayableManager.getInstance().unregister(adModel);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        registerHomeReceiver();
        com.bytedance.sdk.openadsdk.core.playable.PlayableManager.getInstance().register(adModel);
    }

    /**
     * Returns false once any second has been played. Before that, it returns true in the end-card
     * mode or when the skip mode is non-zero, and otherwise it depends on whether the reward is
     * ready.
     */
    @Override
    public boolean canClose() {
        if (getPlayedSeconds() > 0) return false;
        if (AdControlConfig.isModeOneAndActionTwo(adModel)) return true;
        if (AdConfig2.getSkipMode(adModel) != 0) return true;
        return com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardCommonUtils.isRewardReady();
    }

    /**
     * Works like getRemainingSeconds but scales the total by the volume percent before the
     * 27-second cap. For example, total 40 at 50% gives 20, minus 5 played = 15; total 40 at 100%
     * gives 40, which is capped to 27.
     */
    @Override
    protected int getPercentPlayTime() {
        if (AdControlConfig.isModeThreeWithSource(adModel)) return 0;
        if (totalDuration == 0) return 0;

        int volume = adModel.getVolumePercent();
        // 按百分比计算，上限 27 秒
        return Math.max(0, (int)Math.min(totalDuration * volume / 100f, 27f) - getPlayedSeconds());
    }

    /**
     * If building the receiver or setting its listener throws, the method returns without
     * registering it. The receiver is registered on the application context, and
     * unregisterHomeReceiver uses the same context.
     */
    private void registerHomeReceiver() {
        try {
            (homeReceiver = new HomeWatcherReceiver()).setHomeListener(new HomeWatcherReceiver.HomeListener() {
                @Override
                public void onHomePressed() {
                    PlayableRewardController2.this.homeTriggered = true;
                }

                @Override
                public void onHomeLongPressed() {
                    PlayableRewardController2.this.homeTriggered = true;
                }
            });
        } catch (Throwable ignored) {
            return;
        }
        String action = decrypt_string.decrypt(new int[]{55050, 107, 100, 110, 120, 101, 99, 110, 36, 99, 100, 126, 111, 100,
                126, 36, 107, 105, 126, 99, 101, 100, 36, 73, 70, 69, 89, 79, 85, 89, 83, 89, 94, 79, 71, 85, 78, 67,
                75, 70, 69, 77, 89});
        try {
            IntentFilter filter = new IntentFilter(action);
            activity.getApplicationContext().registerReceiver(homeReceiver, filter);
        } catch (Throwable ignored) {
        }
    }

    private void unregisterHomeReceiver(Context context) {
        // Unregisters only when a receiver was created. Any exception, including from a receiver
        // that was never registered, is swallowed.
        if (homeReceiver == null) return;
        try {
            homeReceiver.setHomeListener(null);
            context.getApplicationContext().unregisterReceiver(homeReceiver);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends the played duration as a map event, but only while homeTriggered is set. onVideoPaused
     * and onVisibilityChanged both call it. The flag is cleared only after the event whose tag
     * matches the target has been sent.
     */
    public void reportEvent(String tag) {

        if (!homeTriggered) return;

        Map<String, Object> map = new HashMap<>();
        Long playedDuration = RewardCommonUtils.getPlayedDuration();
        String key = decrypt_string.decrypt(new int[]{38632, 140, 157, 154, 137, 156, 129, 135, 134});
        map.put(key, playedDuration);
        com.bytedance.sdk.openadsdk.core.events.EventReporter.sendAdMapEvent(adModel, eventTag, tag, map);

        String targetTag = decrypt_string.decrypt(new int[]{51366, 212, 195, 210, 211, 212, 200, 249, 192, 201, 212, 195, 193, 212,
                201, 211, 200, 194});
        if (targetTag.equals(tag)) {
            this.homeTriggered = false;
        }
    }

    @Override
    public int getRewardType() {
        return resolveRewardType(adModel);
    }

    public static boolean isPlayableAd(AdData adModel) {
        return AdConditionUtils.isPlayable(adModel);
    }

    /**
     * The special-config check wins and gives 5. Otherwise an ad with a source gives 6 and any
     * other ad gives 0.
     */
    public static int resolveRewardType(AdData adModel) {
        if (AdConfig2.isSpecial(adModel)) return 5;
        return AdControlConfig.hasSource(adModel) ? 6 : 0;
    }

    @Override
    public void onPlayCompleted(boolean isCompleted) {
        super.onPlayCompleted(isCompleted);
    }

    /**
     * If an end card is already showing, returns a result with false and 0 without notifying the
     * activity or pausing. Otherwise it notifies the activity, pauses playback and builds a dialog
     * strategy with reward readiness and the extras.
     */
    @Override
    public RewardDialogManager.RenderResult createEndCardRequest(EndCardCallback callback) {
        if (EndCardHelper.isShowing()) {
            return new RewardDialogManager.RenderResult(false, 0, decrypt_string.decrypt(new int[]{5719}));
        }

        activity.onDialogShow();
        activity.pauseVideoPlayback();

        BaseStrategy strategy = new RewardDialogStrategy(activity, adModel);
        strategy.setRewardReady(RewardCommonUtils.isRewardReady());
        strategy.mergeExtras(getDialogExtras());

        // The wrapper accepts a null callback. On dismiss it forwards the call first and then
        // tells the activity; on cancel it only forwards.
        return strategy.createSkipResult(new EndCardCallback() {
            @Override
            public void onDismiss() {
                if (callback != null) callback.onDismiss();
                activity.onDialogDismissed();
            }

            @Override
            public void onCancel() {
                if (callback != null) callback.onCancel();
            }
        });
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        // After the base click handling, a click on the view with this id also dismisses the
        // end-card helper.
        if (v.getId() == 2114387731) {
            EndCardHelper.dismiss();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        reportEvent(decrypt_string.decrypt(new int[]{2600, 90, 77, 92, 93, 90, 70, 119, 78, 71, 90, 77, 79, 90, 71, 93, 70, 76}));
    }
}
