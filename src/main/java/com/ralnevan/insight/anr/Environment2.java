package com.ralnevan.insight.anr;

import android.os.Debug;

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
}
