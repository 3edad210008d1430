package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * A reward page's controller whose countdown runs from the page's own time rather than its video
 * player's, and whose page watches no network (RewardPlayStateHandler, RewardVideoController test for it).
 * No file of the first commit creates one.
 */
public class AlternateRewardController extends RewardBaseController {
    public AlternateRewardController(TTBaseVideoActivity activity, AdData adModel) {
        super(activity, adModel);
    }
}
