package com.bytedance.sdk.openadsdk.api.ad.presenter;

/** A loaded feed or splash ad, as the SDK hands it to the host's NativeAdListener. */
public interface BaseAdPresenter {
}
