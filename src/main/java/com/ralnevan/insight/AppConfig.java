/*
 * Holds the monitor's process-wide state in static fields: init stores the context, host params
 * and settings and restarts the start clock, and the getters read them afterwards. Several getters
 * return the same value under different names; the session id, one random UUID per process, also
 * names the dump folder and attachment file. Before init, getContext returns null.
 */
package com.ralnevan.insight;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralnevan.insight.runtime.CallbackCenter;
import com.ralnevan.insight.runtime.ConfigStore;
import com.ralnevan.insight.util.ProcessInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The monitor's static state, set once by Npth.init: the context, the host's params and
 * settings, the start time and this process's session id.
 */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();
    /**
     * Volatile so threads other than the one that ran init see the stored context.
     */
    private static volatile Context context;
    private static ICommonParams commonParams;
    /**
     * Default settings until init receives a non-null config, so the config getters never return
     * null.
     */
    private static CrashConfig config = new CrashConfig();
    /**
     * Class-load time until init resets it to the time init ran.
     */
    private static long initTime = System.currentTimeMillis();
    /**
     * Fixed when the class loads, so it stays the same across repeated init calls in one process.
     */
    private static final String sessionId = UUID.randomUUID().toString();

    static void init(Context ctx, ICommonParams params, CrashConfig crashConfig) {
        // The application context is kept when there is one, so a passed Activity is not held; a
        // null ctx throws here before any field changes.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        commonParams = params;
        // A null config keeps the previous settings instead of clearing them.
        if (crashConfig != null) {
            config = crashConfig;
        }
        initTime = System.currentTimeMillis();
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public static AppConfig getIdProvider() {
        return instance;
    }

    public String getAppId() {
        return config.getAppId();
    }

    public String getId() {
        return config.getAppId();
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        // The cast holds only when the stored context is an Application; any other context throws
        // ClassCastException.
        return (Application) context;
    }

    public static CrashConfig getConfig() {
        return config;
    }

    public static CrashConfig getConfigManager() {
        return config;
    }

    public static CrashConfig getCrashConfig() {
        return config;
    }

    public static CallbackCenter getCallbackCenter() {
        return CallbackCenter.getInstance();
    }

    public static CallbackCenter getFilterHolder() {
        return CallbackCenter.getInstance();
    }

    public static ConfigStore getDeviceIdStore() {
        return ConfigStore.getInstance();
    }

    public static ICommonParams getCommonParams() {
        return commonParams;
    }

    public static long getInitTime() {
        return initTime;
    }

    public static boolean isDebug() {
        return config.isDebugMode();
    }

    public static boolean isLooperLogEnabled() {
        return config.isLooperLogEnabled();
    }

    public static boolean isTestMode() {
        return config.isTestMode();
    }

    public static boolean isExtraDumpEnabled() {
        return config.isExtraDumpEnabled();
    }

    public static String getUpdateVersion() {
        return config.getUpdateVersion();
    }

    public static Map<String, String> getExtraParams() {
        return config.getExtraParams();
    }

    public static String getProcessName() {
        return ProcessInfo.getProcessName(context);
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * This process's own folder name: its dump files and attachments live there.
     */
    public static String getSubDirName() {
        return sessionId;
    }

    public static String getDumpDirName() {
        return sessionId;
    }

    public static String getAttachFileName() {
        return sessionId;
    }

    public static String getMetaKey() {
        return "aid";
    }

    public static String getMetaValue() {
        return config.getAppId();
    }

    public static Map<String, Object> getCommonInfo() {
        // A missing params object and a null map from it both give a fresh empty map, so callers
        // need no null check.
        Map<String, Object> info = commonParams == null ? null : commonParams.getCommonParams();
        return info == null ? new HashMap<String, Object>() : info;
    }

    /**
     * The app's package and version, the static part of every report header.
     */
    public static JSONObject getAppInfo() {
        JSONObject info = new JSONObject();
        // A failure partway leaves the keys put so far; with a null context the object holds only
        // aid.
        try {
            info.put("aid", config.getAppId());
            info.put("package", context.getPackageName());
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("version_name", pi.versionName);
            info.put("version_code", pi.versionCode);
        } catch (Throwable ignored) {
        }
        return info;
    }

    /**
     * A crash directory's name: start time, type, process, flags and the naming time, joined by
     * the separator the uploader splits on and closed by the suffix it looks for, which is split
     * off as a field of its own so that the naming time parses.
     */
    public static String getCrashDirName(long time, CrashType type, boolean outOfMemory, boolean ignored) {
        String separator = decrypt_string.decrypt(new int[]{52578, 61});
        String flags = (outOfMemory ? decrypt_string.decrypt(new int[]{35088, 127, 127, 125}) : "")
                + (ignored ? decrypt_string.decrypt(new int[]{16080, 185, 183, 190, 191, 162, 181}) : "");
        // With neither flag set the flags field is written as "0", so every name has the same
        // number of fields; the naming time is taken here, so two names for the same crash time
        // differ when made in different milliseconds.
        return time + separator + type.getName() + separator + getProcessName() + separator
                + (flags.isEmpty() ? "0" : flags) + separator + System.currentTimeMillis() + separator
                + decrypt_string.decrypt(new int[]{37619, 180});
    }
}
