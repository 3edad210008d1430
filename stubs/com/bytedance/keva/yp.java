// Stand-in for the external key-value library's setup (com.bytedance.keva, not served): one shared
// configuration that takes the monitor and the application context the repos are opened with.
package com.bytedance.keva;

import android.content.Context;

public class yp {
    private static final yp INSTANCE = new yp();

    Context context;
    ut monitor;

    public static yp p() {
        return INSTANCE;
    }

    public void p(ut monitor) {
        this.monitor = monitor;
    }

    public void p(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }
}
