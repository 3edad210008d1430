package com.bytedance.sdk.component.adexpress.core.config;

/**
 * The WebView pool's sizes: how many views its primary and its secondary pool keep.
 */
public class PoolConfig {
    private final int maxPrimaryCount;
    private final int maxSecondaryCount;

    public PoolConfig(int maxPrimaryCount, int maxSecondaryCount) {
        this.maxPrimaryCount = maxPrimaryCount;
        this.maxSecondaryCount = maxSecondaryCount;
    }

    public int getMaxPrimaryCount() {
        return maxPrimaryCount;
    }

    public int getMaxSecondaryCount() {
        return maxSecondaryCount;
    }
}
