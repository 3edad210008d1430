/*
 * Routes each ThreadProvider call through a swappable delegate held by one eagerly created
 * singleton, so ThreadManager can replace the implementation without changing callers. The
 * built-in DefaultThreadProvider lazily creates and caches a shared default pool and a shared
 * cached pool under a class-wide lock. It builds fresh scheduled pools, handler threads and fixed
 * pools on each call. releaseExecutors drops the shared pools, after which the next getter builds
 * new ones.
 */
package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池提供类
 * 对外提供 getInstance
 */
class DelegatingThreadProvider implements ThreadProvider {

    private static final DelegatingThreadProvider INSTANCE = new DelegatingThreadProvider();
    /**
     * Replaced by setDelegate; a null delegate makes every later call throw NullPointerException.
     */
    private ThreadProvider delegate;

    /**
     * 构造默认 ThreadProvider
     */
    private DelegatingThreadProvider() {
        delegate = new DefaultThreadProvider();
    }

    public static DelegatingThreadProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public ExecutorService getDefaultExecutor() {
        return delegate.getDefaultExecutor();
    }

    @Override
    public ScheduledExecutorService newScheduledExecutor(int size, String poolName) {
        return delegate.newScheduledExecutor(size, poolName);
    }

    @Override
    public HandlerThread newHandlerThread(String poolName) {
        return delegate.newHandlerThread(poolName);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public ExecutorService newThreadPool(int size, String poolName) {
        return delegate.newThreadPool(size, poolName);
    }

    @Override
    public void releaseExecutors() {
        delegate.releaseExecutors();
    }

    @Override
    public Handler getMainHandler() {
        return delegate.getMainHandler();
    }

    @Override
    public ExecutorService getCachedExecutor() {
        return delegate.getCachedExecutor();
    }

    public void setDelegate(ThreadProvider delegate) {
        this.delegate = delegate;
    }

    private static class DefaultThreadProvider implements ThreadProvider {

        private MainHandler mainHandler;
        /**
         * The default and cached pools are shutdown-locked, so only releaseExecutors stops them.
         */
        private AppThreadPoolExecutor defaultExecutor;
        private AppThreadPoolExecutor cachedExecutor;

        private DefaultThreadProvider() {
            mainHandler = null;
            defaultExecutor = null;
            cachedExecutor = null;
        }

        @Override
        public Handler getMainHandler() {
            if (mainHandler == null) {
                synchronized (DelegatingThreadProvider.class) {
                    mainHandler = new MainHandler();
                }
            }
            return mainHandler;
        }

        @Override
        public boolean isMainThread() {
            return MainHandler.isMainThread();
        }

        @Override
        public ExecutorService getDefaultExecutor() {
            // Creation and return happen under the class lock, so concurrent first calls get the
            // same pool.
            synchronized (DelegatingThreadProvider.class) {
                if (null == defaultExecutor) {
                    defaultExecutor = AppThreadPoolExecutor.createDefaultPool();
                }
                return defaultExecutor;
            }
        }

        @Override
        public ScheduledExecutorService newScheduledExecutor(int size, String poolName) {
            // The given name gets a short prefix here and NamedThreadFactory adds its own prefix
            // and counter; these scheduled pools come from Executors and are not shutdown-locked.
            return Executors.newScheduledThreadPool(size, new AppThreadPoolExecutor.NamedThreadFactory(decrypt_string.decrypt(new int[]{15553, 140, 130}) + poolName));
        }

        @Override
        public HandlerThread newHandlerThread(String poolName) {
            // The thread is returned unstarted; the caller must call start before its looper is
            // available.
            return new HandlerThread(decrypt_string.decrypt(new int[]{19688, 165, 171}) + poolName);
        }

        @Override
        public ExecutorService getCachedExecutor() {
            synchronized (DelegatingThreadProvider.class) {
                if (null == cachedExecutor) {
                    cachedExecutor = AppThreadPoolExecutor.createCachedPool();
                }
                return cachedExecutor;
            }
        }

        @Override
        public ExecutorService newThreadPool(int size, String poolName) {
            // A fixed pool of size threads with a 128-slot queue, not shutdown-locked, so the
            // caller owns it and can stop it with shutdown.
            ThreadPoolExecutor executor = new AppThreadPoolExecutor(size, size, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(AppThreadPoolExecutor.QUEUE_CAPACITY), poolName);
            // Once size tasks run and 128 wait, new tasks are dropped without any exception; with
            // size 2 the 131st concurrent task is lost.
            executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
            // Idle threads, core ones included, exit after one second.
            executor.allowCoreThreadTimeOut(true);
            return executor;
        }

        @Override
        public void releaseExecutors() {
            synchronized (DelegatingThreadProvider.class) {
                // Each pool has its own try block, so an exception from the first does not skip
                // the second.
                try {
                    if (null != defaultExecutor) {
                        defaultExecutor.forceShutdown();
                    }
                    // Clearing the field makes the next getDefaultExecutor build a new pool, while
                    // tasks already queued on the old one still run.
                    defaultExecutor = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (null != cachedExecutor) {
                        cachedExecutor.forceShutdown();
                    }
                    cachedExecutor = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
