/*
 * Runs a reward ad screen whose content is a playable page, deciding when the reward counts as
 * earned and reporting that to the layout bridge and the click components. Each progress tick
 * enters through onProgressUpdate. It pushes the reward duration into the slot extra info and the
 * component hosts. When no bridge is connected, it either runs the live-ad countdown or opens a
 * RewardDialog once the synced playback position reaches the configured max limit. A result with
 * request code 1 carries a remaining time that either grants the reward or forwards played
 * progress, and onPlayComplete may ask the server to verify the reward. The flags rewardGiven,
 * rewardDone and dialogShowing, plus a non-null rewardDialog, mark that a path has already fired
 * so it does not repeat.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.NetworkResponse;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.PlayableLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.view.RewardDialog;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.config.PlayConfig;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ClickHandlerBase;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PlayableRewardController — reward controller for playable ads.
 */
public class PlayableRewardController extends RewardBaseController {
    /**
     * Set only when onActivityResult sees a remaining time of zero or less; afterwards
     * isRewardAchieved is always true and later results are ignored.
     */
    private boolean rewardGiven;
    /**
     * Set just before the reward dialog is built and cleared only by the dialog's onClose
     * callback; isDialogShowing reads it.
     */
    protected final AtomicBoolean dialogShowing = new AtomicBoolean(false);

    /**
     * Latches checkRewardCountdown off once the ad was clicked or the live countdown reached its
     * limit.
     */
    protected boolean rewardDone = false;
    /**
     * Created together with rewardDialog and handed to it as click handler; its onClick override
     * also dismisses the dialog.
     */
    private PlayableWebView playableView;
    private RewardDialog rewardDialog;

    public PlayableRewardController(TTBaseVideoActivity activity, AdData adData) {
        super(activity, adData);
    }

    /**
     * The argument is ignored, so playable ads report type 2 in every case.
     */
    public static int getRewardType(AdData adData) {
        return 2;
    }

    @Override
    public View createContentView() {
        // Orientation 2 selects the landscape view; any other value falls through to portrait.
        if (orientation == 2) {
            return ResourceFactory.createPlayableLandscapeView(activity);
        } else {
            return ResourceFactory.createPlayablePortraitView(activity);
        }
    }

    @Override
    protected boolean showsBottomBar() {
        return true;
    }

    @Override
    public boolean supportsInteraction() {
        // Because supportsReward always returns true here, this reduces to whether the layout type
        // is 1.
        return supportsReward() && adModel.getLayoutType() == 1;
    }

    @Override
    public boolean isCloseEnabled() {
        return true;
    }

