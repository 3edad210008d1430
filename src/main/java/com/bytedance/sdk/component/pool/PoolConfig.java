/*
 * Process-wide singleton that holds tuning values and lazily builds three shared executors. They
 * are a normal pool on a SyncPoolExecutor, a priority pool on an AdaptivePoolExecutor over a
 * PriorityBlockingQueue, and a one-thread scheduler. Each executor is created once, under
 * double-checked locking on the instance, from the size and keep-alive fields as they are at that
 * moment. Later setters push new values into the pools they touch, creating those pools if needed.
 * getExecutor picks one of the two pools by the useNormalPool flag.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.executor.AdaptivePoolExecutor;
import com.bytedance.sdk.component.executor.SyncPoolExecutor;
import com.bytedance.sdk.component.task.QueueHolder;
import com.bytedance.sdk.component.task.TaskQueue;
import com.bytedance.sdk.component.pool.thread.ThreadFactoryBase;
import com.common.decrypt_string;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PoolConfig {
    // Must be initialized before INSTANCE: the constructor reads it.
    public static final int PROCESSOR_COUNT = TaskExecutor.CPU_COUNT;
    /**
     * Built when the class loads; the private constructor prevents any other instance.
     */
    public static final PoolConfig INSTANCE = new PoolConfig();

    public volatile boolean enabled = true;
    private volatile boolean useNormalPool;
    private volatile boolean active;
    private QueueHolder queueHolder;
    private boolean verbose = true;
    private boolean recycling = true;
    private boolean alternateNaming;
    private int flags;
    private long intervalMs = 100;
    private boolean reportEnabled = true;
    private TaskQueue taskQueue;
    /**
     * At most 4: eight processors give 4, two give 2.
     */
    private int corePoolSize = Math.min(PROCESSOR_COUNT, 4);
    private ExceptionHandler exceptionHandler;

    private long normalKeepAliveMs = 5000;

    private long priorityKeepAliveMs = 20000;
    /**
     * The executor fields are volatile so that a thread passing the unlocked null check sees a
     * fully built executor.
     */
    private volatile ThreadPoolExecutor normalPool;
    private volatile ThreadPoolExecutor priorityPool;
    private volatile ScheduledExecutorService scheduledPool;

    private volatile boolean tracking = true;

    private volatile boolean collecting = true;

    private int maxPoolSize = 50;

    private PoolConfig() {

    }

    /**
     * Built on the first call and cached after that.
     */
    public QueueHolder getMonitor() {
        if (queueHolder == null) {
            queueHolder = new QueueHolder();
        }
        return queueHolder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRunning() {
        return active;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    public ThreadPoolExecutor getNormalPool() {
        // The outer check skips the lock once the pool exists. The inner check stops two threads
        // that raced past the first check from both creating a pool.
        if (normalPool == null) {
            synchronized (this) {
                if (normalPool == null) {
                    // Its threads are plain Thread objects at priority 10, the maximum.
                    // corePoolSize, maxPoolSize (50 unless changed) and normalKeepAliveMs are read
                    // only here, at creation.
                    normalPool = new SyncPoolExecutor(corePoolSize, maxPoolSize, normalKeepAliveMs, TimeUnit.MILLISECONDS,
                            new NamedThreadFactory(10, decrypt_string.decrypt(new int[]{20849, 19})) {
                                @Override
                                protected Thread createThread(ThreadGroup group, Runnable r, String name) {
                                    return new Thread(group, r, name);
                                }
                            });
                }
            }
        }
        return normalPool;
    }

    public ThreadPoolExecutor getExecutor() {
        if (useNormalPool) {
            return getNormalPool();
        } else {
            return getPriorityPool();
        }
    }

    public ThreadPoolExecutor getPriorityPool() {
        if (priorityPool == null) {
            synchronized (this) {
                if (priorityPool == null) {
                    // Waiting tasks sit in an unbounded PriorityBlockingQueue, so they leave it in
                    // priority order rather than arrival order. The keep-alive is
                    // priorityKeepAliveMs, 20000 ms by default.
                    priorityPool = new AdaptivePoolExecutor(corePoolSize, maxPoolSize, priorityKeepAliveMs, TimeUnit.MILLISECONDS,
                            new PriorityBlockingQueue<Runnable>(),
                            new NamedThreadFactory(10, decrypt_string.decrypt(new int[]{38773, 25})) {
                                @Override
                                protected Thread createThread(ThreadGroup group, Runnable r, String name) {
                                    return new Thread(group, r, name);
                                }
                            });
                }
            }
        }
        return priorityPool;
    }

    public ExceptionHandler getSettings() {
        return exceptionHandler;
    }

    public boolean isAlternateNaming() {
        return alternateNaming;
    }

    public int getCoreSize() {
        return corePoolSize;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public ScheduledExecutorService getScheduler() {
        if (scheduledPool == null) {
            synchronized (this) {
                if (scheduledPool == null) {
                    // One core thread. Each thread it makes gets one fixed name, chosen by
                    // alternateNaming at the moment the thread is created. Tasks it rejects go to
                    // ThreadFactoryBase.REJECT_HANDLER.
                    scheduledPool = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, alternateNaming
                                    ? decrypt_string.decrypt(new int[]{1739, 168, 184, 161, 230, 187, 230, 188, 187})
                                    : decrypt_string.decrypt(new int[]{53211, 184, 168, 177, 246, 172, 171}));
                        }
                    }, ThreadFactoryBase.REJECT_HANDLER);
                }
            }
        }
        return scheduledPool;
    }

    public void setActive(boolean enable) {
        active = enable;
    }

    /**
     * Applies the limit to both pools, creating them first if they do not exist yet.
     * ThreadPoolExecutor throws IllegalArgumentException for a value below the current core size.
     */
    public void setMaxPoolSize(int maxPoolSize) {
        getPriorityPool().setMaximumPoolSize(maxPoolSize);
        getNormalPool().setMaximumPoolSize(maxPoolSize);
    }

    /**
     * True only when every bit of so is set in flags. With flags 0b0110, hasFlags(0b0010) is true
     * and hasFlags(0b0011) is false; hasFlags(0) is always true.
     */
    public boolean hasFlags(int so) {
        return ((flags & so) == so);
    }

    public void setTracking(boolean enable) {
        this.tracking = enable;
    }

    public boolean shouldResetOnOom() {
        return tracking;
    }

    public void apply(ExceptionHandler settings) {
        this.exceptionHandler = settings;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    /**
     * The field is stored first so that a pool created during the following calls is built with
     * the new size. Both pools are then updated, which creates them if needed.
     */
    public void setCorePoolSize2(int corePoolSize) {
        this.corePoolSize = corePoolSize;
        getPriorityPool().setCorePoolSize(corePoolSize);
        getNormalPool().setCorePoolSize(corePoolSize);
    }

    public void setUseNormalPool(boolean needAdapt) {
        useNormalPool = needAdapt;
    }

    public void setVerbose(boolean be) {
        this.verbose = be;
    }

    /**
     * Only the normal pool gets the new keep-alive; the priority pool keeps priorityKeepAliveMs.
     */
    public void setKeepAlive(long ms) {
        normalKeepAliveMs = ms;
        getNormalPool().setKeepAliveTime(ms, TimeUnit.MILLISECONDS);
    }
}
