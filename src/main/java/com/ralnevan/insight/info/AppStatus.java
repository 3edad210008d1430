/*
 * Builds a status object with the foreground flag, main-process flag and network name; a failing
 * lookup skips the remaining puts, but the partial object is still returned, never null.
 */
package com.ralnevan.insight.info;

import android.content.Context;

import com.ralnevan.insight.util.NetworkUtils;
import com.ralnevan.insight.util.ProcessInfo;

import org.json.JSONObject;

/**
 * The app's status as a stored report is sent: foreground, main process, network.
 */
public final class AppStatus {

    public static JSONObject get(Context context) {
        JSONObject status = new JSONObject();
        try {
            status.put("foreground", ProcessInfo.isAppForeground(context));
            status.put("main_process", ProcessInfo.isMainProcess(context));
            status.put("network", NetworkUtils.getNetworkName(context));
        } catch (Throwable ignored) {
        }
        return status;
    }
}
