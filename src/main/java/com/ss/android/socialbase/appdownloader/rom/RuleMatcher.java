package com.ss.android.socialbase.appdownloader.rom;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.AppInfo;
import com.ss.android.socialbase.downloader.downloader.Downloader2;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * The install rules' checks: whether an entry applies to this device, the installer app a package
 * names, and the context's package name swapped for a launch.
 */
public class RuleMatcher {
    /**
     * An entry applies when it is given.
     */
    public static boolean isEligible(JSONObject entry) {
        return entry != null;
    }

    /**
     * The installed app of that package, or null when it is not installed.
     */
    public static AppInfo findRule(String packageName) {
        Context context = Downloader2.getAppContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return new AppInfo(info.packageName, info.versionCode);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the package-name field that the config names on the base context; false when there is
     * no such field or it can't be set.
     */
    public static boolean setContextField(JSONObject config, Context context, String packageName) {
        if (config == null || context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        String fieldName = config.optString("context_package_field");
        if (TextUtils.isEmpty(fieldName)) {
            return false;
        }
        Context base = context;
        while (base instanceof ContextWrapper && ((ContextWrapper) base).getBaseContext() != null) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        try {
            Field field = base.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(base, packageName);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
