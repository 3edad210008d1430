package com.bytedance.sdk.openadsdk.core.p;

/** A load listener bridge that the SDK keeps: p() is the time (ms) it was made. */
public interface yp {
    long p();
}
