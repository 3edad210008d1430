package com.ralnevan.insight.anr;

import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.ralnevan.insight.AppConfig;

/**
 * Process states in which waiting for the system's error state makes no sense.
 */
public final class Environment2 {

    /**
     * True while a debugger holds the process, which stalls it like a hang.
     */
    public static boolean isInSpecialState() {
        return Debug.isDebuggerConnected();
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebuggable() {
        try {
            return (AppConfig.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            return false;
        }
    }
}
