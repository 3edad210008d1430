package com.bytedance.sdk.component.adexpress;

import android.content.Context;

import com.bytedance.sdk.component.base.ContextHolder;

/**
 * The express render's context and its render switches. The context is the one the SDK
 * components share (ContextHolder). No file of the first commit sets the switches, so they keep
 * their off values: not enabled, no legacy, pool or local mode, display mode 0.
 */
public class AdContextProvider {
    private static volatile boolean enabled;
    private static volatile boolean legacyMode;
    private static volatile boolean poolMode;
    private static volatile boolean localMode;
    private static volatile int displayMode;

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLegacyMode() {
        return legacyMode;
    }

    public static boolean isPoolMode() {
        return poolMode;
    }

    public static boolean isLocalMode() {
        return localMode;
    }

    public static int getDisplayMode() {
        return displayMode;
    }
}
