package com.bytedance.sdk.openadsdk.core.multipro;

/** The SDK's multi-process mode. */
public class MultiProcessHelper {
    /** The host's config here has no multi-process switch, so the SDK runs in the host's process alone. */
    public static boolean isMultiProcess() {
        return false;
    }

    /** The process flag the SDK's signatures carry: 1 in multi-process mode, else 0. */
    public static int getProcessFlag() {
        return isMultiProcess() ? 1 : 0;
    }
}
