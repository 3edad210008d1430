/*
 * Holds two process-wide execution targets: a Handler bound to the main looper for main-thread
 * work, and a small bounded background pool.
 */
package com.welsavel.ignite.authenticator.utils.concurency;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Tasks beyond capacity are discarded: the first runs on the core thread, the next five queue,
     * the seventh starts a second thread, and an eighth arriving while all are busy goes to the
     * empty rejection handler and is lost without any error.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1,
            2,
            30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(5),
            new ThreadFactory() {
                public final AtomicInteger counter = new AtomicInteger(1);

                @Override
                public final Thread newThread(final Runnable runnable) {
                    return new Thread(runnable, new StringBuilder(decrypt_string.decrypt(new int[] {
                            56913, 18, 62, 63, 50, 36, 35, 35, 52, 63, 50, 40, 4, 37, 56, 61, 114
                    })).append(counter.getAndIncrement()).toString());
                }
            },
            new RejectedExecutionHandler() {
                @Override
                public final void rejectedExecution(final Runnable runnable,
                                                    final ThreadPoolExecutor threadPoolExecutor) {
                }
            }
    );

    static {
        // Lets even the core thread exit after 30 idle seconds, so an idle pool holds no threads
        // at all.
        executor.allowCoreThreadTimeOut(true);
    }
}
