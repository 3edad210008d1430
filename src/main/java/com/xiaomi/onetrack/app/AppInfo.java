/*
 * Caches the host app's package name, version code, version name and last update time from a
 * single PackageManager lookup in init, and serves them through static getters; the remaining
 * methods query PackageManager live for any package name. init uses a volatile flag with
 * double-checked locking, so only the first call fills the fields. getAppContext hands out either
 * the stored context or a replacement built once from it, when ContextUtils says one is needed.
 */
package com.xiaomi.onetrack.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.ContextUtils;

public class AppInfo {
    private static int versionCode;
    private static String versionName;
    private static Context appContext;
    private static String packageName;
    private static long lastUpdateTime;
    private static volatile boolean initialized = false;
    private static Context fallbackContext;

    /**
     * 初始化应用信息
     */
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        synchronized (AppInfo.class) {
            if (initialized) {
                return;
            }
            // Stored before the lookup, so getContext returns it even when the lookup below fails.
            appContext = context;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
                lastUpdateTime = packageInfo.lastUpdateTime;

                // Assigned only after getPackageInfo succeeds, so a failed lookup leaves
                // packageName null while appContext is already set.
                packageName = appContext.getPackageName();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Set even after a NameNotFoundException, so a failed init is never retried and the
            // getters keep returning 0 or null.
            initialized = true;
        }
    }


    public static boolean isInstalled(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    public static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fixed fallback label returned when the package is not found.
        return decrypt_string.decrypt(new int[]{32002});
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }


    public static Context getContext() {
        return appContext;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static boolean isSystemApp(ApplicationInfo appInfo) {
        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return true;
        }
        return false;
    }

    public static boolean isSystemPackage(Context context, String packageName) {
        try {
            // getPackageInfo2 returns null for an unknown package, so reading applicationInfo
            // throws and the catch below turns that into false.
            ApplicationInfo appInfo = getPackageInfo2(context, packageName, 0).applicationInfo;
            return isSystemApp(appInfo);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Every exception is swallowed and reported as null, which isInstalled relies on.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    /**
     * 获取上下文，需要时改用替换后的上下文
     *
     * @return Context 对象
     */
    public static Context getAppContext() {
        // 需要替换时，延迟创建并缓存替换后的上下文
        if (ContextUtils.needsReplacement(appContext)) {
            // Fast path once the replacement exists, skipping the lock.
            if (fallbackContext != null) {
                return fallbackContext;
            }
            synchronized (AppInfo.class) {
                // Checked again under the lock so threads that raced past the first check create
                // only one replacement.
                if (fallbackContext == null) {
                    fallbackContext = ContextUtils.createReplacement(appContext);
                }
            }
            return fallbackContext;
        }
        // 不需要替换时直接返回
        return appContext;
    }
}
