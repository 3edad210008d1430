package com.bytedance.sdk.openadsdk.callback.splash.api.events;

/** The host's listener for a splash card's touch interaction, handed on to the splash's touch helper; no file names its calls. */
public interface SplashInteractionListener {
}
