/*
 * A ThreadPoolExecutor that, once the superclass has set it up, registers itself with
 * ThreadPoolManager's shared instance. One constructor uses the default rejection handler and the
 * other takes one.
 */
package com.bytedance.sdk.component.pool.thread;

import com.bytedance.sdk.component.pool.ThreadPoolManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that registers itself with ThreadPoolManager, which tracks it for reuse and trims
 * its idle threads.
 */
public class PoolListener extends ThreadPoolExecutor {
    public PoolListener(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        // Registration comes after super returns, so the manager receives a pool whose sizes,
        // queue and factory are already set.
        ThreadPoolManager.INSTANCE.register(this);
    }

    public PoolListener(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                        RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        // This is the same registration as in the other constructor, so each pool is registered
        // once whichever constructor builds it.
        ThreadPoolManager.INSTANCE.register(this);
    }
}
