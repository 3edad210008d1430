/*
 * Lazily creates one main-looper Handler on the first call and shares it with every caller.
 */
package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared Handler on the main looper.
 */
public class HandlerHolder {
    private static volatile Handler handler;

    public static Handler getHandler() {
        // Double-checked locking; the volatile field makes the built Handler visible to other
        // threads.
        if (handler == null) {
            synchronized (HandlerHolder.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
