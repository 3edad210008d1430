package com.bytedance.sdk.openadsdk.core.component.splash.base.strategy;

import com.bytedance.sdk.openadsdk.core.component.splash.base.control.SplashResultCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;

/** One way of fetching a splash's material (the image: SplashPreloader, the video: SplashVideoLoader). */
public interface SplashLoadStrategy {
    void load(SplashLoadParams params, SplashResultCallback<SplashAdResult, SplashAdInfo> callback);
}
