package com.bytedance.sdk.openadsdk.core.component.splash.model;

/** A splash load's outcome as SplashAdInfo gives it: the time the load took place. */
public abstract class SplashLoadResult {
    public abstract long getLoadTime();

    public abstract void setLoadTime(long loadTime);
}
