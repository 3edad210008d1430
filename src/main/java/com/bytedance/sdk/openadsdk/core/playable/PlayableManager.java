package com.bytedance.sdk.openadsdk.core.playable;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;

/**
 * The SDK's one keeper of playable ads, as the playable reporter asks it: whether an ad is a
 * playable one.
 */
public class PlayableManager {
    private static final PlayableManager INSTANCE = new PlayableManager();

    public static PlayableManager getInstance() {
        return INSTANCE;
    }

    public boolean isPlayable(AdData adData) {
        return AdConditionUtils.isPlayable(adData);
    }
}
