package com.ralnevan.insight.runtime;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.util.CrashFiles;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The switches the monitor's server sends: applyConfig takes the server's array and merges its
 * objects; the checks read single switches from it. Before any config, the defaults hold. The
 * array the server sent is stored, so that the app's other processes can read it back.
 */
public final class RuntimeChecker {
    private static final JSONObject config = new JSONObject();
    private static volatile boolean initialized;

    public static synchronized void applyConfig(JSONArray array, boolean fromServer) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            for (java.util.Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    config.put(key, entry.opt(key));
                } catch (Throwable ignored) {
                }
            }
        }
        initialized = true;
        if (fromServer) {
            try {
                CrashFiles.writeText(getStoredFile(), array.toString(), false);
            } catch (Throwable ignored) {
            }
        }
    }

    public static File getStoredFile() {
        return new File(AppConfig.getContext().getFilesDir(), "insight_server_config");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean isEnabled() {
        return config.optBoolean("enabled", true);
    }

    public static synchronized boolean isMultiProcessEnabled() {
        return config.optBoolean("multi_process", false);
    }

    public static synchronized boolean isCopyEnabled() {
        return config.optBoolean("copy_logcat", true);
    }

    /**
     * The ANR report's settings: first the version name it reports, then the patterns of thread
     * names it leaves out of its top threads; null for the defaults.
     */
    public static synchronized JSONArray getIgnoreList() {
        return config.optJSONArray("anr_ignore_threads");
    }

    /**
     * How often a failed report is retried, as reports carry it.
     */
    public static synchronized int getRetryCount() {
        return config.optInt("retry_count", 0);
    }

    /**
     * The integer switch at the path of nested names, e.g. {"crash", "store"}; 0 when absent.
     */
    public static synchronized int check(String[] names) {
        JSONObject parent = config;
        for (int i = 0; i < names.length - 1 && parent != null; i++) {
            parent = parent.optJSONObject(names[i]);
        }
        return parent == null ? 0 : parent.optInt(names[names.length - 1], 0);
    }

    /**
     * The switches in force, as reports carry them.
     */
    public static synchronized String getKeyInfo() {
        return config.toString();
    }
}
