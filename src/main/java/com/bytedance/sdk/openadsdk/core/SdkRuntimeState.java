package com.bytedance.sdk.openadsdk.core;

/** The SDK's state while it runs: when a feed video last played (-1: none since its view was made). */
public class SdkRuntimeState {
    private static final SdkRuntimeState instance = new SdkRuntimeState();
    private volatile long lastPlayTime = -1;

    public static SdkRuntimeState getInstance() {
        return instance;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }
}
