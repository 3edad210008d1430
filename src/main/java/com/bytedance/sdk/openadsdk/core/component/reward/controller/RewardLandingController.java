/*
 * Replaces the reward video with a launched live screen. canShowLandingAd caps a show time derived
 * from video length and volume percent at a timeout, and asks LiveConfig to open the screen,
 * succeeding only on a result of 0. The controller's own page is an empty container with media
 * controls hidden, and setupRewardPage sends one video event. When the launched activity returns,
 * onActivityResult either finishes at once or grants the reward, shows a cover and finishes two
 * seconds later. finishActivity runs its body only once, whether reached from that delayed post or
 * from a playable state of 0.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.LandingRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDetailConfig;
import com.bytedance.sdk.openadsdk.core.config.AdRenderInfo;
import com.bytedance.sdk.openadsdk.core.config.PlayConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.live.launch.LiveRewardHelper;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class RewardLandingController extends RewardBaseController {
    /**
     * True only when the live type is 1. In that case a returned status of 1 finishes without a
     * reward.
     */
    private boolean isLandingEnabled = false;
    /**
     * Guards finishActivity, which the delayed post and onPlayableStateChanged can both reach.
     */
    boolean finishRequested = false;


    public RewardLandingController(TTBaseVideoActivity activity, AdData data) {
        super(activity, data);
        isLandingEnabled = LiveRewardHelper.getLiveType(data) == 1;
    }

    private void finishActivity() {
        // Later calls return here, so the cover is hidden and finish is called only once.
        if (finishRequested) return;
        finishRequested = true;

        setCoverVisible(false);
        activity.finish();
    }

    private void setCoverVisible(final boolean visible) {
        // Does nothing unless the layout is a LandingRewardLayout. The layout is read again on the
        // UI thread and skipped if it has become null.
        if (!(rewardLayout instanceof LandingRewardLayout)) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardLayout layout = rewardLayout;
                if (layout == null) return;
                LandingRewardLayout videoLayout = (LandingRewardLayout) layout;
                if (visible) {
                    videoLayout.showCover();
                } else {
                    videoLayout.hideCover();
                }
            }
        });
    }


    @Override
    protected void setupRewardPage() {
        // Only the layout stays visible: the media controller is deactivated and the controls are
        // hidden.
        activity.updateTopBar(true, true);

        rewardLayout.setLayoutVisible(true);
        mediaController.setActive(false);
        controls.setVisible(false);

        // Display metrics from the SDK context go into the render info as named: density dpi into
        // setOrientation, density into setWidthRatio and scaled density into setRotation.
        int orientation = DisplayUtils.getDensityDpi(SdkContext.getContext());
        float density = DisplayUtils.getDensity(SdkContext.getContext());
        float fontScale = DisplayUtils.getScaledDensity(SdkContext.getContext());

        // The click type is 1 when the global settings are enabled and 2 otherwise. Every other
        // numeric field is -1, and the layout type is -1024.
        int clickType = AdSettings.getInstance().isEnabled() ? 1 : 2;
        AdRenderInfo params = new AdRenderInfo.Builder()
                .setScale(-1)
                .setTouchRatio(-1)
                .setAlpha(-1)
                .setHeightRatio(-1)
                .setTimeStart(-1)
                .setTimeEnd(-1)
                .setDisplayMode(-1)
                .setCount(-1)
                .setLayoutType(-1024)
                .setClickType(clickType).setOrientation(orientation)
                .setWidthRatio(density).setRotation(fontScale)
                .build();

        AdData data = adModel;
        String mediaId = this.eventTag;
        Map<String, Object> map = activity.getEventExtras();
        EventReporter.sendVideoEvent(decrypt_string.decrypt(new int[]{44802, 97, 110, 107, 97, 105}), data, params, mediaId, true, map, -1, false);

    }

    @Override
    public View createContentView() {
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(2114387959);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }


    @Override
    public void setupControls() {

    }

    @Override
    public boolean isCloseButtonVisible() {
        return false;
    }

    @Override
    public boolean isCountdownVisible() {
        return false;
    }

    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public int getPlayerType() {
        return getLayoutType(adModel);
    }

    public static int getLayoutType(AdData data) {
        // Returns 9 whatever the data.
        return 9;
    }

    @Override
    public boolean isMuteEnabled() {
        return false;
    }

    public static boolean canShowLandingAd(Context context, AdData data) {
        // Ads without the live style are rejected before any duration lookup or launch.
        if (!PlayConfig.isLiveStyle(data)) {
            return false;
        }

        long originalVideoDuration = 0;
        // The detail config duration, in seconds, takes priority. Otherwise the primary video's
        // duration is used. With neither, the duration stays 0 and so does the show time.
        if (AdDetailConfig.hasDuration(data)) {
            originalVideoDuration = AdDetailConfig.getDuration(data) * 1000L;
        } else {
            if (VideoInfoHelper.getOrCreatePrimary(data) != null) {
                originalVideoDuration = (long) (VideoInfoHelper.getDuration(data) * 1000.0);
            }
        }

        int volume = data.getVolumePercent();
        // Example: a 30 s video at volume 50 gives 15000 ms, which a timeout of 10000 ms caps to
        // 10000. A volume of 0 gives 0.
        long showTime = Math.min(AdConfig3.getTimeoutMillis(), (long) (originalVideoDuration * (volume / 100F)));

        Map<String, Object> map = new HashMap<>(3);
        map.put(decrypt_string.decrypt(new int[]{10485, 135, 144, 130, 148, 135, 145, 170, 150, 154, 128, 155, 129, 145, 154, 130, 155}), showTime);
        map.put(decrypt_string.decrypt(new int[]{41066, 15, 28, 15, 4, 30, 53, 30, 11, 13}), decrypt_string.decrypt(new int[]{48612, 150, 129, 147, 133, 150, 128, 129, 128, 187, 146, 141, 128, 129, 139}));
        Integer liveType = LiveRewardHelper.getLiveType(data);
        map.put(decrypt_string.decrypt(new int[]{10000, 98, 117, 103, 113, 98, 116, 79, 124, 121, 102, 117, 79, 99, 115, 117, 126, 117}), liveType);
        // Only a result of 0 counts as a successful launch.
        int result = LiveConfig.getInstance().tryOpenLive(context, data, map);
        return result == 0;
    }

    @Override
    public RewardLayout createRewardLayout(boolean isFullScreen) {
        rewardLayout = new LandingRewardLayout(activity, adModel, isFullScreen);
        return rewardLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String TAG = decrypt_string.decrypt(new int[]{25604, 118, 97, 115, 101, 118, 96, 69, 113, 112, 108, 66, 104, 101, 99});

        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{46821, 151, 128, 148, 197, 134, 138, 129, 128, 197, 216, 197}) + requestCode);
        // Any request code other than 1, or missing extras, finishes without a reward.
        if (requestCode != 1) {
            activity.finish();
            return;
        }
        if (data == null || data.getExtras() == null) {
            activity.finish();
            return;
        }

        long watchTime = data.getExtras().getLong(decrypt_string.decrypt(new int[]{47964, 63, 47, 54, 114, 46, 57, 43, 61, 46, 56, 3, 63, 51, 41, 50, 40, 56, 51, 43, 50, 3, 56, 41, 46, 61, 40, 53, 51, 50, 3, 49, 47}));
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{31315, 33, 54, 36, 115, 63, 58, 37, 115, 48, 55, 115, 110, 115}) + watchTime);
        // A positive watch time finishes without a reward here.
        if (watchTime > 0) {
            activity.finish();
            return;
        }

        int code = data.getExtras().getInt(decrypt_string.decrypt(new int[]{56061, 158, 142, 151, 211, 143, 152, 138, 156, 143, 153, 162, 156, 136, 137, 149, 162, 142, 137, 156, 137, 136, 142}), 0);
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{6291, 225, 246, 228, 179, 242, 230, 231, 179, 224, 231, 242, 231, 230, 224, 179, 174, 179}) + code);
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{51550, 44, 59, 41, 126, 63, 43, 42, 126, 45, 61, 59, 48, 59, 126, 99, 126}) + isLandingEnabled);
        // Finishes without a reward only when the live type was 1 and the returned status is 1.
        // Any other status falls through to the reward.
        if (isLandingEnabled && code == 1) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{29235, 65, 86, 68, 19, 93, 92, 19, 85, 90, 93, 19, 82, 70, 71, 91}));
            activity.finish();
            return;
        }

        Logger2.warn(TAG, decrypt_string.decrypt(new int[]{7585, 215, 196, 211, 200, 199, 216, 129, 211, 196, 214, 143, 143, 143, 143}));
        // The reward is sent first, then the cover is shown. finishActivity runs after 2000 ms, so
        // the cover stays visible until then.
        activity.notifyReward(0);
        setCoverVisible(true);
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivity();
            }
        }, 2000);
    }

    @Override
    public void onPlayableStateChanged(int state) {
        super.onPlayableStateChanged(state);
        // A state of 0 ends the screen through the guarded finishActivity.
        if (state == 0) {
            finishActivity();
        }
    }
}
