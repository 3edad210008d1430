/*
 * Shares one Handler bound to a background HandlerThread, which is started at class load and
 * recreated on demand if it has died. getTimeout always returns a positive value, defaulting to
 * 3000.
 */
package com.bytedance.sdk.component.executor.core.handler;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;

public class BackgroundHandler {
    /**
     * Both fields are volatile so the double-checked locking in getHandler sees fully published
     * objects.
     */
    private static volatile Handler handler;
    private static volatile HandlerThread thread;
    private static int timeout = 3000;

    static {
        // Only the thread is started here; the Handler is created lazily by the first getHandler
        // call.
        thread = new HandlerThread(decrypt_string.decrypt(new int[]{6478, 45, 61, 36, 17, 47, 42, 17, 34, 33, 41}), android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
    }

    public static Handler getHandler() {
        // The unlocked check avoids synchronization in the common case, and the recheck inside the
        // lock keeps concurrent callers from starting two threads. A replacement thread runs at
        // priority -1 rather than the background priority.
        if (thread == null || !thread.isAlive()) {
            synchronized (BackgroundHandler.class) {
                if (thread == null || !thread.isAlive()) {
                    thread = new HandlerThread(decrypt_string.decrypt(new int[]{9718, 149, 133, 156, 169, 159, 152, 159, 130, 169, 158, 151, 152, 146, 154, 147}), -1);
                    thread.start();
                    // getLooper blocks until the new thread's looper is ready, so the Handler is
                    // never built on a null looper.
                    handler = new Handler(thread.getLooper());
                }
            }
        } else {
            // This branch covers the live thread from static init whose Handler has not been
            // created yet.
            if (handler == null) {
                synchronized (BackgroundHandler.class) {
                    if (handler == null) {
                        handler = new Handler(thread.getLooper());
                    }
                }
            }
        }
        return handler;
    }

    public static int getTimeout() {
        // A zero or negative value is reset to 3000 before it is returned.
        if (timeout <= 0) {
            timeout = 3000;
        }
        return timeout;
    }
}
