package com.bytedance.sdk.openadsdk.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/** The SDK's settings, as {@link SdkContext#getSettings()} hands them out. */
public class SdkSettings {
    private static final SdkSettings instance = new SdkSettings();

    private Boolean mainProcess;

    public static SdkSettings getInstance() {
        return instance;
    }

    /** Whether the SDK runs in the app's main process (the process named after the package), worked out once. */
    public boolean isMainProcess() {
        if (mainProcess == null) {
            Context context = SdkContext.getContext();
            if (context == null) {
                return false;
            }
            mainProcess = context.getPackageName().equals(processName(context));
        }
        return mainProcess;
    }

    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
