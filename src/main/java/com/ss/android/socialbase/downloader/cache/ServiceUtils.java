/*
 * Asks the package manager whether an explicit intent for a package and class resolves to a
 * service.
 */
package com.ss.android.socialbase.downloader.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Service lookups on this device.
 */
public class ServiceUtils {
    /**
     * True when the package holds the named service.
     */
    public static boolean hasService(Context context, String packageName, String serviceName) {
        if (context == null) {
            return false;
        }
        // A null context, or any error thrown by the lookup, counts as no service.
        Intent intent = new Intent().setComponent(new ComponentName(packageName, serviceName));
        try {
            return context.getPackageManager().resolveService(intent, 0) != null;
        } catch (Throwable t) {
            return false;
        }
    }
}
