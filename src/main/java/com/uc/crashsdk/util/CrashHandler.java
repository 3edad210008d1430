package com.uc.crashsdk.util;

import android.os.Bundle;
import android.os.Looper;

import com.uc.crashsdk.CrashSdkConfig;

/**
 * The crash-stat pass (CrashFileManager.checkCrashState: initialize, the counter work, finish)
 * and the authorization status. Sending the counters is left to the native side, which gets the
 * crash-rate URL (native key 38).
 */
public class CrashHandler {
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(boolean ensureBackground) {
        initialized = true;
    }

    /**
     * The pass is done; after a long background period refreshState opens the next one.
     */
    public static void finish(boolean ensureBackground) {
    }

    public static void refreshState() {
        initialized = false;
    }

    /**
     * File work that must stay off the main thread is skipped there; the caller tries again later.
     */
    public static boolean shouldSkip(boolean ensureBackground, String what) {
        if (ensureBackground && Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.warn(what);
            return true;
        }
        return false;
    }

    public static void onCounterCollected(String statsName, int type, int count) {
        LogUtil.debug(statsName + " " + type + " " + count);
    }

    /**
     * The status of the last authorization run (CrashReportPolicy task 500).
     */
    public static void reportStatus(String status) {
        LogUtil.debug(status);
    }

    /**
     * An upload URL from the authorization reply replaces the crash-rate upload URL.
     */
    public static void setServerValue(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("mCrashRateUploadUrl", url);
        CrashSdkConfig.updateCustomInfo(CrashSdkConfig.customInfoFromBundle(null, bundle));
    }

    public static void onRegionChanged() {
    }

    /**
     * This class's part of the authorization transform key (placeholder, as in CrashReportPolicy).
     */
    public static byte[] getKeyBytes() {
        return new byte[]{0, 0, 0, 0};
    }

    /**
     * No task of this class is posted in this build.
     */
    public static void runTask(int taskId, Object[] args) {
        assert false;
    }

    public static boolean executeTask(int taskId, Object[] args) {
        assert false;
        return false;
    }
}
