package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

/** A splash load's successful result as its callback is typed; no file makes one or reads it. */
public class SplashResult {
}
