package com.ralnevan.insight.tombstone;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.crashstore.ReportSender;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.StoragePaths;
import com.common.decrypt_string;

import java.io.File;

import org.json.JSONObject;

/**
 * Keeps a small record of every crash in the session folder, so the crash is counted even when
 * its full report is lost; a later start sends each record once and deletes it.
 */
public final class TombstoneManager {
    private static final TombstoneManager instance = new TombstoneManager();

    public static TombstoneManager getInstance() {
        return instance;
    }

    public void record(CrashType crashType, long time, String crashDirName) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", crashType.getName());
            json.put("crash_time", time);
            json.put("dir", crashDirName);
            json.put("process", AppConfig.getProcessName());
            File file = new File(StoragePaths.getSessionDir(AppConfig.getContext()),
                    time + decrypt_string.decrypt(new int[]{59068, 146, 221, 200, 209, 204}));
            CrashFiles.writeText(file, json.toString(), false);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends the record at path and deletes it once the server took it.
     */
    public void handle(String path) {
        try {
            String json = CrashFiles.readTextFile(path);
            if (json == null || ReportSender.uploadEvent(ReportSender.getUploadUrl(), json).isSuccess()) {
                CrashFiles.deletePath(path);
            }
        } catch (Throwable e) {
            CrashFiles.deletePath(path);
        }
    }
}
