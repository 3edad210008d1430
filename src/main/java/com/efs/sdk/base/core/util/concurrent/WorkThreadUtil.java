package com.efs.sdk.base.core.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The pool that log uploads run on.
 */
public final class WorkThreadUtil {

    private static final ExecutorService pool = Executors.newFixedThreadPool(3);

    private WorkThreadUtil() {
    }

    /**
     * Null when the pool refuses the task, so that it never starts.
     */
    public static Future<?> submit(Runnable task) {
        try {
            return pool.submit(task);
        } catch (Throwable e) {
            return null;
        }
    }
}
