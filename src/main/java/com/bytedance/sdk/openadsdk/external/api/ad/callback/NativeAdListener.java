package com.bytedance.sdk.openadsdk.external.api.ad.callback;

import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseAdPresenter;

import java.util.List;

/** The host's listener for a feed or splash ad load: the loaded ads, or the error's code and message. */
public interface NativeAdListener extends AdErrorListener {
    void onAdLoaded(List<BaseAdPresenter> ads);
}
