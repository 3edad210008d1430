package com.bytedance.sdk.openadsdk;

/**
 * The SDK's constants that the code names.
 */
public class TTAdConstant {
    /** The live reward's share of a reward video's end time, in ms, taken off before the reward time is shown. */
    public static final long LIVE_REWARD_TIME = 30000L;
}
