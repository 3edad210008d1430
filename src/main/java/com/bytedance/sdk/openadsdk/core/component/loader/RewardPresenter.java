package com.bytedance.sdk.openadsdk.core.component.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseRewardPresenter;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/** One loaded reward ad as AdLoader hands it to the host: the ad, its kind (9) and the slot it was asked for. */
public class RewardPresenter implements BaseRewardPresenter {
    final Context context;
    final AdData adData;
    final int adType;
    final AdModel adSlot;

    RewardPresenter(Context context, AdData adData, int adType, AdModel adSlot) {
        this.context = context;
        this.adData = adData;
        this.adType = adType;
        this.adSlot = adSlot;
    }
}
