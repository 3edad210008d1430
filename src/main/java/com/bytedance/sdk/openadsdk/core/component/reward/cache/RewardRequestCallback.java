package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.openadsdk.bridge.listener.reward.impl.RewardLoadListenerAdapter;
import com.bytedance.sdk.openadsdk.core.component.loader.RewardPresenter;

/** The end of one RewardAdLoader request, told to its listener: the error, or the loaded reward ad. */
public class RewardRequestCallback {
    private final RewardLoadListenerAdapter listener;

    public RewardRequestCallback(RewardLoadListenerAdapter listener) {
        this.listener = listener;
    }

    void onError(int code, String message) {
        listener.onError(code, message);
    }

    void onLoaded(RewardPresenter ad) {
        listener.onAdLoaded(ad);
    }
}
