package com.bytedance.sdk.openadsdk.callback.splash.api.events;

import com.bytedance.sdk.openadsdk.bridge.ad.base.AdMaterialInfo;

/** Told of a splash ad's life on screen: its show, a click and its close (1: skipped, 2: the countdown ended). */
public interface SplashLifecycleListener {
    void onShow(AdMaterialInfo ad);

    void onClick(AdMaterialInfo ad);

    void onClose(AdMaterialInfo ad, int reason);
}
