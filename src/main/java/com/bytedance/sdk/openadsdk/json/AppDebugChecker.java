/*
 * Reports whether the host app's manifest marks it debuggable, reading the package info once and
 * caching the answer in a static Boolean for the life of the process.
 */
package com.bytedance.sdk.openadsdk.json;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

public class AppDebugChecker {
    private static Boolean debuggable;

    public static boolean isDebuggable() {
        // After the first call the cached value is returned, even when that first lookup failed.
        if (debuggable != null) return debuggable;

        // Set to FALSE before the lookup, so a failing package query caches false permanently
        // instead of retrying.
        debuggable = Boolean.FALSE;

        try {
            Context context = SdkContext.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 16384);
            checkDebuggable(packageInfo);

        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{30996, 71, 123, 88, 123, 117, 112, 113, 102, 65, 96, 125, 120}), new Object[]{e});
        }

        return debuggable;
    }

    private static void checkDebuggable(PackageInfo packageInfo) {
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;

        // Tests only the debuggable bit of the application flags; no other flag bit changes
        // the cached value.
        int systemFlag = applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE;
        if (systemFlag != 0) {
            debuggable = Boolean.TRUE;
        }

    }
}
