package com.bytedance.sdk.openadsdk.core.playable;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.listener.ResultListener;

/**
 * The SDK's one keeper of playable ads, as the playable reporter asks it: whether an ad is a
 * playable one.
 */
public class PlayableManager {
    private static final PlayableManager INSTANCE = new PlayableManager();

    /** The playable ads whose page stands now (register on the page's views, unregister when they go). */
    private final java.util.Set<AdData> shown = java.util.Collections.synchronizedSet(new java.util.HashSet<AdData>());

    public static PlayableManager getInstance() {
        return INSTANCE;
    }

    /**
     * When the ads of a playable's preload were asked for (the page's load call tells the time
     * since then); no file preloads a playable's ads, so none: 0.
     */
    public long getStartTime(AdData adData) {
        return 0;
    }

    /**
     * Hands the ads a preload brought for the playable to the listener, if there are any; no
     * file preloads them, so there are none and the page's load call asks for its ads itself.
     */
    public boolean consumePreloaded(AdData adData, ResultListener listener) {
        return false;
    }

    public boolean isPlayable(AdData adData) {
        return AdConditionUtils.isPlayable(adData);
    }

    public void register(AdData adData) {
        if (adData != null) {
            shown.add(adData);
        }
    }

    public void unregister(AdData adData) {
        shown.remove(adData);
    }
}
