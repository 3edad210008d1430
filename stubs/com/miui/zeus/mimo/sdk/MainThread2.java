// Stand-in for the Mimo ad SDK's main-thread poster (com.miui.zeus.mimo.sdk.MainThread2), part of an ad SDK not
// rebuilt: runs the task on the main looper.
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;

public class MainThread2 {
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
