package com.ralnevan.insight.crashstore;

import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.util.CrashFiles;

import org.json.JSONArray;

/**
 * The server config that the main process stored, as ConfigFetcher reads it back: load applies
 * the stored array; a fetch is needed while none is stored.
 */
final class UploadState {
    private static volatile boolean loaded;
    private static volatile boolean hasConfig;

    static boolean isLoaded() {
        return loaded;
    }

    static void load() {
        try {
            RuntimeChecker.applyConfig(new JSONArray(CrashFiles.readTextFile(RuntimeChecker.getStoredFile())), false);
            hasConfig = true;
        } catch (Throwable e) {
            hasConfig = false;
        }
        loaded = true;
    }

    static boolean hasConfig() {
        return hasConfig;
    }

    static boolean needsFetch(boolean force) {
        return force || !hasConfig;
    }
}
