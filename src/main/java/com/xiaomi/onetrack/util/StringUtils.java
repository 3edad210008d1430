package com.xiaomi.onetrack.util;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppInfo;

import java.util.Locale;

/**
 * Text checks and the device facts the tracker reports.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * True when the server's app config switches off the feature named by tag.
     */
    public static boolean isDisabled(String tag) {
        return RemoteConfig.getInstance().isDisabled(tag);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isInternational() {
        return !"CN".equalsIgnoreCase(getRegion());
    }

    /**
     * True in a process other than the app's main one (whose name is the package name).
     */
    public static boolean isMultiProcess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        String process = Application.getProcessName();
        return process != null && !process.equals(AppInfo.getPackageName());
    }
}
