package com.bytedance.android.metrics;

import java.util.Locale;

/**
 * Stand-in for the live-metrics library's EnterFromMerge enum (outside code, no registry serves it): the
 * values the ad SDK's click reporter names.
 */
public enum EnterFromMerge {
    AD_UNION_FEED, AD_UNION_DRAW, AD_UNION_EXCITATION, AD_UNION_INSERT, NO_VALUE;

    /** The value's name in lower case, as the metrics send it. */
    public String lowerName() {
        return name().toLowerCase(Locale.US);
    }
}
