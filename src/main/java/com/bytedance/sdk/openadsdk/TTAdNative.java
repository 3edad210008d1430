package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.adapter.splash.model.SplashAdError;
import com.bytedance.sdk.openadsdk.adapter.splash.model.SplashAdInfo;

/** The ad SDK's loading API as the host sees it: here, the host's splash listener. */
public interface TTAdNative {

    /** Told how a splash ad's load and render went (the splash bridge turns the SDK's proto calls into these). */
    interface CSJSplashAdListener {
        void onSplashLoadSuccess(SplashAdInfo ad);

        void onSplashLoadFail(SplashAdError error);

        void onSplashRenderSuccess(SplashAdInfo ad);

        void onSplashRenderFail(SplashAdInfo ad, SplashAdError error);
    }
}
