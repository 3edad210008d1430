package com.ss.android.downloadlib.log;

/**
 * Runs an entry point of the ad download layer so that an exception in it is reported to the
 * monitor log instead of reaching the host: the caller then gets null.
 */
public class ExecutionGuard {

    public interface Task<T> {
        T compute();
    }

    public static <T> T execute(Task<T> task) {
        try {
            return task.compute();
        } catch (Throwable t) {
            DownloadLogger.getInstance().logException(t, "ExecutionGuard");
            return null;
        }
    }
}
