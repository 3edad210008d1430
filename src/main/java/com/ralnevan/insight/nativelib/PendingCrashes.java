/*
 * Loads native libraries by name on the TaskExecutor thread and remembers outcomes in a
 * name-to-status map. The map is filled lazily, once per process, from status files under the app
 * files directory. A name counts as done only when its status equals a fixed marker and its
 * library file exists. processPending skips done names. Otherwise it deletes any old library file,
 * calls NativeLibraryLoader, and on a null result stores the marker in the map and in a status
 * file, recording each outcome in LogIndex.
 */
package com.ralnevan.insight.nativelib;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.runtime.LogIndex;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.DebugLog;
import com.common.decrypt_string;

import java.io.File;
import java.util.HashMap;

public class PendingCrashes {
    /**
     * Null until loadCache runs; isCached dereferences it, so loadCache must be called first or a
     * NullPointerException follows.
     */
    private static HashMap<String, String> cache;

    public static String getBasePath() {
        return AppConfig.getContext().getFilesDir() + decrypt_string.decrypt(new int[]{9136, 159, 209, 192, 221, 217, 222, 195, 217, 215, 216, 196, 159, 195, 213, 220, 214, 220, 217, 210, 159});
    }

    private static boolean isCached(String str) {
        // Requires both the exact marker status and an existing library file, so deleting the file
        // forces a reload even when a marker is stored.
        if (decrypt_string.decrypt(new int[]{34226, 131, 156, 129, 156, 138, 156, 220, 221, 199, 192, 222, 159, 211, 222, 194, 218, 211, 156, 131, 138}).equals(cache.get(str)) && new File(getFilePath(str)).exists()) {
            return true;
        }
        return false;
    }

    private static String getCachePath(String str) {
        // Status file path: the name plus a fixed four-character suffix inside a fixed directory
        // under the files dir.
        return AppConfig.getContext().getFilesDir() + decrypt_string.decrypt(new int[]{25906, 29, 83, 66, 95, 91, 92, 65, 91, 85, 90, 70, 29, 65, 87, 94, 84, 94, 91, 80, 29}) + str + decrypt_string.decrypt(new int[]{61145, 247, 175, 188, 171});
    }

    public static String getFilePath(String str) {
        // Library file path: a fixed prefix, the name and a fixed suffix; processPending deletes
        // any file at this path before each load attempt.
        return AppConfig.getContext().getFilesDir() + decrypt_string.decrypt(new int[]{36122, 53, 123, 106, 119, 115, 116, 105, 115, 125, 114, 110, 53, 105, 127, 118, 124, 118, 115, 120, 53}) + decrypt_string.decrypt(new int[]{45667, 15, 10, 1}) + str + decrypt_string.decrypt(new int[]{15241, 167, 250, 230});
    }

