package com.bytedance.sdk.openadsdk.bridge.listener.reward.impl;

import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseRewardPresenter;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.RewardAdListener;

import java.util.Collections;

/**
 * Told how a reward ad load ended: the error or the loaded ad, then that its video is cached. Each answer goes on to
 * the host's listener when one is given (the loaded ad as a one-ad list; the host hears nothing of the cache); a
 * caller overrides the answers it handles itself.
 */
public class RewardLoadListenerAdapter {
    private final RewardAdListener listener;

    public RewardLoadListenerAdapter(RewardAdListener listener) {
        this.listener = listener;
    }

    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    public void onAdLoaded(BaseRewardPresenter ad) {
        if (listener != null) {
            listener.onAdLoaded(Collections.singletonList(ad));
        }
    }

    public void onAdCached() {
    }

    public void onAdCached(BaseRewardPresenter ad) {
    }
}
