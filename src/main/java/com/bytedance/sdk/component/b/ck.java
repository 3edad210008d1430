package com.bytedance.sdk.component.b;

/**
 * An image request's priority, as the ad SDK's image loader hands it on. No file names one of its
 * values, so none is written; callers pass null.
 */
public enum ck {
}
