package com.bytedance.sdk.openadsdk.api.ad.presenter;

/** A loaded reward ad, as the SDK hands it to the host's RewardAdListener. */
public interface BaseRewardPresenter {
}
