/*
 * Starts the crash SDK once per application context and installs itself as the process's default
 * uncaught-exception handler, chaining to the one it replaced. init sets up the file helpers,
 * package name and settings before the native library, because the native setters need them. It
 * then schedules background work: stat files, the delayed policy check and the task 401 log
 * upload.
 */
package com.uc.crashsdk;

import android.app.Application;
import android.content.Context;

import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.util.CrashReportPolicy;
import com.uc.crashsdk.util.FileUtils;
import com.uc.crashsdk.util.TaskRunnable;
import com.uc.crashsdk.util.ThreadDispatcher;

/**
 * The crash SDK's entry, called once by its host (the analytics SDK) with the host's settings and
 * client. A Java crash schedules the restart when the restart interval has passed, then goes on to
 * the handler that was installed before.
 */
public final class CrashSdk implements Thread.UncaughtExceptionHandler {
    /**
     * The application context of the last finished init, compared by identity. The method is
     * synchronized, so concurrent calls run one at a time.
     */
    private static Context started;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashSdk(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Returns false when the SDK was already started for this application.
     */
    public static synchronized boolean init(Context context, CustomInfo customInfo, VersionInfo versionInfo,
                                            ICrashClient client) {
        Context app = context.getApplicationContext();
        if (app == started) {
            return false;
        }
        FileUtils.init(app);
        CrashInfo.packageName = app.getPackageName();
        CrashSdkConfig.checkCustomInfo(customInfo);
        CrashSdkConfig.init(customInfo, versionInfo);
        CrashCallbacks.setClient(client);
        // The library is loaded at most once. If loading fails, the error is logged and the native
        // setters below are skipped.
        if (!CrashStateManager.nativeEnabled) {
            try {
                System.loadLibrary(JNIBridge.LIBRARY);
                CrashStateManager.nativeEnabled = true;
            } catch (UnsatisfiedLinkError e) {
                FileUtils.logQuietly(e);
            }
        }
        CrashStateManager.markStarted();
        if (CrashStateManager.nativeEnabled) {
            CrashSdkConfig.setNativeInfo();
            CrashSdkConfig.setNativeConfig();
            CrashSdkConfig.setNativeState();
        }
        CrashStateManager.prepareRestartIntent();
        // Skipped when the default handler is already a CrashSdk, so a second init never wraps one
        // instance in another.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashSdk)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashSdk(Thread.getDefaultUncaughtExceptionHandler()));
        }
        if (app instanceof Application) {
            CrashStateManager.registerActivityCallbacks(app);
        }
        if (CrashSdkConfig.isEnableStatReport()) {
            CrashFileManager.scheduleInit();
        }
        FileUtils.scheduleInit();
        CrashReportPolicy.scheduleDelayedCheck();
        ThreadDispatcher.post(1, new TaskRunnable(401));
        // Set last, so an init that throws partway leaves it unset and a later call starts over.
        started = app;
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (!CrashSdkConfig.isOmitJavaCrash()) {
            CrashStateManager.registerLifecycle(FileUtils.getAppContext());
        }
        // The earlier handler gets the crash only if one existed and the config allows it.
        if (previous != null && CrashSdkConfig.isCallJavaDefaultHandler()) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
