/*
 * Handler bound to the main looper by default, plus a static check that compares the calling
 * thread's looper with the main one; threads without a looper get false.
 */
package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 提供主线程handler
 */
public class MainHandler extends Handler {

    public MainHandler() {
        this(Looper.getMainLooper());
    }

    public MainHandler(Looper looper) {
        super(looper);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
