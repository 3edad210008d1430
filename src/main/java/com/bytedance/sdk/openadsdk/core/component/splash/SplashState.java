package com.bytedance.sdk.openadsdk.core.component.splash;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether a splash's card is showing, kept in the process when the settings ask for it (their flag 2). */
public class SplashState {
    public static final AtomicBoolean sFlag = new AtomicBoolean(false);
}
