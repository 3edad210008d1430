/*
 * Runs posted Runnables one at a time, in post order, on a single background HandlerThread that is
 * created on first use. ensureHandler checks, locks, then checks again, so only the first caller
 * to take the lock starts the thread.
 */
package com.xiaomi.onetrack.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.common.decrypt_string;

public class BroadcastExecutor {
    private static final String TAG = "BroadcastExecutor";
    private static Handler handler;
    private static String threadName = "onetrack_broadcast";

    public static void ensureHandler() {
        if (handler == null) {
            synchronized (BroadcastExecutor.class) {
                if (handler == null) {
                    // Logs the creating caller's thread id, once, when the thread is started.
                    Log.d(decrypt_string.decrypt(new int[]{38110, 156, 172, 177, 191, 186, 189, 191, 173, 170, 155, 166, 187, 189, 171, 170, 177, 172}), decrypt_string.decrypt(new int[]{65232, 185, 190, 185, 164, 153, 182, 158, 181, 181, 180, 181, 180, 240, 234, 240}) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        Log.d(decrypt_string.decrypt(new int[]{10261, 87, 103, 122, 116, 113, 118, 116, 102, 97, 80, 109, 112, 118, 96, 97, 122, 103}), decrypt_string.decrypt(new int[]{17723, 121, 73, 84, 90, 95, 88, 90, 72, 79, 126, 67, 94, 88, 78, 79, 84, 73, 27, 1, 27}) + Thread.currentThread().getId());
        ensureHandler();
        // Unlike DbExecutor, this method does not catch failures, so they reach the caller.
        handler.post(r);
    }
}
