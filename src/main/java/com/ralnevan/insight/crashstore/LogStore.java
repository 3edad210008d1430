/*
 * Stores crash, ANR and event reports as files under the app's files directory and uploads them
 * through ReportSender. The local copy is deleted only when the upload succeeds, so a failed
 * upload leaves it on disk. saveWithFiles and saveAsync upload without writing a copy first.
 * saveLog, saveAnr, saveEvent and saveWithFiles catch every Throwable and report failure, at most,
 * through a boolean return.
 */
package com.ralnevan.insight.crashstore;

import android.content.Context;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.nativelib.PendingCrashes;
import com.ralnevan.insight.runtime.LogIndex;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.DataUtils;
import com.ralnevan.insight.util.DebugLog;
import com.ralnevan.insight.util.ProcessInfo;
import com.ralnevan.insight.util.StoragePaths;
import com.common.decrypt_string;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogStore {

    private volatile Context context;

    private static volatile LogStore instance;

    /**
     * Created on first use with the context that AppConfig holds at that moment.
     */
    public static LogStore getInstance() {
        if (instance == null) {
            instance = new LogStore(AppConfig.getContext());
        }
        return instance;
    }

    private LogStore(Context context) {
        this.context = context;
    }

    /**
     * Null or empty JSON is ignored. The file is written before the upload, so the report survives
     * an upload failure.
     */
    public void saveLog(JSONObject finalJson) {
        if (finalJson == null || finalJson.length() <= 0) {
            return;
        }
        try {
            String logType = ReportSender.getLogUrl();
            // 存储上报的原文件
            File crashDir = new File(StoragePaths.getFilesSubFile(context), StoragePaths.getFormattedName());
            CrashFiles.writeInfoFile(crashDir, crashDir.getName(), logType, finalJson, ReportSender.getDefaultOption());

            ReportSender.ReportResult result = ReportSender.upload(logType, finalJson.toString());

            if (result.isSuccess()) { // 以下是上传成功的操作
                CrashFiles.deleteRecursively(crashDir);
            }
        } catch (Throwable e) {
            DebugLog.logWarningStack(e);
        }
    }

    /**
     * The file is written even when upload is false, so the ANR is kept. It is sent now only when
     * upload is true and Npth does not report uploads as stopped.
     */
    public void saveAnr(JSONObject header, long timestamp, boolean upload) {
        if (header == null || header.length() <= 0) {
            return;
        }
        try {
            String logType = ReportSender.getUploadUrl();
            // 存储上报的原文件
            File crashDir = new File(StoragePaths.getFilesSubFile(context), AppConfig.getCrashDirName(timestamp, CrashType.ANR, false, false));
            CrashFiles.writeInfoFile(crashDir, crashDir.getName(), logType, header, ReportSender.getDefaultOption());
            if (!upload || Npth.isStopUpload()) {
                return;
            }
            // These two fields and the common info are added after the copy was written, so the
            // stored file lacks them.
            header.put(decrypt_string.decrypt(new int[]{65258, 159, 154, 134, 133, 139, 142, 181, 153, 137, 143, 132, 143}), decrypt_string.decrypt(new int[]{33512, 140, 129, 154, 141, 139, 156}));
            header.put(decrypt_string.decrypt(new int[]{25119, 124, 109, 126, 108, 119, 64, 106, 106, 118, 123}), crashDir.getName());
            DataUtils.addCommonInfo(header);
            File[] attach;
            if (RuntimeChecker.isMultiProcessEnabled()) {
                // attach the files of the other processes, skipping the current one
                Map<String, LogIndex.LogEntry> entries = LogIndex.getEntries(timestamp, decrypt_string.decrypt(new int[]{34594, 67, 76, 80, 125, 86, 80, 67, 65, 71}));
                // Two slots at the end are reserved for the index file and the attach file. For
                // example, two entries that both belong to other processes give length 4: slots 0
                // and 1 hold their files, slot 2 the index file and slot 3 the attach file.
                attach = new File[entries.size() + 2];
                int i = 0;
                for (Map.Entry<String, LogIndex.LogEntry> entry : entries.entrySet()) {
                    // The current process's own file is not attached.
                    if (entry.getKey().equals(ProcessInfo.getProcessName(context))) {
                        continue;
                    }
                    attach[i] = StoragePaths.getNamedAppFile(context, entry.getValue().fileName);
                    ++i;
                }
            } else {
                attach = new File[2];
            }
            attach[attach.length - 1] = StoragePaths.getNamedAppFile(context, AppConfig.getAttachFileName());
            attach[attach.length - 2] = LogIndex.getIndexFile(timestamp);
            ReportSender.ReportResult result = ReportSender.uploadWithFiles(logType, header.toString(), attach);
            if (result.isSuccess()) { // 以下是上传成功的操作
                CrashFiles.deleteRecursively(crashDir);
                // The default directory is removed as well, but only when Npth.hasCrash is false.
                if (!Npth.hasCrash()) {
                    CrashFiles.deleteRecursively(StoragePaths.getDefaultDir(AppConfig.getContext()));
                }
            }
        } catch (Throwable e) {
            // the saved file is uploaded later
        }
    }

    /**
     * Returns true only when the upload succeeds. Empty input, a failed upload or any exception
     * gives false, and once the write has happened the session-named directory stays on disk.
     */
    public boolean saveEvent(long timestamp, JSONObject finalJson) {
        if (finalJson == null || finalJson.length() <= 0) {
            return false;
        }
        try {
            String logType = ReportSender.getUploadUrl();
            // 存储上报的原文件
            File crashDir = new File(StoragePaths.getFilesSubFile(context), StoragePaths.getPrefixedName(AppConfig.getSessionId()));
            CrashFiles.writeInfoFile(crashDir, crashDir.getName(), logType, finalJson, ReportSender.getEventOption());

            finalJson.put(decrypt_string.decrypt(new int[]{27857, 164, 161, 189, 190, 176, 181, 142, 162, 178, 180, 191, 180}), decrypt_string.decrypt(new int[]{21186, 166, 171, 176, 167, 161, 182}));
            DataUtils.addCommonInfo(finalJson);
            ReportSender.ReportResult result = ReportSender.uploadEvent(logType, finalJson.toString());

            if (result.isSuccess()) { // 以下是上传成功的操作
                CrashFiles.deleteRecursively(crashDir);
                return true;
            }
        } catch (Throwable e) {
            DebugLog.logWarningStack(e);
        }
        return false;
    }

    /**
     * Nothing is written locally. finalJson gets the common info added in place and is sent with
     * the two given files, the index file for the current time and the file at
     * PendingCrashes.getBasePath(). A null finalJson ends in the catch and returns false.
     */
    public boolean saveWithFiles(JSONObject finalJson, File ologFile, File ostateFile) {
        boolean success = false;
        try {
            String logType = ReportSender.getAttachUploadUrl();
            DataUtils.addCommonInfo(finalJson);
            ReportSender.ReportResult result = ReportSender.uploadWithFiles(logType, finalJson.toString(), ologFile, ostateFile, LogIndex.getIndexFile(System.currentTimeMillis()),
                    new File(PendingCrashes.getBasePath()));
            if (result.isSuccess()) {
                success = true;
            }
        } catch (Throwable e) {
            DebugLog.logWarningStack(e);
        }
        return success;
    }

    public void saveAsync(final JSONObject object) {
        if (object == null || object.length() == 0) {
            return;
        }
        // Runs on the TaskExecutor thread, so the caller returns at once. No copy is stored, and
        // the upload result is ignored.
        TaskExecutor.getExecutor().post(new Runnable() {
            @Override
            public void run() {
                String type = ReportSender.getUploadUrl();
                try {
                    object.put(decrypt_string.decrypt(new int[]{46122, 95, 90, 70, 69, 75, 78, 117, 89, 73, 79, 68, 79}), decrypt_string.decrypt(new int[]{581, 33, 44, 55, 32, 38, 49}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ReportSender.uploadEvent(type, object.toString());
            }
        });
    }
}
