package com.xiaomi.onetrack.util;

import android.os.Looper;

public class EnvUtil {

    /**
     * Device ids are read through system services, which must not block the main thread.
     */
    public static boolean isInvalidEnvironment() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
