package com.bytedance.sdk.openadsdk.adapter.splash.model;

import com.bykv.vk.openvk.api.proto.Bridge;

/** A splash load or render failure handed to the host's listener: the SDK's bridge of the error. */
public class SplashAdError {
    private final Bridge bridge;

    public SplashAdError(Bridge bridge) {
        this.bridge = bridge;
    }
}
