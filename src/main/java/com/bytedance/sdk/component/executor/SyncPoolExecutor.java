/*
 * A direct-handoff pool with no queue whose idle core threads time out, and which shares work with
 * the configured priority pool in both directions. A new task goes to the priority pool first if
 * that pool is idle enough. Otherwise it runs here, unless every thread up to the maximum is busy,
 * in which case it also goes to the priority pool. After each task, this pool pulls one waiting
 * item back from the priority pool's queue when its load allows. Work wrapped in DelegateRunnable
 * goes straight to the base path without rerouting.
 */
package com.bytedance.sdk.component.executor;

import com.bytedance.sdk.component.pool.PoolConfig;
import com.bytedance.sdk.component.task.PriorityTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SyncPoolExecutor extends BasePoolExecutor {

    public SyncPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                            ThreadFactory threadFactory) {
        // A SynchronousQueue holds nothing, so each task submitted here needs a free or new thread
        // up to the maximum; otherwise the rejection handler is used.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new SynchronousQueue<Runnable>(), threadFactory);
        try {
            // Lets idle core threads exit after keepAliveTime; handleOverflow turns this back off.
            allowCoreThreadTimeOut(true);
        } catch (Throwable ignore) {
        }
    }

    private boolean offloadToPriorityPool(Runnable runnable) {
        ThreadPoolExecutor priorityPool = PoolConfig.INSTANCE.getPriorityPool();
        // Offloads only when the priority pool has nothing queued and at least two core slots
        // free; e.g. with core 4 it accepts work only while at most 2 threads are active.
        if (priorityPool.getQueue().size() == 0 && priorityPool.getActiveCount() < (priorityPool.getCorePoolSize() - 1)) {
            priorityPool.execute(new DelegateRunnable(runnable));
            return true;
        }
        return false;
    }

    @Override
    public boolean isOverloaded() {
        return getActiveCount() >= getMaximumPoolSize();
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        ThreadPoolExecutor priorityPool = PoolConfig.INSTANCE.getPriorityPool();
        BlockingQueue<Runnable> priorQueue = priorityPool.getQueue();
        if (priorQueue.size() != 0) {
            int activeCount = getActiveCount();
            int maxThreads = getMaximumPoolSize();
            // Pulls work when this pool is saturated or when active threads are fewer than max
            // minus core; e.g. with max 10 and core 4 it pulls at 10 active or at 5 or fewer, but
            // not at 6 to 9.
            if ((activeCount >= maxThreads || activeCount < maxThreads - getCorePoolSize())
                    && !isShutdown()
                    && !isTerminated()
                    && !isTerminating()) {
                // poll can return null if another thread took the item after the size check.
                Runnable nextTask = priorQueue.poll();
                if (nextTask != null) {
                    executeRunnable(nextTask);
                }
            }
        }
    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable instanceof DelegateRunnable) {
            super.execute(runnable);
            return;
        }
        if (!offloadToPriorityPool(runnable)) {
            if (isOverloaded()) {
                PoolConfig.INSTANCE.getPriorityPool().execute(new DelegateRunnable(runnable));
            } else {
                super.execute(runnable);
            }
        }
    }

    @Override
    public void executeRunnable(Runnable runnable) {
        if (runnable instanceof PriorityTask) {
            PriorityTask task = ((PriorityTask) runnable);
            // Tasks submitted through this path are marked not reportable.
            task.setReportable(false);
        }
        super.executeRunnable(runnable);
    }

    @Override
    protected void handleOverflow(Runnable runnable, OutOfMemoryError e) {
        if (runnable != null) {
            // The task is handed to the priority pool instead, so this override never rethrows the
            // error.
            PoolConfig.INSTANCE.getPriorityPool().execute(new DelegateRunnable(runnable));
        }
        try {
            allowCoreThreadTimeOut(false);
        } catch (Exception t) {
            Logger2.log(decrypt_string.decrypt(new int[]{23194, 216, 243, 253, 206, 242, 232, 255, 251, 254, 202, 245, 245, 246}), new Object[]{t});
        }
    }
}
