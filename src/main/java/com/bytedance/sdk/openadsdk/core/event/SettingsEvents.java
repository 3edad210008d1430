package com.bytedance.sdk.openadsdk.core.event;

/**
 * The settings fetch's "updated" event in this process. No file of the SDK listens for it (other
 * processes hear of an update through the refresh broadcast that the fetch sends), so dispatching
 * it reaches no one.
 */
public class SettingsEvents {
    public static void dispatchUpdated() {
    }
}
