package com.bytedance.sdk.openadsdk.core.policy;

/**
 * One of the two request throttles that the multi-process provider (provider2.MultiProcessProvider) answers for:
 * the process-wide instance, p(). No file gives its window or count (0 and 0), so it records requests and
 * never throttles.
 */
public class q extends RequestThrottle {
    private static final q INSTANCE = new q();

    public static q p() {
        return INSTANCE;
    }

    @Override
    protected long getWindowMillis() {
        return 0;
    }

    @Override
    protected int getMaxCount() {
        return 0;
    }
}
