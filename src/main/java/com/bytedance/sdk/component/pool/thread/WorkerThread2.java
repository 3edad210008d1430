package com.bytedance.sdk.component.pool.thread;

/**
 * The thread type the SDK's thread factories create.
 */
public class WorkerThread2 extends Thread {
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
