package com.bytedance.sdk.openadsdk.core.device;

/**
 * Download state that the device fingerprint reports. No file of the SDK sets the status, so it
 * keeps its default of 0.
 */
public class DownloadGlobals {
    public static volatile int status;
}
