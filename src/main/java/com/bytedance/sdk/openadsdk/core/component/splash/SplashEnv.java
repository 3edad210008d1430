package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.core.SdkContext;

/**
 * The splash ads' environment, set up by the SDK's start when its switch is on.
 */
public class SplashEnv {

    /**
     * Makes the splash cache's folder ready in the SDK's context.
     */
    public static void init() {
        SplashAdCache.getDir(SdkContext.getContext());
    }
}
