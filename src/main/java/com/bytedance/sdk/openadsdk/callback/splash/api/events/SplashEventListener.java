package com.bytedance.sdk.openadsdk.callback.splash.api.events;

/** The host's listener for a splash card's events, handed on to the splash's card helper; no file names its calls. */
public interface SplashEventListener {
}
