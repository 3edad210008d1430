package com.bytedance.sdk.openadsdk.core.abi;

import android.os.Build;

/** The platform-level checks that the ABI resolver asks before using newer Build and Process members. */
public class BuildCompat {
    /** API 21: Build.SUPPORTED_ABIS. */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** API 23: Process.is64Bit. */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
