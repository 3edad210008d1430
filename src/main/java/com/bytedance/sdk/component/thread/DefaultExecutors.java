/*
 * Creates a background executor: a PoolListener pool whose threads come from NamedThreadFactory.
 */
package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.pool.thread.PoolListener;
import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultExecutors {
    private static final TimeUnit timeUnit = TimeUnit.SECONDS;

    public static ExecutorService createExecutor() {
        // Core 1, maximum 2, 30-second keep-alive; with an unbounded LinkedBlockingQueue, tasks
        // wait in the queue instead of starting a second thread.
        ThreadPoolExecutor executor = new PoolListener(1, 2, 30, timeUnit, new LinkedBlockingQueue(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{26243, 231, 230, 229, 226, 246, 239, 247})));
        // Lets the core thread exit after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
