/*
 * Runnable whose run calls execute only if cancel was not called first; cancelling while execute
 * runs does not stop it, so execute must poll isCancelled itself.
 */
package com.valtevio.ydtxcore.thread;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可取消的任务，取消后 run 不再执行
 */
public abstract class CancelableTask implements Runnable{



    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }
        execute();
    }

    public abstract void execute();

    protected AtomicBoolean cancelled = new AtomicBoolean(false);

    public void cancel() {
        cancelled.set(true);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }
}
