package com.bytedance.sdk.openadsdk.core.video.player;

/**
 * The play-time side of an ad's video player, as a reward page's video controller reads it
 * (RewardVideoController.getSyncedPosition, its reports). Times are in ms.
 */
public interface PlayerController {
    /** Whether the ad's video plays in a loop. */
    boolean isLoopPlay();

    /** The time played at position of a video of duration, each finished loop counting whole. */
    long calculatePlayTime(long position, long duration);
}
