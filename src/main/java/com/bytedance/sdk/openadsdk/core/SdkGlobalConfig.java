package com.bytedance.sdk.openadsdk.core;

/**
 * The SDK's global switches that the per-ad configs defer to: whether the SDK runs restricted
 * (then page limits and frequencies read 0) and the host's extra data. Nothing in this program
 * sets them, so it runs unrestricted and without extra data.
 */
public class SdkGlobalConfig {
    private static final SdkGlobalConfig INSTANCE = new SdkGlobalConfig();

    private volatile boolean restricted;
    private volatile String extraData;

    public static SdkGlobalConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public String getExtraData() {
        return extraData;
    }
}
