package com.bytedance.sdk.openadsdk.core.component.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseRewardPresenter;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AdServiceClient;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.listener.AdEventCallbackStub;
import com.common.decrypt_string;

/**
 * One loaded reward ad as AdLoader hands it to the host: the ad, its kind (9) and the slot it was asked for. Shown,
 * it starts the reward video page with the ad and, for a play-again ad, what the page it follows set on it; the
 * host's listener of the ad hears the page's events under the ad's info (the page's own, or the one it follows).
 */
public class RewardPresenter implements BaseRewardPresenter {
    final Context context;
    final AdData adData;
    final int adType;
    final AdModel adSlot;
    private boolean playAgain;
    private int rewardAmount;
    private int retryCount;
    private String adInfo;
    private String rewardTitle;
    private String rewardDesc;
    private boolean sendReward;
    private com.bytedance.sdk.openadsdk.m.p.yp.p.p listener;

    public RewardPresenter(Context context, AdData adData, int adType, AdModel adSlot) {
        this.context = context;
        this.adData = adData;
        this.adType = adType;
        this.adSlot = adSlot;
    }

    public AdData getAdData() {
        return adData;
    }

    public void setPlayAgain(boolean playAgain) {
        this.playAgain = playAgain;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public void setSendReward(boolean sendReward) {
        this.sendReward = sendReward;
    }

    /** The host's listener of the ad's events: the page's grant and close reach it when the ad is shown. */
    public void setRewardAdInteractionListener(com.bytedance.sdk.openadsdk.m.p.yp.p.p listener) {
        this.listener = listener;
    }

    /**
     * Starts the reward video page from the activity: the ad as AppUtils.putAdExtra gives it, the reward amount under
     * the key the page's reward dialog reads it with, the rest under plain keys. The host's listener is registered
     * in the SDK's ad event registry (AdServiceClient's binder 0) under the ad's info, the ad's unique tag unless the
     * page it follows gave its own.
     */
    public void showRewardVideoAd(Activity activity) {
        if (listener != null) {
            if (adInfo == null) {
                adInfo = adData.getUniqueTag();
            }
            try {
                AdDataManager.Stub.asInterface(AdServiceClient.getInstance(activity).getBinder(0))
                        .registerCallback(adInfo, new AdEventCallbackStub(listener));
            } catch (RemoteException ignored) {
                // a registry of another process that is gone: the page tells nobody
            }
        }
        Intent intent = new Intent(activity, TTBaseVideoActivity.class);
        AppUtils.putAdExtra(intent, adData);
        intent.putExtra(decrypt_string.decrypt(new int[]{12626, 32, 55, 63, 51, 59, 60, 6, 59, 63, 55}), rewardAmount);
        intent.putExtra("play_again", playAgain);
        intent.putExtra("retry_count", retryCount);
        intent.putExtra("ad_info", adInfo);
        intent.putExtra("reward_title", rewardTitle);
        intent.putExtra("reward_desc", rewardDesc);
        intent.putExtra("send_reward", sendReward);
        activity.startActivity(intent);
    }
}