    @Override
    public boolean supportsReward() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Starts with all chrome shown; updateViewVisibility later hides it again for immersive
        // mode.
        bottomBar.setDislikeEnabled(adModel.isDislikeValid());
        bottomBar.setFeedbackEnabled(true);
        rewardLayout.setTopBarVisibility(View.VISIBLE);
        rewardLayout.setSoundButtonVisibility(View.VISIBLE);
        rewardLayout.setCloseButtonVisibility(View.VISIBLE);
    }

    @Override
    public void updateViewVisibility() {
        // Immersive mode hides the top bar, sound and close buttons and turns off dislike and
        // feedback; otherwise the initViews state is restored.
        if (isImmersive()) {
            bottomBar.setDislikeEnabled(false);
            bottomBar.setFeedbackEnabled(false);
            rewardLayout.setTopBarVisibility(View.GONE);
            rewardLayout.setSoundButtonVisibility(View.GONE);
            rewardLayout.setCloseButtonVisibility(View.GONE);
        } else {
            bottomBar.setDislikeEnabled(adModel.isDislikeValid());
            bottomBar.setFeedbackEnabled(true);
            rewardLayout.setTopBarVisibility(View.VISIBLE);
            rewardLayout.setSoundButtonVisibility(View.VISIBLE);
            rewardLayout.setCloseButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isDialogShowing() {
        return dialogShowing.get();
    }

    @Override
    public boolean isRewardAchieved() {
        // An earned reward wins; otherwise a non-live ad counts as achieved whenever its style is
        // not the default one, while a live ad needs rewardGiven.
        if (rewardGiven) {
            return true;
        }
        if (!LiveConfig.getInstance().isLiveAd(adModel)) {
            return !PlayConfig.isDefaultStyle(adModel);
        }
        return false;
    }

    @Override
    public RewardLayout createRewardLayout(boolean isFullScreen) {
        // Kept in rewardLayout so setLayoutProgress can later reach the PlayableLayout countdown
        // view.
        RewardLayout rl = new PlayableLayout(activity, adModel, isFullScreen);
        rewardLayout = rl;
        return rl;
    }

    @Override
    public int getRewardType() {
        return getRewardType(adModel);
    }

    public static boolean canPlayVideo(AdData adData) {
        return ClickReporter.isReportable(adData);
    }

    /** Applies the remaining time returned by the playable page. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Default-style ads never take the result path; only request code 1 with extras, before
        // any reward, is handled.
        if (PlayConfig.isDefaultStyle(adModel)) {
            return;
        }
        if (requestCode != 1) {
            return;
        }
        if (data == null || data.getExtras() == null) {
            return;
        }
        if (rewardGiven) {
            return;
        }
        long remaining = data.getExtras().getLong(decrypt_string.decrypt(new int[]{13562, 153, 137, 144, 212, 136, 159,
                141, 155, 136, 158, 165, 153, 149, 143, 148, 142, 158, 149, 141, 148, 165, 158, 143, 136, 155, 142, 147,
                149, 148, 165, 151, 137}));
        // Played time is the reward duration minus the reported remainder: with a duration of 30
        // and a remainder of 12, played is 18 and goes out as progress, while a remainder of 0 or
        // less grants the reward instead.
        int played = (int) (getRewardDuration() - remaining);
        activity.updatePlayedTime(played, false);
        if (remaining <= 0) {
            // Tells the bridge the reward is granted, zeroes the click handler timestamps, then
            // latches rewardGiven so a later result cannot repeat this.
            notifyRewardState(true);
            updateCountdown(0);
            rewardGiven = true;
        } else {
            notifyProgress(played);
        }
    }

    /**
     * Sends the event only over a connected bridge; a JSON failure is printed and the update is
     * dropped.
     */
    private void notifyProgress(long progress) {
        try {
            JSONObject extraObject = new JSONObject();
            extraObject.put(decrypt_string.decrypt(new int[]{35578, 137, 146, 149, 141, 174, 147, 151, 159}), progress);
            if (layoutBridge != null && layoutBridge.isConnected()) {
                layoutBridge.sendEvent(decrypt_string.decrypt(new int[]{63157, 199, 208, 194, 212, 199, 209, 252, 219,
                        219, 208, 199, 249, 220, 195, 208, 230, 221, 218, 194, 225, 220, 216, 208}), extraObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same value into the ClickHandlerBase of each host that exists; any of the three
     * hosts may be null and is then skipped.
     */
    private void updateCountdown(int progress) {
        if (componentHost != null) {
            componentHost.getComponent(ClickHandlerBase.class).setTimestamp(progress);
        }
        if (extraComponentHost != null) {
            extraComponentHost.getComponent(ClickHandlerBase.class).setTimestamp(progress);
        }
        if (backupComponentHost != null) {
            backupComponentHost.getComponent(ClickHandlerBase.class).setTimestamp(progress);
        }
    }

    /**
     * Pushes the current reward progress to the ad extra info and the component hosts.
     */
    public void updateRewardProgress() {
        // Needs play config enabled plus either slot extra info or a live ad; a live ad without
        // extra info still updates the hosts.
        if (!PlayConfig.isEnabled(adModel)) {
            return;
        }
        AdExtraInfo extra = adModel.getSlotBean();
        if (extra == null && !LiveConfig.getInstance().isLiveAd(adModel)) {
            return;
        }

        int rewardProgress = getRewardDuration();
        if (extra != null) {
            extra.setRewardProgress(rewardProgress);
        }
        updateCountdown(rewardProgress);
    }

    /**
     * Live-ad countdown: a click ends it without granting. At level 3 a max limit of 15 gives
     * 15000 ms, so a position of 9000 shows 6, and 15000 or more hides the view, grants and
     * latches.
     */
    private void checkRewardCountdown() {
        if (rewardDone) {
            return;
        }
        AdComponentHost host = componentHost;
        if (host == null) {
            return;
        }

        boolean isClick = host.getComponent(ClickHandlerBase.class).getClickInfo().isClicked();
        if (isClick) {
            rewardDone = true;
            setLayoutProgress(View.GONE, 0);
            return;
        }

        if (!PlayConfig.isEnabled(adModel)) {
            return;
        }
        int level = PlayConfig.getLevel(adModel);

        // Splash type 2 shows the countdown view with -1 before the level check, so it appears
        // even when level is not 3.
        if (adModel.getSplashType() == 2) {
            setLayoutProgress(View.VISIBLE, -1);
        }

        if (level != 3) {
            return;
        }

        long maxLimit = PlayConfig.getMaxLimit(adModel) * 1000L;
        if (videoController.getSyncedPosition() >= maxLimit) {
            setLayoutProgress(View.GONE, 0);
            notifyRewardGranted();
            rewardDone = true;
        } else {
            setLayoutProgress(View.VISIBLE, (int) ((maxLimit - videoController.getSyncedPosition()) / 1000L));
        }
    }

    /**
     * Does nothing unless the current layout is a PlayableLayout, the only layout with a countdown
     * view.
     */
    private void setLayoutProgress(int visibility, int progress) {
        if (rewardLayout == null) {
            return;
        }
        if (!(rewardLayout instanceof PlayableLayout)) {
            return;
        }
        ((PlayableLayout) rewardLayout).updateCountdownView(visibility, progress);
    }

    /**
     * Hands a single-flag map set to true to a component of the main host, then fires the host's
     * onClick with a null view and an empty ClickArea.
     */
    private void notifyRewardGranted() {
        if (componentHost == null) {
            return;
        }
        final Map<String, Object> extraData = new HashMap<>();
        extraData.put(decrypt_string.decrypt(new int[]{47600, 153, 131, 175, 145, 133, 132, 159, 175, 147, 156, 153, 147,
                155}), true);
        componentHost.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.p.class).yp(extraData);
        componentHost.onClick((View) null, new ClickArea());
    }

    /**
     * Shows the reward dialog once the played time reaches the configured limit.
     */
    @Override
    public void onProgressUpdate() {
        // The steps below run in a fixed order. The reward progress update always happens, and a
        // connected bridge then takes over the rest.
        super.onProgressUpdate();
        updateRewardProgress();

        if (layoutBridge.isConnected()) {
            return;
        }

        // Live check
        if (LiveConfig.getInstance().isLiveAd(adModel)) {
            checkRewardCountdown();
            return;
        }

        if (!PlayConfig.isEnabled(adModel)) {
            return;
        }

        // A non-null dialog means it was already created, so each controller builds at most one.
        if (rewardDialog != null) {
            return;
        }

        // A remote boolean switch defaulting to false; when it is true the dialog is never shown.
        boolean enablePlayable = ExecutorProvider.getInstance()
                .getBoolean(decrypt_string.decrypt(new int[]{48124, 149, 143, 163, 142, 153, 139, 157, 142, 152, 163,
                        152, 153, 153, 140, 163, 144, 149, 146, 151, 163, 136, 147, 163, 144, 149, 138, 153}), false);
        if (enablePlayable) {
            return;
        }

        // Level 1 never shows the dialog. The max limit is in seconds and is converted to
        // milliseconds to compare with the synced position.
        if (PlayConfig.getLevel(adModel) == 1) {
            return;
        }

        long maxLimit = PlayConfig.getMaxLimit(adModel) * 1000L;
        if (this.videoController.getSyncedPosition() < maxLimit) {
            return;
        }

        // Raised before pausing and creating the dialog, so isDialogShowing already reports true
        // while it is set up.
        dialogShowing.set(true);

        if (videoController != null && videoController.isPlayingVideo()) {
            activity.pauseVideoPlayback();
        }

        // onClose dismisses, resumes the video and clears the flag. onConfirm forwards a flag map
        // and a click to playableView, whose onClick override dismisses the dialog.
        rewardDialog = new RewardDialog(activity, adModel, new RewardDialog.RewardDialogListener() {
            @Override
            public void onClose(Dialog dialog) {
                rewardDialog.dismiss();
                activity.resumeVideo();
                dialogShowing.set(false);
            }

            @Override
            public void onConfirm(Dialog dialog) {
                if (playableView != null) {
                    Map<String, Object> extraData = new HashMap<>();
                    extraData.put(decrypt_string.decrypt(new int[]{53149, 244, 238, 194, 252, 232, 233, 242, 194, 254,
                            241, 244, 254, 246}), true);
                    playableView.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.p.class).yp(extraData);
                    playableView.onClick((View) null, new ClickArea());
                }
            }
        });
        // Assigned before the dialog is shown, so the confirm callback, which reads the field when
        // it fires, finds it set.
        playableView = new PlayableWebView(activity, adModel, eventTag, 7) {
            @Override
            public void onClick(View view, final ClickArea clickArea) {
                super.onClick(view, clickArea);
                rewardDialog.dismiss();
            }
        };
        final com.bytedance.sdk.openadsdk.core.yp.p.e.e tracker = playableView.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.e.class);
        // The playable view's tracker component is registered with the activity before the dialog
        // appears.
        activity.addEventTracker(tracker);
        rewardDialog.setClickHandler(playableView);
        // Showing a dialog on a finishing activity is skipped; the dialog object still exists, so
        // no new one is built.
        if (!activity.isFinishing()) {
            rewardDialog.show();
        }
    }

    /**
     * Requests server-side reward verification when playback was not stopped.
     */
    @Override
    public void onPlayComplete(boolean isStop) {
        // Verification needs the remote switch, a non-default style and a run that was not
        // stopped.
        super.onPlayComplete(isStop);

        final boolean enableServerVerify = ExecutorProvider.getInstance()
                .getBoolean(decrypt_string.decrypt(new int[]{13757, 212, 206, 226, 207, 216, 202, 220, 207, 217, 226,
                        217, 216, 216, 205, 226, 209, 212, 211, 214, 226, 201, 210, 226, 209, 212, 203, 216}), false);
        if (!enableServerVerify) {
            return;
        }

        boolean isDefaultStyle = PlayConfig.isDefaultStyle(adModel);
        if (isDefaultStyle) {
            return;
        }

        if (isStop) {
            return;
        }

        JSONObject extraJson = buildRewardExtras();
        // On error the bridge is told the reward failed. A success with a null result is ignored,
        // and a verified result also calls activity.notifyReward(0).
        SdkContext.getAdManager().sendRewardRequest(extraJson, new AdManager2.Callback<NetworkResponse.ResponseData>() {
            @Override
            public void onError(int code, String msg) {
                notifyRewardState(false);
            }

            @Override
            public void onSuccess(NetworkResponse.ResponseData data) {
                if (data.result == null) {
                    return;
                }
                boolean rewarded = data.result.isVerified();
                notifyRewardState(rewarded);
                if (rewarded) {
                    activity.notifyReward(0);
                }
            }
        });
    }

    /**
     * Unlike notifyProgress, this sends whenever the bridge exists, whether or not it is
     * connected.
     */
    private void notifyRewardState(boolean rewarded) {
        try {
            JSONObject extraObject = new JSONObject();
            extraObject.put(decrypt_string.decrypt(new int[]{39875, 176, 171, 172, 180, 144, 168, 170, 179}), rewarded);
            if (layoutBridge != null) {
                layoutBridge.sendEvent(decrypt_string.decrypt(new int[]{35308, 159, 132, 131, 155, 191, 135, 133, 156,
                        165, 130, 160, 133, 154, 137, 191, 143, 137, 130, 137}), extraObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty object when there is no slot info or its ext string is empty. Otherwise it
     * copies one ext field, the slot id and a fixed value; invalid ext JSON throws before any put,
     * so the object also comes back empty.
     */
    private JSONObject buildRewardExtras() {
        String key = decrypt_string.decrypt(new int[]{43617, 21, 14, 10, 4, 15});
        JSONObject obj = new JSONObject();
        AdExtraInfo slotBean = adModel.getSlotBean();
        if (slotBean == null) {
            return obj;
        }

        String ut = slotBean.getExt();
        if (TextUtils.isEmpty(ut)) {
            return obj;
        }
        try {
            JSONObject tmpObj = new JSONObject(ut);
            // optString yields an empty string when the field is absent, so a missing field is
            // sent as empty rather than skipped.
            String value = tmpObj.optString(key);
            String key2 = decrypt_string.decrypt(new int[]{24681, 27, 12, 24, 54, 0, 13});
            obj.put(key2, slotBean.getSlotId());
            obj.put(key, value);

            String key3 = decrypt_string.decrypt(new int[]{31526, 71, 69, 82, 79, 73, 72});
            String value3 = decrypt_string.decrypt(new int[]{4377, 104, 108, 124, 107, 96, 70, 123, 118, 97});
            obj.put(key3, value3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
