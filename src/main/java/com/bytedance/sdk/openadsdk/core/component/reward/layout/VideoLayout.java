package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/** The video ad's page: the reward page's views over ResourceFactory's video layouts. */
public class VideoLayout extends RewardLayout {
    public VideoLayout(TTBaseVideoActivity activity, AdData adData, boolean isFullScreen) {
        super(activity, adData, isFullScreen);
    }
}
