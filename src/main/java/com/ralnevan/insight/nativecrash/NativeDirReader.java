package com.ralnevan.insight.nativecrash;

import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.StoragePaths;

import java.io.File;

import org.json.JSONArray;

/**
 * Reads a native state directory's index, one entry a line, while holding its lock file.
 */
public class NativeDirReader {

    /**
     * The index entries kept for dir, read under the lock of stateDir.
     */
    public static JSONArray readDir(File dir, File stateDir) {
        return readEntries(StoragePaths.getLockFile(stateDir), StoragePaths.getIndexFile(dir));
    }

    public static JSONArray readEntries(File lockFile, File indexFile) {
        int fd = -1;
        try {
            lockFile.getParentFile().mkdirs();
            fd = NativeImpl.c(lockFile.getAbsolutePath());
            if (!indexFile.exists()) {
                return new JSONArray();
            }
            return CrashFiles.readLinesAsJson(indexFile, -1);
        } catch (Throwable e) {
            return new JSONArray();
        } finally {
            if (fd > 0) {
                NativeImpl.a(fd);
            }
        }
    }
}
