package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

/**
 * Before the user unlocks the device, only device-protected storage can be used: the tracker then
 * works through a device-protected context.
 */
public class ContextUtils {

    public static boolean needsReplacement(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || context.isDeviceProtectedStorage()) {
            return false;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager != null && !userManager.isUserUnlocked();
    }

    public static Context createReplacement(Context context) {
        return context.createDeviceProtectedStorageContext();
    }
}
