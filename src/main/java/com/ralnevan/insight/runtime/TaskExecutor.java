/*
 * Two lazily created singletons, each owning a started looper thread whose handler runs posted
 * tasks one at a time, in order. getExecutor and getDefault return the same instance as
 * getInstance; only getWorker gives the second thread.
 */
package com.ralnevan.insight.runtime;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * The monitor's background threads: one for its own work and one worker for caught-error
 * reports, each a looper thread started on first use.
 */
public final class TaskExecutor implements Executor {
    private static volatile TaskExecutor instance;
    private static volatile TaskExecutor worker;
    private final Handler handler;

    /**
     * The thread is started before getLooper is called, because the looper exists only once the
     * thread runs; getLooper waits until it does.
     */
    private TaskExecutor(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TaskExecutor getInstance() {
        // Double-checked creation: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor("insight");
                }
            }
        }
        return instance;
    }

    public static TaskExecutor getExecutor() {
        return getInstance();
    }

    public static TaskExecutor getDefault() {
        return getInstance();
    }

    public static TaskExecutor getWorker() {
        if (worker == null) {
            synchronized (TaskExecutor.class) {
                if (worker == null) {
                    worker = new TaskExecutor("insight-worker");
                }
            }
        }
        return worker;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
