package com.efs.sdk.base.core.util;

import android.content.Context;

public final class PackageUtil {

    private PackageUtil() {
    }

    /**
     * The app's version name, or null when the package manager does not know it.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return null;
        }
    }
}
