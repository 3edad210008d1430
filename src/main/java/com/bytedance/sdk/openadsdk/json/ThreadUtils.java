package com.bytedance.sdk.openadsdk.json;

import android.os.Looper;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

public class ThreadUtils {
    /**
     * 切换在主线程
     *
     * @param runnable Runnable
     */
    public static void runOnUiThread(Runnable runnable) {
        // Already on the main looper, the runnable runs synchronously; from any other thread it is
        // posted and this returns before it runs.
        if (isMainThread()) {
            runnable.run();
        } else {
            AppHandler.getHandler().post(runnable);
        }
    }

    /** Posts the runnable to the SDK's main handler; it runs later, never on the caller's stack. */
    public static void execute(Runnable runnable) {
        AppHandler.getHandler().post(runnable);
    }

    public static void runOnUiThreadSafe(Runnable runnable) {
        boolean hgMainProcess = SdkContext.getSettings().isMainProcess();


        Logger2.debug(decrypt_string.decrypt(new int[]{63253, 97, 125, 103, 112, 116, 113, 56, 101, 109, 103}),
                decrypt_string.decrypt(new int[]{39570, 241, 224, 247, 243, 230, 247, 178, 243, 246, 178, 219, 221, 178, 175, 178}) + hgMainProcess);

        // Whichever process the settings report, the runnable runs on the UI thread: inline when
        // already there, otherwise posted.
        if (isMainThread()) {
            runnable.run();
        } else {
            AppHandler.getHandler().post(runnable);
        }
    }

    public static boolean isMainThread() {
        // A thread with no looper gets null from myLooper, so it counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void removeTask(NamedRunnable task) {
        TaskExecutor.removeTask(task);
    }

    public static void addTask(NamedRunnable task) {
        TaskExecutor.addTask(task);
    }
}
