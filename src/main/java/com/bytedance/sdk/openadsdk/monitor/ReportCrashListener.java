/*
 * Crash filter for the crash monitor: it asks ReportHelper whether a Java crash's stack belongs to
 * the SDK and, if so, hands the crash to CrashReporter on a background task.
 */
package com.bytedance.sdk.openadsdk.monitor;

import android.os.Looper;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.PoolConfig;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.device.CrashReporter;
import com.bytedance.sdk.openadsdk.core.thread.ThreadSettings;
import com.common.decrypt_string;
import com.ralnevan.insight.ICrashFilter;

public final class ReportCrashListener implements ICrashFilter {
    ReportCrashListener() {
    }

    @Override
    public boolean onJavaCrashFilter(final Throwable throwable, final Thread thread) {
        try {
            // Runs before the stack check; an exception here or in the check makes the filter
            // decline the crash.
            PoolConfig.INSTANCE.apply(ThreadSettings.DEFAULT);
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            if (!ReportHelper.shouldIntercept(stackTrace)) {
                return false;
            }
        } catch (Throwable th) {
            return false;
        }
        String taskName = decrypt_string.decrypt(new int[]{65415, 243, 243, 216, 228, 245, 230, 244, 239, 216, 239, 230, 233, 227, 235, 226});
        try {
            // Thread and throwable are final so the task can use them after this method has
            // returned.
            TaskExecutor.execute(new NamedRunnable(taskName) {
                @Override // com.bytedance.sdk.component.pool.NamedRunnable
                public void run() {
                    CrashReporter.getInstance().handleUncaught(thread, throwable);
                }
            });
            // True only once the task was queued without an exception.
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public boolean p() {
        try {
            // Checks what the main thread is running at this moment, not the stack of a thrown
            // exception.
            StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
            return ReportHelper.shouldIntercept(stackTrace);
        } catch (Throwable th) {
            return false;
        }
    }
}
