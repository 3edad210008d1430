/*
 * Ties AbstractExecutor's message dispatch to a HandlerThread's looper and keeps the thread, so
 * that quit can end that looper.
 */
package com.bytedance.sdk.component.thread2;

import android.os.HandlerThread;

import com.bytedance.sdk.component.utils.AbstractExecutor;

/**
 * An executor on its own HandlerThread, reused through HandlerThreadManager.
 */
public class HandlerExecutor extends AbstractExecutor {
    private final HandlerThread thread;

    public HandlerExecutor(HandlerThread thread, ExecutorListener listener) {
        // The thread must already be started, because getLooper returns null for a thread that is
        // not running.
        super(thread.getLooper(), listener);
        this.thread = thread;
    }

    public void quit() {
        thread.quit();
    }
}
