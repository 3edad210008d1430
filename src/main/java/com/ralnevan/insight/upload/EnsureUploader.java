/*
 * Both entry points save the body's JSON through LogStore and do nothing more here.
 */
package com.ralnevan.insight.upload;

import com.ralnevan.insight.crashstore.LogStore;
import com.ralnevan.insight.entity.CrashBody;

/**
 * Stores and sends an ensure report.
 */
public final class EnsureUploader {

    /**
     * The one-argument form passes a null source.
     */
    public static void upload(CrashBody body) {
        upload(null, body);
    }

    public static void upload(Object source, CrashBody body) {
        LogStore.getInstance().saveLog(body.getJson());
    }
}
