package com.bytedance.sdk.openadsdk.core.monitor.event.report;

/**
 * Whether the last reported click came from an interactive ad (ClickReporter sets it); nothing in the files reads
 * or clears it, so it starts false.
 */
public class InteractionState {
    public static volatile boolean fromInteraction;
}
