package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.utils.ProcessUtils;

/** The SDK's settings, as {@link SdkContext#getSettings()} hands them out. */
public class SdkSettings {
    private static final SdkSettings instance = new SdkSettings();

    public static SdkSettings getInstance() {
        return instance;
    }

    /** Whether the SDK runs in the app's main process (the process named after the package). */
    public boolean isMainProcess() {
        return ProcessUtils.isMainProcess(SdkContext.getContext());
    }
}
