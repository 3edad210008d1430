package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.callback.splash.api.events.SplashInteractionListener;
import com.bytedance.sdk.openadsdk.core.component.splash.display.SplashAdController;

/** The card helper of a splash's touch card (style 2): it takes the card once, until it is reset. */
public class SplashTouchHelper extends SplashHelper {
    private boolean consumed;
    private SplashInteractionListener interactionListener;

    @Override
    public void attach(SplashAdController controller) {
        super.attach(controller);
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void reset() {
        consumed = false;
    }

    public void setInteractionListener(SplashInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
