package com.bytedance.android.metrics;

/**
 * Stand-in for the live-metrics library's EnterMethod enum (outside code, no registry serves it): the
 * values the ad SDK's click reporter names.
 */
public enum EnterMethod {
    LIVE_CARD, LIVE_CELL, NO_VALUE
}
