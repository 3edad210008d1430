/*
 * Holds two process-wide pools created once when the class loads. runSerial queues tasks on one
 * thread, so they run one at a time in submission order. runParallel spreads tasks over up to ten
 * threads with no ordering.
 */
package com.soldevel.nebula.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {

    private static final ExecutorService singlePool;

    private static final ExecutorService fixedPool;

    static {
        singlePool = Executors.newSingleThreadExecutor(); // 创建单线程执行
        fixedPool = Executors.newFixedThreadPool(10);
    }

    /**
     * 串行执行
     */
    public static void runSerial(Runnable runnable) {
        // The Future from submit is discarded, so an exception thrown by the task stays inside it
        // and is not reported.
        singlePool.submit(runnable);
    }

    /**
     * 并行执行
     */
    public static void runParallel(Runnable runnable) {
        fixedPool.submit(runnable);
    }
}
