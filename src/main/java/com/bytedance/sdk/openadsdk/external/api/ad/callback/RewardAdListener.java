package com.bytedance.sdk.openadsdk.external.api.ad.callback;

import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseRewardPresenter;

import java.util.List;

/** The host's listener for a reward ad load: the loaded ads, or the error's code and message. */
public interface RewardAdListener extends AdErrorListener {
    void onAdLoaded(List<BaseRewardPresenter> ads);
}
