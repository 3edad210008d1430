package com.ss.android.downloadlib.action;

import android.os.AsyncTask;

/**
 * Starts an AsyncTask on the shared thread pool, so that several load tasks run side by side.
 */
public class AsyncTaskExecutor {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
