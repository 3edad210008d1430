package com.bytedance.android.metrics;

/**
 * Stand-in for the live-metrics library's EnterFromMerge enum (outside code, no registry serves it): the
 * values the ad SDK's click reporter names.
 */
public enum EnterFromMerge {
    AD_UNION_FEED, AD_UNION_DRAW, AD_UNION_EXCITATION, AD_UNION_INSERT, NO_VALUE
}
