/*
 * Application subclass that loads a native library when the class is first initialized. At the
 * attach and create stages it runs YDApplication's step first, then hands the application to
 * Helper and Docking.
 */
package com.dornelia.common;

import android.content.Context;

import com.common.decrypt_string;
import com.google.android.gms.Docking;
import com.brabedex.android.Helper;
import com.valtevio.netsdk.YDApplication;

public class BaseApp extends YDApplication {
    static {
        System.loadLibrary(decrypt_string.decrypt(new int[]{16093,179,188,169,180,171,184,240,177,180,191}));
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Helper.init(this);
        Docking.fromApplicationAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Docking.fromApplicationOnCreate(this);
    }
}
