/*
 * Serialises work onto one background HandlerThread that starts on first use and is separate from
 * the broadcast one, using the same check, lock, check setup. Both post methods catch every
 * Throwable, including a failure to start the thread, and only log its message, so callers never
 * see an error and the runnable is dropped.
 */
package com.xiaomi.onetrack.executor;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger2;

public class DbExecutor {
    private static final String TAG = "DbExecutor";
    private static Handler handler;
    private static String threadName = "onetrack_db";

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (DbExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        try {
            ensureHandler();
            handler.post(r);
        } catch (Throwable t) {
            String msg = t.getMessage();
            Logger2.error(decrypt_string.decrypt(new int[]{30478, 74, 108, 75, 118, 107, 109, 123, 122, 97, 124}), msg);
        }
    }

    public static void postDelayed(Runnable r, long delay) {
        try {
            ensureHandler();
            // The delay is in milliseconds, counted from this call, as Handler.postDelayed defines
            // it.
            handler.postDelayed(r, delay);
        } catch (Throwable t) {
            String msg = t.getMessage();
            Logger2.error(decrypt_string.decrypt(new int[]{13583, 75, 109, 74, 119, 106, 108, 122, 123, 96, 125}), msg);
        }
    }
}
