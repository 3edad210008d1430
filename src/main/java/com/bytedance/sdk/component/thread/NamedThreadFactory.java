/*
 * Supplies WorkerThread2 threads that share one ThreadGroup named from the constructor argument,
 * each carrying a numeric suffix counted from 1.
 */
package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.pool.thread.WorkerThread2;
import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadGroup group;
    /**
     * getAndIncrement gives each created thread a distinct number even when newThread runs
     * concurrently.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory(String str) {
        this.group = new ThreadGroup(decrypt_string.decrypt(new int[]{50136, 172, 172, 135, 177, 181, 191, 135}) + str);
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable runnable) {
        WorkerThread2 workerThread2 = new WorkerThread2(this.group, runnable, decrypt_string.decrypt(new int[]{63070, 42, 42, 1, 55, 51, 57, 1}) + this.threadNumber.getAndIncrement());
        // A new thread inherits the daemon flag of the thread creating it; clearing it means these
        // workers can keep the JVM running.
        if (workerThread2.isDaemon()) {
            workerThread2.setDaemon(false);
        }
        return workerThread2;
    }
}
