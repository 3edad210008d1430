/*
 * A base pool that routes every submission through one guarded path. When PoolConfig reports the
 * scheduler running, the task goes to that scheduler; otherwise it runs on this pool, wrapped in a
 * PriorityTask if it is not one already. An OutOfMemoryError raised while submitting or while
 * resizing the core is passed to the subclass's handleOverflow. After a submission failure the
 * configured ExceptionHandler is also told. Subclasses decide what overload means and how overflow
 * is absorbed.
 */
package com.bytedance.sdk.component.executor;

import com.bytedance.sdk.component.pool.ExceptionHandler;
import com.bytedance.sdk.component.pool.PoolConfig;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.factory.ThreadFactoryBase;
import com.bytedance.sdk.component.task.PriorityTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BasePoolExecutor extends ThreadPoolExecutor {

    public BasePoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                          BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // Defaults the rejection policy to the shared handler on ThreadFactoryBase.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
                ThreadFactoryBase.rejectedHandler);
    }

    public boolean isOverloaded() {
        // The default reports the pool as never overloaded; subclasses replace this check.
        return false;
    }

    private void safeExecute(Runnable runnable) {
        try {
            if (PoolConfig.INSTANCE.isRunning()) {
                Logger2.log(decrypt_string.decrypt(new int[]{39443, 81, 114, 96, 118, 71, 123, 97, 118, 114, 119, 67, 124, 124, 127}), decrypt_string.decrypt(new int[]{7700, 119, 102, 117, 103, 124, 125, 122, 115, 52, 112, 102, 123, 100, 52, 96, 117, 103, 127, 52, 46}) + runnable);
                // While the scheduler runs, this pool's own threads are bypassed entirely.
                PoolConfig.INSTANCE.getScheduler().submit(runnable);
            } else if (runnable instanceof PriorityTask) {
                super.execute(runnable);
            } else {
                // Runnables wrapped here keep the default PriorityTask flags, because subclass
                // executeRunnable overrides only adjust runnables that already are PriorityTask.
                super.execute(new PriorityTask(runnable));
            }
        } catch (OutOfMemoryError e) {
            // The executor is turned off before handleOverflow runs; if handleOverflow rethrows,
            // the ExceptionHandler below is not notified.
            if (PoolConfig.INSTANCE.shouldResetOnOom()) {
                TaskExecutor.setEnabled(false);
            }
            handleOverflow(runnable, e);
            ExceptionHandler settings = PoolConfig.INSTANCE.getSettings();
            if (settings != null) {
                settings.onOutOfMemory(e);
            }
        }
    }

    protected abstract void handleOverflow(Runnable runnable, OutOfMemoryError e);

    @Override
    public void execute(Runnable runnable) {
        // execute and executeRunnable share safeExecute, so subclasses can add behaviour to either
        // entry point separately.
        safeExecute(runnable);
    }

    public void executeRunnable(Runnable runnable) {
        safeExecute(runnable);
    }

    public void setCorePoolSize(int corePoolSize) {
        try {
            super.setCorePoolSize(corePoolSize);
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{41219, 65, 98, 112, 102, 87, 107, 113, 102, 98, 103, 83, 108, 108, 111}), e.getMessage());
        } catch (OutOfMemoryError e2) {
            // Passing a null runnable tells handleOverflow that the failure came from resizing
            // rather than from a submission.
            handleOverflow(null, e2);
        }
    }

    public BasePoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }
}