    // Reads the stored status files once; other leftover files in the directory are deleted.
    private static void loadCache() {
        // Runs only while cache is null, so later calls never reread the directory, even after
        // status files change.
        if (cache == null) {
            cache = new HashMap<>();
            File file = new File(AppConfig.getContext().getFilesDir(), decrypt_string.decrypt(new int[]{35051, 196, 138, 155, 134, 130, 133, 152, 130, 140, 131, 159, 196, 152, 142, 135, 141, 135, 130, 137, 196}));
            // list() returns null when the directory is missing or unreadable, which leaves the
            // map empty.
            String[] list = file.list();
            if (list != null) {
                for (String str : list) {
                    if (str.endsWith(decrypt_string.decrypt(new int[]{61004, 98, 58, 41, 62}))) {
                        // The key drops the last four characters, so a file named "libx" plus the
                        // suffix is keyed as "libx".
                        String substring = str.substring(0, str.length() - 4);
                        try {
                            // A status file that cannot be read is reported and left out of the
                            // map, so its library is treated as not done.
                            cache.put(substring, CrashFiles.readTextFile(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{15646, 49}) + str));
                        } catch (Throwable th) {
                            Logger2.getInstance().reportError(decrypt_string.decrypt(new int[]{36865, 79, 81, 85, 73, 94, 66, 64, 85, 66, 73}), th);
                        }
                    } else if (!str.endsWith(decrypt_string.decrypt(new int[]{35662, 96, 61, 33}))) {
                        // Anything ending in neither suffix is deleted recursively, directories
                        // included.
                        CrashFiles.deleteRecursively(new File(file, str));
                    }
                }
            }
        }
    }

    /**
     * Returns at once; the check and load run later on the TaskExecutor.
     */
    public static void processPending(final String str) {
        TaskExecutor.getInstance().post(new Runnable() {
            // Stored on this Runnable, which reposts itself, so the flag survives the retry and
            // each processPending call gets its own single retry.
            boolean retried = false;

            @Override
            public void run() {
                PendingCrashes.loadCache();
                if (!PendingCrashes.isCached(str)) {
                    LogIndex.record(decrypt_string.decrypt(new int[]{22370, 23, 18, 6, 3, 22, 7, 49, 13}), str);
                    File file = new File(PendingCrashes.getFilePath(str));
                    // Parent directories are created first, and a leftover file at the target path
                    // is removed before the loader runs.
                    file.getParentFile().mkdirs();
                    if (file.exists()) {
                        file.delete();
                    }
                    DebugLog.logWarning(decrypt_string.decrypt(new int[]{60401, 149, 158, 164, 159, 129, 144, 146, 154, 189, 152, 147, 131, 144, 131, 136, 203, 209}) + str);
                    String result = null;
                    try {
                        result = NativeLibraryLoader.loadNativeLibrary(AppConfig.getContext(), str, file);
                    } catch (Throwable th) {
                        LogIndex.record(decrypt_string.decrypt(new int[]{57319, 146, 151, 131, 134, 147, 130, 180, 136, 162, 149, 149, 136, 149}), str);
                        Logger2.getInstance().reportError(decrypt_string.decrypt(new int[]{44113, 31, 1, 5, 25, 14, 18, 16, 5, 18, 25}), th);
                    }
                    // A null result stores the marker that isCached compares against, in memory
                    // under the file's name and on disk in the status file for str; a failed
                    // status write is silently ignored.
                    if (result == null) {
                        PendingCrashes.cache.put(file.getName(), decrypt_string.decrypt(new int[]{3793, 224, 255, 226, 255, 233, 255, 191, 190, 164, 163, 189, 252, 176, 189, 161, 185, 176, 255, 224, 233}));
                        try {
                            CrashFiles.writeText(new File(PendingCrashes.getCachePath(str)), decrypt_string.decrypt(new int[]{3793, 224, 255, 226, 255, 233, 255, 191, 190, 164, 163, 189, 252, 176, 189, 161, 185, 176, 255, 224, 233}), false);
                        } catch (Throwable unused) {
                        }
                        LogIndex.record(decrypt_string.decrypt(new int[]{20653, 216, 221, 201, 204, 217, 200, 254, 194, 254, 216, 206, 206, 200, 222, 222}), str);
                    } else if (!this.retried) {
                        // A failed load is retried once, three seconds later.
                        this.retried = true;
                        LogIndex.record(decrypt_string.decrypt(new int[]{58353, 132, 129, 149, 144, 133, 148, 162, 158, 161, 158, 130, 133, 163, 148, 133, 131, 136}), str);
                        TaskExecutor.getInstance().postDelayed(this, 3000L);
                        return;
                    } else {
                        // A second non-null result is only recorded; no further retry is
                        // scheduled.
                        LogIndex.record(decrypt_string.decrypt(new int[]{27672, 109, 104, 124, 121, 108, 125, 75, 119, 94, 121, 113, 116, 125, 124}), str);
                    }
                }
            }
        });
    }
}
