package com.bytedance.sdk.openadsdk.core.live;

/**
 * The live-stream part's entry; the crash filter tells the live part's frames by this class's package.
 */
public final class LiveManager {
    private LiveManager() {
    }
}
