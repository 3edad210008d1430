package com.ralnevan.insight.nativecrash;

import android.content.Context;
import android.util.Log;

import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.StoragePaths;

import java.io.File;

import org.json.JSONObject;

/**
 * Reads one native crash directory: a report cached by an earlier pass, or the dump file the
 * native handler wrote, which becomes a report. A handled marker keeps a directory that could not
 * be deleted from being sent twice.
 */
public class NativeCrashReader {
    private static int readCount;
    private final Context context;
    private File dir;
    private String dump;

    public NativeCrashReader(Context context) {
        this.context = context;
    }

    /**
     * How many native reports this process has built.
     */
    public static int getStatus() {
        return readCount;
    }

    public void load(File dir) {
        this.dir = dir;
        this.dump = null;
    }

    public JSONObject readCachedReport() {
        try {
            return new JSONObject(CrashFiles.readTextFile(StoragePaths.getCacheChildFile(dir)));
        } catch (Throwable e) {
            return null;
        }
    }

    public void printInfo() {
        String[] names = dir.list();
        Log.i("insight", dir + ": " + (names == null ? 0 : names.length) + " files");
    }

    public boolean isValid() {
        String[] names = dir.list();
        return dir.isDirectory() && names != null && names.length > 0;
    }

    public boolean hasDump() {
        return StoragePaths.getDumpChildFile(dir).length() > 0;
    }

    public boolean isDuplicate() {
        return StoragePaths.getMarkerFile(dir).exists();
    }

    public void parse() {
        try {
            dump = CrashFiles.readTextFile(StoragePaths.getDumpChildFile(dir));
        } catch (Throwable e) {
            dump = null;
        }
    }

    public JSONObject buildReport() {
        JSONObject report = new JSONObject();
        try {
            report.put("data", dump);
            report.put("crash_time", dir.lastModified());
            report.put("process", dir.getName());
            readCount++;
        } catch (Throwable ignored) {
        }
        return report;
    }

    public boolean deleteFiles() {
        return CrashFiles.deleteRecursively(dir);
    }

    public void markHandled() {
        try {
            File marker = StoragePaths.getMarkerFile(dir);
            marker.getParentFile().mkdirs();
            marker.createNewFile();
        } catch (Throwable ignored) {
        }
    }
}
