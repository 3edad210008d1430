/*
 * A queue-backed pool that grows its core thread count while work piles up and drops back to the
 * configured core size once the queue drains. Both steps happen only while TaskExecutor reports
 * adaptive mode on. execute grows the pool before handing off to the base submission path, and
 * afterExecute shrinks it after each task finishes. Tasks passed through executeRunnable are
 * marked not to release on finish, and an out-of-memory error during submission is absorbed by
 * queueing the task directly.
 */
package com.bytedance.sdk.component.executor;

import com.bytedance.sdk.component.pool.PoolConfig;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.task.PriorityTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AdaptivePoolExecutor extends BasePoolExecutor {

    public AdaptivePoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public boolean isOverloaded() {
        BlockingQueue<Runnable> taskQueue = getQueue();
        // Overloaded means more than twice the core size is waiting; e.g. core 4 with 9 queued is
        // overloaded, but with 8 queued it is not.
        return taskQueue != null && taskQueue.size() > getCorePoolSize() * 2;
    }

    private boolean expandCoreThreads() {
        BlockingQueue<Runnable> taskQueue = getQueue();
        int poolSize = getCorePoolSize();
        // Grows by four at a time but never past TaskExecutor.maxCorePoolSize; e.g. core 6 with a
        // cap of 8 gives min(10, 8) = 8.
        int expandSize = Math.min(poolSize + 4, TaskExecutor.maxCorePoolSize);

        // Skips growth when the pool is already at the cap, when there is no queue, or when fewer
        // than twice the core size are waiting; e.g. core 4 needs at least 8 queued.
        if (poolSize >= expandSize || taskQueue == null || taskQueue.size() < poolSize * 2) {
            return false;
        }
        try {
            // Goes through the base override, which catches its own failures, so the catch below
            // only sees what escapes it.
            setCorePoolSize(expandSize);
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{12106, 8, 35, 48, 9, 37, 56, 47, 30, 34, 56, 47, 43, 46, 26, 37, 37, 38}), e.getMessage());
            return false;
        }
        return true;
    }

    private void shrinkCoreThreads() {
        BlockingQueue<Runnable> taskQueue = getQueue();
        int extra = PoolConfig.INSTANCE.getCoreSize();
        // Resets only when the queue is empty, so threads added by expandCoreThreads stay while
        // any work is still waiting.
        if (getCorePoolSize() != extra && taskQueue != null && taskQueue.size() == 0) {
            this.setCorePoolSize(extra);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (TaskExecutor.isAdaptiveEnabled()) {
            shrinkCoreThreads();
        }
    }

    @Override
    public void execute(Runnable runnable) {
        if (TaskExecutor.isAdaptiveEnabled()) {
            expandCoreThreads();
        }
        super.execute(runnable);
    }

    @Override
    public void executeRunnable(Runnable runnable) {
        if (runnable instanceof PriorityTask) {
            PriorityTask task = ((PriorityTask) runnable);
            task.setReleaseOnFinish(false);
        }
        super.executeRunnable(runnable);
    }

    @Override
    protected void handleOverflow(Runnable runnable, OutOfMemoryError e) {
        boolean submitted = false;
        try {
            if (runnable != null) {
                // Queues the task straight away without creating a thread; if offer returns false,
                // the original error is rethrown below.
                submitted = getQueue().offer(runnable);
            } else {
                // A null runnable comes from a failed core resize in the base class; that case
                // turns the executor off and counts as handled.
                submitted = true;
                TaskExecutor.setEnabled(false);
            }
            allowCoreThreadTimeOut(false);
        } catch (Throwable ignore) {
        }

        if (!submitted) {
            throw e;
        }
    }
}
