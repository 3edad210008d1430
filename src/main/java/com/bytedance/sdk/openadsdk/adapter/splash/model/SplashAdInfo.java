package com.bytedance.sdk.openadsdk.adapter.splash.model;

import com.bykv.vk.openvk.api.proto.Bridge;

/** A splash ad handed to the host's listener: the SDK's bridge of the ad. */
public class SplashAdInfo {
    private final Bridge bridge;

    public SplashAdInfo(Bridge bridge) {
        this.bridge = bridge;
    }
}
