package com.ralnevan.insight.runtime;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.ralnevan.insight.AppConfig;

import org.json.JSONObject;

/**
 * The process's run-time state at the moment of a report: how long it has run, its thread count
 * and its Java heap use.
 */
public final class RuntimeUtils {

    public static JSONObject getInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            Runtime rt = Runtime.getRuntime();
            info.put("pid", Process.myPid());
            info.put("since_init", System.currentTimeMillis() - AppConfig.getInitTime());
            info.put("process_uptime", SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
            info.put("threads", Thread.activeCount());
            info.put("heap_used", rt.totalMemory() - rt.freeMemory());
            info.put("heap_max", rt.maxMemory());
        } catch (Throwable ignored) {
        }
        return info;
    }
}
