package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.openadsdk.bridge.listener.reward.impl.RewardLoadListenerAdapter;
import com.bytedance.sdk.openadsdk.core.component.loader.RewardPresenter;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.VideoPreloader;

/**
 * The end of one RewardAdLoader request, told to its listener: the error, or the loaded reward ad, and once the
 * ad's video is preloaded, that it is cached.
 */
public class RewardRequestCallback {
    private final RewardLoadListenerAdapter listener;

    public RewardRequestCallback(RewardLoadListenerAdapter listener) {
        this.listener = listener;
    }

    void onError(int code, String message) {
        listener.onError(code, message);
    }

    void onLoaded(final RewardPresenter ad) {
        listener.onAdLoaded(ad);
        VideoPreloader.preload(true, ad.getAdData(), new VideoPreloader.Callback<Object>() {
            @Override
            public void onResult(boolean success, Object data) {
                if (success) {
                    listener.onAdCached(ad);
                }
            }
        });
    }
}
