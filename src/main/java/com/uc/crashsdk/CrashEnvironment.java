package com.uc.crashsdk;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.uc.crashsdk.util.CrashReportPolicy;
import com.uc.crashsdk.util.CrashUploader;
import com.uc.crashsdk.util.FileUtils;
import com.uc.crashsdk.util.TaskRunnable;
import com.uc.crashsdk.util.ThreadDispatcher;

import java.io.File;

/**
 * Facts about the running process and the hooks the other classes call on state changes. Task 401
 * uploads the crash logs left in the crash-log folder, task 402 runs the crash-stat pass.
 */
public class CrashEnvironment {
    /**
     * Nothing in this build signals an exit or blocks the lifecycle tracking.
     */
    public static boolean isExiting() {
        return false;
    }

    static boolean isLifecycleTrackingBlocked() {
        return false;
    }

    /**
     * The main process's name, the package name.
     */
    static String getProcessName() {
        return CrashInfo.packageName;
    }

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        String cmdline = FileUtils.readPrefix(new File("/proc/self/cmdline"), 128, false);
        return cmdline == null ? null : cmdline.trim().split("\0")[0];
    }

    static String getProcessInfo() {
        return getCurrentProcessName();
    }

    static String getDeviceInfo() {
        return Build.MANUFACTURER;
    }

    public static String getVersion() {
        return CrashSdkConfig.getVersion();
    }

    /**
     * The counter file's header, so that counters are kept per app version.
     */
    static String getStatsHeader() {
        return CrashSdkConfig.getVersion();
    }

    /**
     * No process of this app runs restricted and no debug level is set in this build.
     */
    public static boolean isRestrictedProcess() {
        return false;
    }

    static long getDebugLevel() {
        return 0L;
    }

    static boolean needsNativeFlag() {
        return false;
    }

    /**
     * No setting skips the authorization check: it stays in force.
     */
    public static boolean skipsReportPolicy() {
        return false;
    }

    static void onStatReportEnabled() {
        CrashFileManager.scheduleInit();
    }

    /**
     * An upload URL from the authorization reply replaces the crash-log upload URL.
     */
    public static void setServerValue(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("mCrashLogUploadUrl", url);
        CrashSdkConfig.updateCustomInfo(CrashSdkConfig.customInfoFromBundle(null, bundle));
    }

    /**
     * The hooks below have nothing to act on in this build: no log file names, battery monitor,
     * region-bound state or server flags are kept on the Java side.
     */
    public static void setServerFlag(String flag) {
    }

    static void refreshLogFileNames() {
    }

    static void onInternationalChanged() {
    }

    static void updateBatteryMonitor(boolean foreground) {
    }

    static void refreshState() {
    }

    static void onMainProcessResumed() {
    }


    static void onForegroundChanged(boolean foreground) {
    }

    /**
     * The app has come to the foreground for the first time: the crash-stat pass runs (task 402, off
     * the main thread).
     */
    static void onFirstForeground() {
        ThreadDispatcher.post(1, new TaskRunnable(402));
    }

    public static void runTask(int taskId, Object[] args) {
        if (taskId == 401) {
            uploadCrashLogs();
        } else if (taskId == 402) {
            CrashFileManager.checkCrashState(true);
        } else {
            assert false;
        }
    }

    public static boolean executeTask(int taskId, Object[] args) {
        assert false;
        return false;
    }

    /**
     * Each log is offered to the client first, then sent to the crash-log upload URL and deleted
     * once sent. Nothing is sent while the authorization check says no.
     */
    static void uploadCrashLogs() {
        String url = CrashSdkConfig.getCrashLogUploadUrl();
        File[] logs = new File(CrashSdkConfig.getCrashLogsPath()).listFiles();
        if (FileUtils.isBlank(url) || logs == null || !CrashReportPolicy.isEnabled()) {
            return;
        }
        for (File log : logs) {
            File upload = CrashCallbacks.processLogBeforeUpload(log);
            if (upload != null && CrashUploader.uploadWithRetry(upload, log.getName(), url)) {
                log.delete();
            }
        }
    }
}
