/*
 * Static holder for the process Application; getApplication returns null until setApplication has
 * run.
 */
package com.valtevio.ydtxcore.util;

import android.app.Application;

public class AppContext {
    private static Application application;


    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
