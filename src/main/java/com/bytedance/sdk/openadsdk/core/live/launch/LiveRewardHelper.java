package com.bytedance.sdk.openadsdk.core.live.launch;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.LiveInfo;

/**
 * The live reward's values of an ad: the reward landing page hands them to the live room it opens
 * and reads its result by them.
 */
public class LiveRewardHelper {
    /**
     * The ad's live reward type, which its live block carries (1: the room's own result ends the
     * page). No file names its key, so it is the plain live_type; 0 without one.
     */
    public static Integer getLiveType(AdData adData) {
        LiveInfo liveInfo = adData == null ? null : adData.getLiveInfo();
        return liveInfo == null ? 0 : liveInfo.toJson().optInt("live_type", 0);
    }
}
