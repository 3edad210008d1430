/*
 * Extends ThreadPoolExecutor with a shutdownLocked flag that turns shutdown and shutdownNow into
 * no-ops, so shared pools handed to callers can only be stopped through forceShutdown. Two factory
 * methods build those shared pools: a fixed four-thread pool with a bounded queue, and a
 * grow-on-demand pool sized from the CPU count that hands overflow to a lazily created fallback
 * pool. NamedThreadFactory gives each thread a name from the pool name and a running counter,
 * non-daemon status and maximum priority.
 */
package com.valtevio.ydtxcore.thread;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * App线程池
 */
public class AppThreadPoolExecutor extends ThreadPoolExecutor {
    public static final String THREAD_POOL_NAME = "AppThreadPoolExecutors";
    /**
     * Bound used by createDefaultPool and DelegatingThreadProvider.newThreadPool; once this many
     * tasks wait, further submissions go to the pool's rejection handler.
     */
    public static final int QUEUE_CAPACITY = 128;

    /**
     * When true, shutdown and shutdownNow do nothing; it is set only through the constructors.
     */
    private boolean shutdownLocked;

    public AppThreadPoolExecutor(int corePoolSize,
                                 int maximumPoolSize,
                                 long keepAliveTime,
                                 TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue,
                                 ThreadFactory threadFactory,
                                 boolean shutdownLocked) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.shutdownLocked = shutdownLocked;
    }

    public AppThreadPoolExecutor(int corePoolSize,
                                 int maximumPoolSize,
                                 long keepAliveTime,
                                 TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue,
                                 String poolName) {
        // Delegates with shutdownLocked false, so pools built this way stop on a normal shutdown
        // call.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, poolName, false);
    }

    public AppThreadPoolExecutor(int corePoolSize,
                                 int maximumPoolSize,
                                 long keepAliveTime,
                                 TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue,
                                 String poolName, boolean shutdownLocked) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new NamedThreadFactory(poolName), shutdownLocked);
    }

    public static AppThreadPoolExecutor createDefaultPool() {
        // Four core and four max threads plus a 128-slot queue: 4 tasks run and 128 wait, and the
        // 133rd concurrent submission is rejected by the default AbortPolicy, which throws
        // RejectedExecutionException.
        AppThreadPoolExecutor defaultExecutor = new AppThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY), decrypt_string.decrypt(new int[]{506, 148, 159, 142, 174, 146, 136, 159, 155, 158}), true);
        // Lets even core threads exit after one idle second, so an unused pool holds no threads.
        defaultExecutor.allowCoreThreadTimeOut(true);
        return defaultExecutor;
    }

    public static AppThreadPoolExecutor createCachedPool() {
        // With a SynchronousQueue no task waits in this pool: each needs a free or new thread, up
        // to twice getMaxPoolSize, for example 12 on a 6-core device; idle threads exit after 5
        // ms.
        AppThreadPoolExecutor executor = new AppThreadPoolExecutor(4,
                getMaxPoolSize() * 2, 5, TimeUnit.MILLISECONDS,
                new SynchronousQueue<Runnable>(), decrypt_string.decrypt(new int[]{8037, 1, 12, 22, 14, 49, 13, 23, 0, 4, 1}), true);
        // Tasks that find every thread busy are passed to a second pool instead of failing.
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            AppThreadPoolExecutor fallbackExecutor = null;

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // Locking on the class makes concurrent first rejections create only one fallback
                // pool.
                synchronized (AppThreadPoolExecutor.class) {
                    if (fallbackExecutor == null) {
                        // The fallback has four threads and an unbounded LinkedBlockingQueue, so
                        // it queues instead of rejecting, and it is not shutdown-locked.
                        fallbackExecutor = new AppThreadPoolExecutor(4, 4, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), decrypt_string.decrypt(new int[]{52712, 159, 135, 154, 131, 188, 128, 154, 141, 137, 140}), false);
                        fallbackExecutor.allowCoreThreadTimeOut(true);
                    }
                }
                fallbackExecutor.execute(r);
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * 取最大线程数
     */
    public static int getMaxPoolSize() {
        // 以CPU核心个数计算线程池的大小，限制在4~8之间
        int cpuCount = getCpuCount();
        // Clamps to the range 4 to 8: 2 cores gives 4, 6 gives 6, 12 gives 8.
        if (cpuCount > 8) {
            cpuCount = 8;
        }
        cpuCount = Math.max(cpuCount, 4);
        String threadPoolStr = decrypt_string.decrypt(new int[]{26821, 178, 170, 183, 174, 145, 173, 183, 160, 164, 161, 229, 150, 172, 191, 160, 255}) + cpuCount;
        // Logs the chosen count at error level on every call, including each createCachedPool.
        Log.e(decrypt_string.decrypt(new int[]{13471, 222, 239, 239, 203, 247, 237, 250, 254, 251, 207, 240, 240, 243, 218, 231, 250, 252, 234, 235, 240, 237, 236}), threadPoolStr);
        return cpuCount;
    }

    /**
     * 获取cpu核数
     *
     * @return cpu核数
     */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 强制关闭，有可能丢失任务
     */
    public void forceShutdown() {
        // Skips the shutdownLocked check; ThreadPoolExecutor.shutdown refuses new submissions
        // while tasks already queued still run.
        super.shutdown();
    }

    @Override
    public void shutdown() {
        if (!shutdownLocked) {
            super.shutdown();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        // When locked, nothing is interrupted or drained and null is returned instead of a list,
        // so callers must check for null.
        if (!shutdownLocked) {
            return super.shutdownNow();
        }
        return null;
    }

    /**
     * Names threads from a prefix, the pool name and a counter starting at 0 that is never reset,
     * so names stay distinct within one factory.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        public static final String MC_PREFIX = "MC";
        private final AtomicInteger threadCount = new AtomicInteger();
        /**
         * Kept when the constructor receives a null or empty name.
         */
        private String poolName = decrypt_string.decrypt(new int[]{4160, 36, 37, 38, 33, 53, 44, 52});

        public NamedThreadFactory(String poolName) {
            if (!TextUtils.isEmpty(poolName)) {
                this.poolName = poolName;
            }
        }

        private String nextThreadName() {
            // Appends prefix, separator, poolName, separator and counter; getAndIncrement gives
            // each call its own number even across threads.
            return new StringBuffer().append(decrypt_string.decrypt(new int[]{17493, 24, 22})).append(decrypt_string.decrypt(new int[]{53292, 115})).append(poolName).append(decrypt_string.decrypt(new int[]{53292, 115})).append(threadCount.getAndIncrement()).toString();
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, nextThreadName());
            // A new Thread inherits daemon status from the thread creating it, so this forces pool
            // threads to be non-daemon.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // MAX_PRIORITY is still capped by the thread group's maximum priority.
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }
    }

}
