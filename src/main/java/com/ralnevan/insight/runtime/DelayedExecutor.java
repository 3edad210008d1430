package com.ralnevan.insight.runtime;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named looper thread that runs tasks after a delay; start it before posting.
 */
public final class DelayedExecutor extends HandlerThread {
    private Handler handler;

    public DelayedExecutor(String name) {
        super(name);
    }

    public synchronized boolean postDelayed(Runnable task, long delayMillis) {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler.postDelayed(task, delayMillis);
    }
}
