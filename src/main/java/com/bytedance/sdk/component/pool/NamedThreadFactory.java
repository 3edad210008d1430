/*
 * Creates non-daemon threads for one pool, each with a clamped priority, all in a per-pool
 * ThreadGroup and named from a fixed prefix plus a running counter. The prefix is built once in
 * the constructor from PoolConfig's alternate-naming flag and the pool name, so that flag must be
 * set before the factory exists. Subclasses override createThread to choose the Thread class, and
 * newThread then applies the naming, daemon and priority rules to whatever it returns.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.pool.thread.WorkerThread2;
import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadGroup group;
    /**
     * Starts at 1, so the first thread gets suffix 1. getAndIncrement keeps the numbers unique
     * across concurrent callers.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    /**
     * Public so that ThreadPoolManager can key its per-pool statistics by it.
     */
    public final String namePrefix;
    private int priority;

    public NamedThreadFactory(String poolName) {
        this(Thread.NORM_PRIORITY, poolName);
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = createThread(group, r, namePrefix +
                decrypt_string.decrypt(new int[]{52126, 193}) + threadCounter.getAndIncrement());
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        // Clamps the priority into Thread.MIN_PRIORITY..MAX_PRIORITY (1..10) and stores the
        // result. A constructor value of 15 becomes 10 on the first thread and stays 10. Without
        // this, setPriority would throw IllegalArgumentException.
        if (priority > Thread.MAX_PRIORITY) {
            priority = Thread.MAX_PRIORITY;
        } else if (priority < Thread.MIN_PRIORITY) {
            priority = Thread.MIN_PRIORITY;
        }
        thread.setPriority(priority);
        return thread;
    }

    /**
     * Hook for subclasses; PoolConfig's two pools override it to return plain Thread objects.
     */
    protected Thread createThread(ThreadGroup group, Runnable r, String name) {
        return new WorkerThread2(group, r, name);
    }

    public NamedThreadFactory(int priority, String poolName) {
        this.priority = priority;
        this.group = new ThreadGroup(decrypt_string.decrypt(new int[]{20746, 105, 121, 96, 85, 109, 85}) + poolName);
        String namePrefix = PoolConfig.INSTANCE.isAlternateNaming()
                ? decrypt_string.decrypt(new int[]{64681, 217})
                : decrypt_string.decrypt(new int[]{1930});
        this.namePrefix = decrypt_string.decrypt(new int[]{58084, 135, 151, 142, 187})
                + namePrefix
                + poolName;
    }
}
