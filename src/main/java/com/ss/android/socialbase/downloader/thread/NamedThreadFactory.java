/*
 * Creates threads named from a fixed prefix, a separator and a per-factory counter, each one a
 * WorkerThread2 that wraps the given runnable. A factory built without the daemon flag forces
 * every thread to be non-daemon at normal priority.
 */
package com.ss.android.socialbase.downloader.thread;

import com.common.decrypt_string;

import com.bytedance.sdk.component.pool.thread.WorkerThread2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * Starts at 0 and is incremented before use, so the first thread gets number 1, the next 2,
     * and so on.
     */
    private final AtomicInteger counter;
    private final boolean daemon;
    private final String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, false);
    }

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.counter = new AtomicInteger();
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        int andIncrement = this.counter.incrementAndGet();
        StringBuilder sb = new StringBuilder();
        sb.append(this.namePrefix);
        sb.append(decrypt_string.decrypt(new int[]{43805,48}));
        sb.append(andIncrement);
        WorkerThread2 workerThread2 = new WorkerThread2(runnable, sb.toString());
        // Priority 5 equals Thread.NORM_PRIORITY. When daemon is true nothing is changed, so the
        // thread keeps the daemon flag and priority it was created with.
        if (!this.daemon) {
            if (workerThread2.isDaemon()) {
                workerThread2.setDaemon(false);
            }
            if (workerThread2.getPriority() != 5) {
                workerThread2.setPriority(5);
            }
        }
        return workerThread2;
    }
}
