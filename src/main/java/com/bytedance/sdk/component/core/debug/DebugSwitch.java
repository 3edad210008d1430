package com.bytedance.sdk.component.core.debug;

/**
 * The SDK components' debug switch, which the ad SDK's device check (core.device.DebugChecker) turns on with the
 * other debug logs. No file of the first commit reads it back.
 */
public class DebugSwitch {
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
