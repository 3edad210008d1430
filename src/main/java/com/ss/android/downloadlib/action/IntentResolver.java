package com.ss.android.downloadlib.action;

import com.ss.android.downloadlib.addownload.model.DownloadState;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import android.provider.Settings;
import android.os.Build;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad download layer's helpers: what the package manager knows of an app, an APK file or an
 * intent, free storage, and small JSON and text utilities.
 */
public class IntentResolver {

    /**
     * Puts the value under the key; a null object or key, or a value JSON refuses, is skipped.
     */
    public static void putValue(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * The given object, or a new empty one for null.
     */
    public static JSONObject ensureJson(JSONObject json) {
        return json != null ? json : new JSONObject();
    }

    /**
     * The first value that is not null, or null when there is none.
     */
    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        if (values != null) {
            for (T value : values) {
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * At most maxLength characters from the start of the text; null stays null.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || maxLength < 0 || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * True when the package manager knows the package.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return getInstalledPackageInfo(context, packageName, 0) != null;
    }

    /**
     * The installed version code of the package, or -1 when it is not installed.
     */
    public static int getInstalledVersionCode(Context context, String packageName) {
        PackageInfo info = getInstalledPackageInfo(context, packageName, 0);
        return info != null ? info.versionCode : -1;
    }

    /**
     * The signatures of the installed package, or null when it is not installed.
     */
    public static Signature[] getPackageSignatures(Context context, String packageName) {
        PackageInfo info = getInstalledPackageInfo(context, packageName, PackageManager.GET_SIGNATURES);
        return info != null ? info.signatures : null;
    }

    /**
     * The signatures of the APK file at the path, or null when it cannot be read.
     */
    public static Signature[] getArchiveSignatures(Context context, String apkPath) {
        PackageInfo info = getArchiveInfo(context, apkPath, PackageManager.GET_SIGNATURES);
        return info != null ? info.signatures : null;
    }

    /**
     * True when both sides hold signatures and the same set of them; a side without any does not
     * match.
     */
    public static boolean signaturesMatch(Signature[] first, Signature[] second) {
        if (first == null || second == null || first.length == 0 || second.length == 0) {
            return false;
        }
        return new HashSet<>(Arrays.asList(first)).equals(new HashSet<>(Arrays.asList(second)));
    }

    /**
     * True when the APK file at the path is the given package.
     */
    public static boolean matchesFilePackage(Context context, String apkPath, String packageName) {
        PackageInfo info = getArchiveInfo(context, apkPath, 0);
        return info != null && !TextUtils.isEmpty(packageName) && packageName.equals(info.packageName);
    }

    /**
     * The icon of the installed package, or null when it is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The icon of the APK file at the path, or null when it cannot be read.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageInfo info = getArchiveInfo(context, apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo applicationInfo = info.applicationInfo;
        applicationInfo.sourceDir = apkPath;
        applicationInfo.publicSourceDir = apkPath;
        return applicationInfo.loadIcon(context.getPackageManager());
    }

    /**
     * True when an activity answers the intent.
     */
    public static boolean canResolve(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * A view intent for the deep link, or null when the link is empty or no activity answers it.
     */
    public static Intent getDeepLinkIntent(Context context, String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        return canResolve(context, intent) ? intent : null;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The size in the largest unit that keeps it at 1 or more (B, KB, MB, GB), with one decimal
     * above bytes.
     */
    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + units[0] : String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /**
     * The bytes free for the app under the directory, or the fallback when it cannot be read.
     */
    public static long getAvailableBytes(File dir, long fallback) {
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (Throwable t) {
            return fallback;
        }
    }

    /**
     * The size of the storage holding the directory, or 0 when it cannot be read.
     */
    public static long getTotalSpace(File dir) {
        try {
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (Throwable t) {
            return 0;
        }
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Whether downloads run under the granular media permissions (Android 13 on, for an app that
     * targets it) rather than the old external storage ones.
     */
    public static boolean isNewStorageMode() {
        Context context = DownloadGlobals.getContext();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Brings the app's own task to the front (its launch activity), so that a jump back from
     * another app lands in it.
     */
    public static void prepare() {
        Context context = DownloadGlobals.getContext();
        Intent intent = context == null ? null : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            context.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The non-null parts joined in order.
     */
    public static String joinStrings(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * True when the ad's download has completed (its record says so).
     */
    public static boolean isBlocked(DownloadAdInfo adInfo) {
        return adInfo != null && adInfo.completed.get();
    }

    /**
     * True when the ad's deep link has an activity to open it.
     */
    public static boolean canResolve(DownloadAdInfo adInfo) {
        Context context = DownloadGlobals.getContext();
        return adInfo != null && getDeepLinkIntent(context, adInfo.getOpenUrl2()) != null;
    }

    /**
     * The installed package of the ad, or null when it is not installed.
     */
    public static PackageInfo getPackageInfo(DownloadAdInfo adInfo) {
        return adInfo == null ? null : getInstalledPackageInfo(DownloadGlobals.getContext(), adInfo.getPackageName(), 0);
    }

    /**
     * True when the package of the APK at the path is installed in its version or a newer one,
     * so the archive is not needed any more.
     */
    public static boolean canInstall(Context context, String apkPath) {
        PackageInfo archive = getArchiveInfo(context, apkPath, 0);
        return archive != null && getInstalledVersionCode(context, archive.packageName) >= archive.versionCode;
    }

    /**
     * A secure system setting as a number, or -1 when it is not there.
     */
    public static int queryInt(Context context, String key) {
        return context == null || TextUtils.isEmpty(key) ? -1 : Settings.Secure.getInt(context.getContentResolver(), key, -1);
    }

    /**
     * A secure system setting as text, or null when it is not there.
     */
    public static String queryValue(Context context, String key) {
        return context == null || TextUtils.isEmpty(key) ? null : Settings.Secure.getString(context.getContentResolver(), key);
    }

    /**
     * The app's state against the version a download brings: idle when not installed, active when
     * installed in that version or a newer one, done when an older one is installed; the count is
     * the installed version code.
     */
    public static DownloadState resolveDownloadState(String packageName, int versionCode, String versionName) {
        int installed = getInstalledVersionCode(DownloadGlobals.getContext(), packageName);
        DownloadState state = new DownloadState();
        if (installed < 0) {
            return state.setState(DownloadState.STATE_IDLE);
        }
        return state.setState(installed >= versionCode ? DownloadState.STATE_ACTIVE : DownloadState.STATE_DONE).setCount(installed);
    }

    /**
     * True when the package has the service class (the market app's install service, say).
     */
    public static boolean hasService(Context context, String packageName, String className) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return false;
        }
        Intent intent = new Intent().setClassName(packageName, className);
        return context.getPackageManager().resolveService(intent, 0) != null;
    }

    /**
     * True when the installed package is a system app.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        PackageInfo info = getInstalledPackageInfo(context, packageName, 0);
        return info != null && info.applicationInfo != null && (info.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static PackageInfo getInstalledPackageInfo(Context context, String packageName, int flags) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static PackageInfo getArchiveInfo(Context context, String apkPath, int flags) {
        if (context == null || !isFileExists(apkPath)) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(apkPath, flags);
    }
}
