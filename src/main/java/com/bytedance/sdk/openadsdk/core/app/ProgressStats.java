package com.bytedance.sdk.openadsdk.core.app;

/**
 * The reward countdown's value as the reward page last set it: the seconds of the reward still
 * to run while it counts down, 0 once it is over.
 */
public class ProgressStats {
    public static int progress;
    /** Set once a reward page's end card has taken up its reward info (EndCardController.initRewardInfo). */
    public static boolean reported;
}
