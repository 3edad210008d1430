/*
 * Returns the ROM's incremental build string from android.os.Build.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;

public class DeviceUtil {

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
