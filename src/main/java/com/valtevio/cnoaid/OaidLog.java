/*
 * Logs any object's text at debug level, tagged with this class's simple name.
 */
package com.valtevio.cnoaid;

import android.util.Log;

/**
 * The OAID readers' log.
 */
public final class OaidLog {

    public static void log(Object message) {
        Log.d(OaidLog.class.getSimpleName(), String.valueOf(message));
    }
}
