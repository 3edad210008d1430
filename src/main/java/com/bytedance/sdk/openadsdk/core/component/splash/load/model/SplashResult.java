package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

import com.bytedance.sdk.openadsdk.core.component.splash.display.SplashAdController;

/** A splash that is ready to show: whether it came from the splash cache, its controller and whether it shows a compliance bar. */
public class SplashResult {
    private final boolean cached;
    private final SplashAdController controller;
    private boolean hasComplianceBar;

    public SplashResult(boolean cached, SplashAdController controller) {
        this.cached = cached;
        this.controller = controller;
    }

    public void setHasComplianceBar(boolean hasComplianceBar) {
        this.hasComplianceBar = hasComplianceBar;
    }
}
