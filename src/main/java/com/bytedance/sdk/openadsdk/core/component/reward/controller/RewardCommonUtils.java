package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import com.bytedance.sdk.openadsdk.core.app.ProgressStats;

/**
 * The reward flow of the page that shows now (a playable page's, PlayableRewardController2): when it started, how
 * long it has run and whether its reward is ready, which is when the reward's countdown (ProgressStats) ran out.
 */
public final class RewardCommonUtils {
    private static volatile long startTime;
    private static volatile boolean started;

    private RewardCommonUtils() {
    }

    /** Clears the last page's flow. */
    public static void prepareRewardState() {
        started = false;
        startTime = 0;
    }

    public static void startRewardFlow() {
        startTime = System.currentTimeMillis();
        started = true;
    }

    /** The ms the flow has run; 0 before it started. */
    public static Long getPlayedDuration() {
        return started ? System.currentTimeMillis() - startTime : 0L;
    }

    /** The reward is ready once the flow started and its countdown has run out. */
    public static boolean isRewardReady() {
        return started && ProgressStats.progress <= 0;
    }
}
