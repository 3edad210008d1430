package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.task.PriorityTask;

import java.util.Iterator;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Static entry to the shared pools of PoolConfig.
 */
public class TaskExecutor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Upper bound for the core size that the adaptive pool grows to under a backlog.
     */
    public static int maxCorePoolSize = CPU_COUNT * 2;

    public static ThreadPoolExecutor getExecutor() {
        return PoolConfig.INSTANCE.getExecutor();
    }

    public static ScheduledExecutorService getScheduler() {
        return PoolConfig.INSTANCE.getScheduler();
    }

    public static void execute(NamedRunnable task) {
        getExecutor().execute(task);
    }

    public static void execute(NamedRunnable task, int priority) {
        task.setPriority(priority);
        execute(task);
    }

    public static void submit(NamedRunnable task, int priority) {
        execute(task, priority);
    }

    public static void addTask(NamedRunnable task) {
        execute(task);
    }

    /**
     * Takes a task that has not started yet out of the pool's queue, where it waits wrapped in a
     * PriorityTask.
     */
    public static void removeTask(NamedRunnable task) {
        Iterator<Runnable> queued = getExecutor().getQueue().iterator();
        while (queued.hasNext()) {
            Runnable r = queued.next();
            if (r == task || (r instanceof PriorityTask && ((PriorityTask) r).task == task)) {
                queued.remove();
            }
        }
    }

    /**
     * Adaptive core sizing; switched off after the pool failed to resize for lack of memory.
     */
    public static boolean isAdaptiveEnabled() {
        return PoolConfig.INSTANCE.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        PoolConfig.INSTANCE.setEnabled(enabled);
    }
}
