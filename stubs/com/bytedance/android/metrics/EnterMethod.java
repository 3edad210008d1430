package com.bytedance.android.metrics;

import java.util.Locale;

/**
 * Stand-in for the live-metrics library's EnterMethod enum (outside code, no registry serves it): the
 * values the ad SDK's click reporter names.
 */
public enum EnterMethod {
    LIVE_CARD, LIVE_CELL, NO_VALUE;

    /** The value's name in lower case, as the metrics send it. */
    public String lowerName() {
        return name().toLowerCase(Locale.US);
    }
}
