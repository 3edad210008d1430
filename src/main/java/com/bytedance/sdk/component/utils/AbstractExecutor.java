/*
 * Hands each message on the given looper to a listener that can be replaced at any time; while no
 * listener is set, messages are dropped.
 */
package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands its messages to a listener.
 */
public class AbstractExecutor extends Handler {
    public interface ExecutorListener {
        void handleMessage(Message message);
    }

    /**
     * Volatile so that a listener set from any thread is seen by the looper's thread.
     */
    private volatile ExecutorListener listener;

    public AbstractExecutor(Looper looper, ExecutorListener listener) {
        super(looper);
        this.listener = listener;
    }

    public void setListener(ExecutorListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message message) {
        // Read once into a local, so a concurrent setListener(null) cannot clear it between the
        // check and the call.
        ExecutorListener current = listener;
        if (current != null) {
            current.handleMessage(message);
        }
    }
}
