package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.os.Build;
import android.os.Process;

/** The build's environment fields that DeviceInfo adds to a request's header on an emulated device. */
public class DeviceEnvironment {
    public static String getArch() {
        return System.getProperty("os.arch");
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    /** Whether the app runs in a second user space (a cloned app or another user): the user id of its uid is not 0. */
    public static boolean isMultiMachine(Context context) {
        return Process.myUid() / 100000 != 0;
    }
}
