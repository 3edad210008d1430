package com.bytedance.sdk.openadsdk.core.playable;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.listener.ResultListener;

/**
 * The loader of a playable template's ads, which a native video template asks before it requests ads. No file hands
 * it playable ads (nor names their source), so it takes no request: the template requests its ads itself.
 */
public class PlayableLoader {
    private static final PlayableLoader INSTANCE = new PlayableLoader();

    public static PlayableLoader getInstance() {
        return INSTANCE;
    }

    /** Whether it loads the ad's playable ads for the listener: it has none to load. */
    public boolean loadPlayable(AdData adData, ResultListener listener) {
        return false;
    }

    /** Forgets the ad's loads; it keeps none. */
    public void release(AdData adData) {
    }
}
