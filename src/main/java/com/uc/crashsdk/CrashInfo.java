package com.uc.crashsdk;

import android.content.Context;

import com.uc.crashsdk.util.CrashReportPolicy;
import com.uc.crashsdk.util.FileUtils;

/**
 * Process-wide facts of the crash SDK: package, tag, custom value, report flags.
 */
public class CrashInfo {
    public static String packageName;
    public static String sTag = CrashReportPolicy.buildTag();
    public static String sCustomValue;
    /**
     * Nothing caches a value here in this build; it stays empty, never null.
     */
    public static String sCachedSecondLong = "";
    public static boolean sReportStarted;

    /**
     * The installed package's version name, or an empty string when it cannot be read.
     */
    public static String getDefaultVersion() {
        try {
            Context ctx = FileUtils.getAppContext();
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Throwable e) {
            FileUtils.logQuietly(e);
            return "";
        }
    }

    /**
     * Native options beyond the keyed settings: none are set in this build.
     */
    static int getNativeOption() {
        return 0;
    }

    /**
     * The callbacks, custom infos, dump files and cached infos these four would resend to the native
     * side are registered through no call of this build, so there is nothing to send.
     */
    static void syncNativeCallbacks() {
    }

    static void syncNativeCustomInfos() {
    }

    static void syncNativeDumpFiles() {
    }

    static void syncNativeCachedInfos() {
    }

    /**
     * The periodic info update and the per-foreground state update: the info they would save is
     * kept by no class of this build, so nothing is scheduled (task 201 is never posted).
     */
    static void scheduleInfoUpdate(boolean immediate) {
    }

    static void updateState(boolean periodic) {
    }

    public static void runTask(int taskId) {
        assert false;
    }

    /**
     * The module switches, one digit each: crash, native, ANR, report.
     */
    public static String getModuleStatus() {
        return (CrashStateManager.crashEnabled ? "1" : "0") + (CrashStateManager.nativeEnabled ? "1" : "0")
                + (CrashStateManager.anrEnabled ? "1" : "0") + (CrashStateManager.reportEnabled ? "1" : "0");
    }

    /**
     * This class's part of the authorization transform key (placeholder, as in CrashReportPolicy).
     */
    public static byte[] getKeyBytes() {
        return new byte[]{0, 0, 0, 0};
    }
}
