/*
 * Opens a system settings screen for the host app so the user can review its permissions or
 * background settings. Callers that hold only an Application use the two FromApplication entry
 * points. Callers that hold an Activity use launchManufacturerSettings, which compares
 * Build.MANUFACTURER against a series of decoded names and hands off to one vendor-specific
 * launcher. Most vendor launchers fall back to openAppDetailsSettings when their own intent cannot
 * be started. Every string literal is produced at run time by decrypt_string.decrypt.
 */
package com.valtevio.rhsdk.permission.check;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

/**
 * 应用权限设置页面快速启动工具类
 * 针对不同品牌手机，跳转到对应的权限设置界面
 */
public class PermissionSettingsLauncher {

    /**
     * 打开本应用的设置页面（从 Application 中调用）
     *
     * @param application 应用上下文
     */
    public static void openSettingsPageFromApplication(Application application) {
        // The action and the URI prefix are decoded strings. The URI is built by plain
        // concatenation with the package name, so the decoded prefix must already carry its own
        // separator.
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{36376, 121, 118, 124, 106, 119, 113, 124, 54, 107,
                125, 108, 108, 113, 118, 127, 107, 54, 89, 72, 72, 84, 81, 91, 89, 76, 81, 87, 86, 71, 92, 93, 76, 89,
                81, 84, 75, 71, 75, 93, 76, 76, 81, 86, 95, 75}));
        intent.setData(Uri.parse(decrypt_string.decrypt(new int[]{42289, 65, 80, 82, 90, 80, 86, 84, 11})
                + application.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK is required because an Application context has no task of its own
        // to start an activity in. There is no try/catch here, so an ActivityNotFoundException
        // reaches the caller.
        application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 打开本应用的另一个设置页面（从 Application 中调用）
     *
     * @param application 应用上下文
     */
    public static void openPackageSettingsFromApplication(Application application) {
        // This mirrors openSettingsPageFromApplication but uses a different decoded action and
        // prefix. It also has no fallback, so a failed start throws to the caller.
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{2136, 57, 54, 60, 42, 55, 49, 60, 118, 43, 61, 44,
                44, 49, 54, 63, 43, 118, 57, 59, 44, 49, 55, 54, 118, 21, 25, 22, 25, 31, 29, 7, 15, 10, 17, 12, 29, 7,
                11, 29, 12, 12, 17, 22, 31, 11}));
        intent.setData(Uri.parse(decrypt_string.decrypt(new int[]{48150, 102, 119, 117, 125, 119, 113, 115, 44})
                + application.getPackageName()));
        // The new-task flag is needed for the same reason: startActivity is called on an
        // Application, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * 根据不同厂商，跳转至对应的权限/后台设置页面
     *
     * @param activity 当前 Activity，用于启动页面
     */
    public static void launchManufacturerSettings(Activity activity) {
        // MANUFACTURER is read once and logged before dispatch, which makes the chosen branch
        // traceable in logcat.
        String manufacturer = android.os.Build.MANUFACTURER;
        android.util.Log.d(decrypt_string.decrypt(new int[]{35355, 66, 95, 73, 83, 72, 95, 80}),
                decrypt_string.decrypt(new int[]{61015, 61, 34, 58, 39, 7, 50, 37, 58, 62, 36, 36, 62, 56, 57, 7,
                        54, 48, 50, 119, 122, 122, 122, 119, 57, 54, 58, 50, 119, 109, 119}) + manufacturer);

        // The comparisons are exact and case-sensitive, and the first match wins, so a device
        // reporting a name in a different letter case takes the final else branch.
        if (manufacturer.equals(decrypt_string.decrypt(new int[]{52627, 208, 252, 252, 255, 227, 242, 247}))) {
            launchPackageOne(activity);
        } else if (manufacturer.equals(decrypt_string.decrypt(new int[]{33663, 39, 22, 30, 16, 18, 22}))) {
            launchVendorActivity(activity);
        } else if (manufacturer.equals(decrypt_string.decrypt(new int[]{35317, 185, 178}))) {
            launchComponentOne(activity);
        } else if (manufacturer.equals(decrypt_string.decrypt(new int[]{17074, 253, 226, 226, 253}))) {
            launchPackageTwo(activity);
        } else if (manufacturer.equals(decrypt_string.decrypt(new int[]{7866, 233, 213, 212, 195}))) {
            launchComponentFromPackage(activity);
        } else if (manufacturer.equals(decrypt_string.decrypt(new int[]{31810, 52, 43, 52, 45}))) {
            launchPackageThree(activity);
        } else if (manufacturer.equals(decrypt_string.decrypt(new int[]{45730, 239, 199, 203, 216, 215}))) {
            launchCategorizedIntent(activity);
        } else if (manufacturer.equals(decrypt_string.decrypt(new int[]{64868, 23, 5, 9, 23, 17, 10, 3}))) {
            openAppDetailsFallback(activity);
        } else if (manufacturer.equals(decrypt_string.decrypt(new int[]{52770, 106, 119, 99, 117, 103, 107}))) {
            launchComponentTwo(activity);
        } else {
            // Any manufacturer not matched above goes straight to the generic app-details page.
            openAppDetailsSettings(activity);
        }
    }

    /**
     * 执行命令读取系统属性，返回输出的第一行
     *
     * @return 属性值，失败时为 null
     */
    private static String readSystemProperty() {
        String line;
        BufferedReader reader = null;
        try {
            // Runs a shell command built from two decoded pieces. The result is only the first
            // line that command prints.
            Process process = Runtime.getRuntime().exec(decrypt_string.decrypt(new int[]{53096, 15, 13, 28, 24, 26, 7,
                    24, 72}) + decrypt_string.decrypt(new int[]{49253, 23, 10, 75, 8, 12, 16, 12, 75, 16, 12, 75, 19,
                    0, 23, 22, 12, 10, 11, 75, 11, 4, 8, 0}));
            // readLine returns null when the process prints nothing, so an empty output and an
            // IOException both give the caller null.
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            line = null;
        } finally {
            // The reader may already be closed in the try block. Closing it again here also covers
            // the path where readLine threw before that close ran.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return line;
    }

    /**
     * 根据读取到的系统属性值，启动对应的设置界面
     */
    private static void launchVendorActivity(Activity activity) {
        // romName may be null. Each comparison below calls equals on the decoded constant rather
        // than on romName, so null never throws and falls through to the else branch.
        String romName = readSystemProperty();
        android.util.Log.d(decrypt_string.decrypt(new int[]{40220, 69, 88, 78, 84, 79, 88, 87}),
                decrypt_string.decrypt(new int[]{28609, 166, 174, 140, 168, 160, 174, 140, 168, 140, 160, 168, 175,
                        160, 166, 164, 179, 225, 236, 236, 236, 225, 179, 174, 172, 225, 251, 225}) + romName);

        Intent intent = new Intent();
        boolean isMiui = decrypt_string.decrypt(new int[]{17907, 165, 197}).equals(romName);
        String extraKey = decrypt_string.decrypt(new int[]{21520, 117, 104, 100, 98, 113, 79, 96, 123, 119, 126, 113,
                125, 117});
        String targetPackage = decrypt_string.decrypt(new int[]{26913, 66, 78, 76, 15, 76, 72, 84, 72, 15, 82, 68,
                66, 84, 83, 72, 85, 88, 66, 68, 79, 85, 68, 83});
        String action = decrypt_string.decrypt(new int[]{23957, 248, 252, 224, 252, 187, 252, 251, 225, 240, 251, 225,
                187, 244, 246, 225, 252, 250, 251, 187, 212, 197, 197, 202, 197, 208, 199, 216, 202, 208, 209, 220,
                193, 218, 199});

        // Two accepted property values share one target class, and a second pair of values uses a
        // different class. Both classes sit in the same targetPackage with the same action.
        if (isMiui || decrypt_string.decrypt(new int[]{17333, 227, 130}).equals(romName)) {
            try {
                intent.setAction(action);
                intent.setClassName(targetPackage,
                        decrypt_string.decrypt(new int[]{26181, 38, 42, 40, 107, 40, 44, 48, 44, 107, 53, 32, 55, 40,
                                38, 32, 43, 49, 32, 55, 107, 53, 32, 55, 40, 44, 54, 54, 44, 42, 43, 54, 107, 4, 53,
                                53, 21, 32, 55, 40, 44, 54, 54, 44, 42, 43, 54, 0, 33, 44, 49, 42, 55, 4, 38, 49, 44,
                                51, 44, 49, 60}));
                // The host package name is passed under a decoded extra key so the opened screen
                // knows which app to show.
                intent.putExtra(extraKey, activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e) {
                openAppDetailsSettings(activity);
            }
        } else if (decrypt_string.decrypt(new int[]{61198, 88, 54}).equals(romName)
                || decrypt_string.decrypt(new int[]{29779, 5, 106}).equals(romName)) {
            // This has the same shape as the first branch and differs only in the class name. Any
            // exception, including ActivityNotFoundException, drops to the app-details page.
            try {
                intent.setAction(action);
                intent.setClassName(targetPackage,
                        decrypt_string.decrypt(new int[]{34991, 204, 192, 194, 129, 194, 198, 218, 198, 129, 223,
                                202, 221, 194, 204, 202, 193, 219, 202, 221, 129, 223, 202, 221, 194, 198, 220, 220,
                                198, 192, 193, 220, 129, 255, 202, 221, 194, 198, 220, 220, 198, 192, 193, 220, 234,
                                203, 198, 219, 192, 221, 238, 204, 219, 198, 217, 198, 219, 214}));
                intent.putExtra(extraKey, activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                openAppDetailsSettings(activity);
            }
        } else {
            // A property value that matches none of the four constants, or a null one, opens the
            // generic page.
            openAppDetailsSettings(activity);
        }
    }

    /**
     * 跳转至通用应用详情页（作为兜底方案）
     *
     * @param activity 当前 Activity
     */
    private static void openAppDetailsSettings(Activity activity) {
        // This is the last step in every fallback chain. If it also fails, the exception is
        // printed and nothing further is tried.
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{44016, 145, 158, 148, 130, 159, 153, 148, 222,
                131, 149, 132, 132, 153, 158, 151, 131, 222, 177, 160, 160, 188, 185, 179, 177, 164, 185, 191, 190,
                175, 180, 181, 164, 177, 185, 188, 163, 175, 163, 181, 164, 164, 185, 190, 183, 163}));
        String packageName = activity.getPackageName();
        // Uri.fromParts takes scheme, package name and no fragment. The scheme is a separate
        // decoded string with no separator, unlike the concatenated form used in the
        // FromApplication methods.
        intent.setData(Uri.fromParts(decrypt_string.decrypt(new int[]{8930, 146, 131, 129, 137, 131, 133, 135}),
                packageName, null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按系统版本构建打开应用设置页面的 Intent
     */
    private static Intent buildAppSettingsIntent(Activity activity) {
        // Only builds and returns the intent; starting it is left to the caller. The new-task flag
        // is added before the branch, so both variants carry it.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int sdkInt = Build.VERSION.SDK_INT;
        // The two conditions together cover every int, so exactly one branch runs. For example,
        // SDK_INT 33 takes this branch and gets an action plus a package data URI.
        if (sdkInt >= 9) {
            intent.setAction(decrypt_string.decrypt(new int[]{2345, 72, 71, 77, 91, 70, 64, 77, 7, 90, 76, 93, 93, 64,
                    71, 78, 90, 7, 104, 121, 121, 101, 96, 106, 104, 125, 96, 102, 103, 118, 109, 108, 125, 104, 96,
                    101, 122, 118, 122, 108, 125, 125, 96, 103, 110, 122}));
            String packageName = activity.getPackageName();
            intent.setData(Uri.fromParts(decrypt_string.decrypt(new int[]{17351, 183, 166, 164, 172, 166, 160, 162}),
                    packageName, null));
        } else if (sdkInt <= 8) {
            // For SDK_INT 8 or lower, an explicit class is set and the package name goes in an
            // extra instead of the data URI.
            intent.setAction(decrypt_string.decrypt(new int[]{30272, 33, 46, 36, 50, 47, 41, 36, 110, 41, 46, 52, 37,
                    46, 52, 110, 33, 35, 52, 41, 47, 46, 110, 22, 9, 5, 23}));
            intent.setClassName(decrypt_string.decrypt(new int[]{15503, 236, 224, 226, 161, 238, 225, 235, 253, 224,
                    230, 235, 161, 252, 234, 251, 251, 230, 225, 232, 252}),
                    decrypt_string.decrypt(new int[]{40301, 14, 2, 0, 67, 12, 3, 9, 31, 2, 4, 9, 67, 30, 8, 25, 25, 4,
                            3, 10, 30, 67, 36, 3, 30, 25, 12, 1, 1, 8, 9, 44, 29, 29, 41, 8, 25, 12, 4, 1, 30}));
            String packageName = activity.getPackageName();
            intent.putExtra(decrypt_string.decrypt(new int[]{59938, 65, 77, 79, 12, 67, 76, 70, 80, 77, 75, 70, 12,
                    81, 71, 86, 86, 75, 76, 69, 81, 12, 99, 82, 82, 78, 75, 65, 67, 86, 75, 77, 76, 114, 73, 69, 108,
                    67, 79, 71}), packageName);
        }
        return intent;
    }

    /*
     * 以下为各厂商专用的设置页面跳转方法
     */

    private static void launchPackageOne(Activity activity) {
        // This delegates to launchFirstResolvedActivity. If the decoded package is not installed,
        // nothing opens and there is no app-details fallback.
        String targetPackage = decrypt_string.decrypt(new int[]{13360, 83, 95, 93, 30, 73, 69, 92, 95, 94, 87, 30, 81,
                94, 84, 66, 95, 89, 84, 30, 67, 85, 83, 69, 66, 89, 68, 73, 10, 66, 85, 93, 95, 68, 85});
        launchFirstResolvedActivity(activity, targetPackage);
    }

    /**
     * This uses the same path as launchPackageOne with a different decoded package, so it has the
     * same silent no-op when that package is missing.
     */
    private static void launchPackageTwo(Activity activity) {
        String targetPackage = decrypt_string.decrypt(new int[]{34668, 15, 3, 1, 66, 15, 3, 0, 3, 30, 3, 31, 66, 31,
                13, 10, 9, 15, 9, 2, 24, 9, 30});
        launchFirstResolvedActivity(activity, targetPackage);
    }

    /**
     * This is the third package-based variant, with identical behaviour apart from the target
     * package.
     */
    private static void launchPackageThree(Activity activity) {
        String targetPackage = decrypt_string.decrypt(new int[]{24448, 227, 239, 237, 174, 226, 225, 233, 242, 229,
                238, 235, 229, 234, 233, 174, 233, 227, 225, 236, 236, 229, 242});
        launchFirstResolvedActivity(activity, targetPackage);
    }

    private static void launchComponentOne(Activity activity) {
        try {
            // The intent is constructed with the host package name as its action string. The
            // explicit ComponentName set next decides which activity opens.
            Intent intent = new Intent(activity.getPackageName());
            intent.setComponent(new ComponentName(
                    decrypt_string.decrypt(new int[]{26008, 251, 247, 245, 182, 249, 246, 252, 234, 247, 241, 252,
                            182, 235, 253, 236, 236, 241, 246, 255, 235}),
                    decrypt_string.decrypt(new int[]{5180, 95, 83, 81, 18, 93, 82, 88, 78, 83, 85, 88, 18, 79, 89, 72,
                            72, 85, 82, 91, 79, 18, 111, 89, 72, 72, 85, 82, 91, 79, 24, 125, 95, 95, 89, 79, 79, 112,
                            83, 95, 87, 111, 73, 81, 81, 93, 78, 69, 125, 95, 72, 85, 74, 85, 72, 69})));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(activity);
        }
    }

    /**
     * This is an explicit-component launch like launchComponentOne. Any exception falls back to
     * the app-details page.
     */
    private static void launchComponentFromPackage(Activity activity) {
        try {
            Intent intent = new Intent(activity.getPackageName());
            intent.setComponent(new ComponentName(
                    decrypt_string.decrypt(new int[]{15451, 56, 52, 54, 117, 40, 52, 53, 34, 54, 52, 57, 50, 55, 62,
                            117, 56, 47, 58}),
                    decrypt_string.decrypt(new int[]{54609, 50, 62, 60, 127, 34, 62, 63, 40, 60, 62, 51, 56, 61, 52,
                            127, 50, 37, 48, 127, 2, 62, 60, 50, 18, 5, 16, 28, 48, 56, 63, 16, 50, 37, 56, 39, 56, 37,
                            40})));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(activity);
        }
    }

    /**
     * Unlike the other explicit launchers, only ActivityNotFoundException is caught here. A
     * SecurityException or other runtime exception propagates out of launchManufacturerSettings.
     */
    private static void launchCategorizedIntent(Activity activity) {
        String launchAction = decrypt_string.decrypt(new int[]{27014, 229, 233, 235, 168, 235, 227, 239, 252, 243, 168,
                245, 231, 224, 227, 168, 245, 227, 229, 243, 244, 239, 242, 255, 168, 213, 206, 201, 209, 217, 199,
                214, 214, 213, 195, 197});
        try {
            Intent intent = new Intent(launchAction);
            intent.addCategory(decrypt_string.decrypt(new int[]{25411, 34, 45, 39, 49, 44, 42, 39, 109, 42, 45, 55,
                    38, 45, 55, 109, 32, 34, 55, 38, 36, 44, 49, 58, 109, 7, 6, 5, 2, 22, 15, 23}));
            String packageName = activity.getPackageName();
            // The host package name travels as an extra under a decoded key, not as a data URI.
            intent.putExtra(decrypt_string.decrypt(new int[]{595, 35, 50, 48, 56, 50, 52, 54, 29, 50, 62, 54}),
                    packageName);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openAppDetailsSettings(activity);
        }
    }

    /**
     * This is the only launcher that starts from an Activity and still sets a new-task flag.
     * setFlags replaces any flags already on the intent rather than adding to them.
     */
    private static void launchComponentTwo(Activity activity) {
        try {
            Intent intent = new Intent(activity.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(
                    decrypt_string.decrypt(new int[]{58998, 21, 25, 27, 88, 30, 3, 23, 1, 19, 31, 88, 5, 15, 5, 2, 19,
                            27, 27, 23, 24, 23, 17, 19, 4}),
                    decrypt_string.decrypt(new int[]{51614, 253, 241, 243, 176, 246, 235, 255, 233, 251, 247, 176, 238,
                            251, 236, 243, 247, 237, 237, 247, 241, 240, 243, 255, 240, 255, 249, 251, 236, 176, 235,
                            247, 176, 211, 255, 247, 240, 223, 253, 234, 247, 232, 247, 234, 231})));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(activity);
        }
    }

    /**
     * This manufacturer branch goes directly to the generic details page with no vendor-specific
     * attempt.
     */
    private static void openAppDetailsFallback(Activity activity) {
        openAppDetailsSettings(activity);
    }

    /**
     * 根据包名启动第一个可响应的 Activity（不依赖显式组件名）
     */
    private static void launchFirstResolvedActivity(Activity activity, String targetPackage) {
        // packageInfo stays null when the package is not installed. Only its packageName field is
        // used afterwards.
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(targetPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package ends the method silently. Unlike the other launchers, no fallback page
        // is opened.
        if (packageInfo == null) return;

        String launchAction = decrypt_string.decrypt(new int[]{28930, 99, 108, 102, 112, 109, 107, 102, 44, 107, 108,
                118, 103, 108, 118, 44, 99, 97, 118, 107, 109, 108, 44, 79, 67, 75, 76});
        String launchCategory = decrypt_string.decrypt(new int[]{4505, 248, 247, 253, 235, 246, 240, 253, 183, 240,
                247, 237, 252, 247, 237, 183, 250, 248, 237, 252, 254, 246, 235, 224, 183, 213, 216, 204, 215, 218,
                209, 220, 203});
        // This intent acts as a query: a decoded action and category limited by setPackage to the
        // target package. It asks which of that package's activities respond.
        Intent intent = new Intent(launchAction, null);
        intent.addCategory(launchCategory);
        intent.setPackage(packageInfo.packageName);

        // The number of matches and each package/class pair are logged at error level, so the
        // resolution result can be seen without a debugger.
        List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
        String tag = decrypt_string.decrypt(new int[]{22742, 134, 179, 164, 187, 191, 165, 165, 191, 185, 184, 134,
                183, 177, 179, 155, 183, 184, 183, 177, 179, 164});
        Log.e(tag, decrypt_string.decrypt(new int[]{54060, 94, 73, 95, 67, 64, 90, 73, 69, 66, 74, 67, 96, 69, 95,
                88}) + resolveInfos.size());
        for (int i = 0; i < resolveInfos.size(); i++) {
            Log.e(tag, resolveInfos.get(i).activityInfo.packageName + resolveInfos.get(i).activityInfo.name);
        }

        Iterator<ResolveInfo> iterator = resolveInfos.iterator();
        // Only the first resolved activity is used, in whatever order the PackageManager returns
        // them. An empty list means nothing is started and no fallback runs.
        ResolveInfo resolveInfo = iterator.hasNext() ? iterator.next() : null;

        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String pkg = activityInfo.packageName;
            String cls = activityInfo.name;

            // A fresh intent carries the same action and category but an explicit component, so
            // the chosen activity opens directly instead of through resolution again.
            Intent intentInfo = new Intent(launchAction);
            intentInfo.addCategory(launchCategory);
            intentInfo.setComponent(new ComponentName(pkg, cls));
            try {
                activity.startActivity(intentInfo);
            } catch (Exception e) {
                // Only a failure to start the resolved activity reaches the app-details fallback.
                // A missing package or an empty match list return earlier without it.
                openAppDetailsSettings(activity);
                e.printStackTrace();
            }
        }
    }

}
