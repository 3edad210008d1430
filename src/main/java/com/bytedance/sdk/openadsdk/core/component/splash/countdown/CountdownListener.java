package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

/** Told of a splash countdown's start, pause and end. */
public interface CountdownListener {
    void onStart();

    void onPause();

    void onFinish();
}
