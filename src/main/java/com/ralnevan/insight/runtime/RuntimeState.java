/*
 * Combines the launch tracker's foreground flag and started-activity count with the milliseconds
 * since monitor init into one object. The first use creates the tracker and registers its activity
 * callbacks. A failure leaves a partial object.
 */
package com.ralnevan.insight.runtime;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.runtime.collector.CrashParams;

import org.json.JSONObject;

/**
 * The app's state as a report is built.
 */
public final class RuntimeState {

    public static final class Current {
        public static JSONObject get() {
            JSONObject state = new JSONObject();
            try {
                state.put("foreground", CrashParams.getInstance().isForeground());
                state.put("activities", CrashParams.getCount());
                state.put("since_init", System.currentTimeMillis() - AppConfig.getInitTime());
            } catch (Throwable ignored) {
            }
            return state;
        }
    }
}
