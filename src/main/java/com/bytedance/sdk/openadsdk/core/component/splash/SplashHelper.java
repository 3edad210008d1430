package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.callback.splash.api.events.SplashEventListener;
import com.bytedance.sdk.openadsdk.core.component.splash.display.SplashAdController;

/**
 * What joins a splash's card to its controller (the card's style 1): attached once the card shows, until it is
 * disabled (the other helper took the card) or released with the controller.
 */
public class SplashHelper {
    protected SplashAdController controller;
    protected SplashEventListener eventListener;
    private boolean disabled;

    public void attach(SplashAdController controller) {
        if (!disabled) {
            this.controller = controller;
        }
    }

    public void disable() {
        disabled = true;
        controller = null;
    }

    public void release() {
        controller = null;
        eventListener = null;
    }

    public void setEventListener(SplashEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
