package com.bytedance.sdk.component.pool.executor;

/**
 * pool.thread.WorkerThread2 under the package the video cache and download library import.
 */
public class WorkerThread2 extends com.bytedance.sdk.component.pool.thread.WorkerThread2 {
    public WorkerThread2(String name) {
        super(name);
    }

    public WorkerThread2(Runnable target, String name) {
        super(target, name);
    }

    public WorkerThread2(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }
}
