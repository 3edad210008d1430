package com.bytedance.sdk.openadsdk.core.config;

/**
 * The extra string the SDK carries with the ad.
 */
public class SdkExtra {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
