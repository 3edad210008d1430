package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.api.manager.splash.base.SplashManager;

/** The splash ad's mediation manager when the ad has no mediation data of its own. */
public class MediationSplashManagerDefault implements SplashManager {
}
