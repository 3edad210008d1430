package com.bytedance.android.metrics;

/**
 * Stand-in for the live-metrics library's ActionType enum (outside code, no registry serves it): the
 * values the ad SDK's click reporter names.
 */
public enum ActionType {
    CLICK
}
