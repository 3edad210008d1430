package com.ss.android.socialbase.downloader.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named background thread with a looper that runs posted work in order. Work posted before
 * startThread or after quitThread is dropped.
 */
public class LooperThread {

    private final String name;
    private HandlerThread thread;
    private volatile Handler handler;

    public LooperThread(String name) {
        this.name = name;
    }

    public synchronized void startThread() {
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized void quitThread() {
        handler = null;
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        Handler current = handler;
        if (current != null) {
            current.postDelayed(runnable, delayMillis);
        }
    }
}
