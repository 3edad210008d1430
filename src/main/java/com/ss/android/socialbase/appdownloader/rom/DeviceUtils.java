package com.ss.android.socialbase.appdownloader.rom;

import android.os.Build;

/**
 * The device facts the ROM checks compare.
 */
public class DeviceUtils {
    /** The device's maker as it reports itself. */
    public static String getDeviceName() {
        return Build.MANUFACTURER;
    }
}
