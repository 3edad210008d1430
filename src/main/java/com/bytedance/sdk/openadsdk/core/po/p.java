package com.bytedance.sdk.openadsdk.core.po;

import com.bytedance.sdk.openadsdk.core.policy.RequestThrottle;

/**
 * One of the two request throttles that the multi-process provider (provider2.MultiProcessProvider) answers for:
 * the process-wide instance, p(). No file gives its window or count (0 and 0), so it records requests and
 * never throttles.
 */
public class p extends RequestThrottle {
    private static final p INSTANCE = new p();

    public static p p() {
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
