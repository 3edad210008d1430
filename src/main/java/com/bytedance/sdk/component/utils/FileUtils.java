/*
 * Deletes files and whole directory trees, children first.
 */
package com.bytedance.sdk.component.utils;

import java.io.File;

public class FileUtils {
    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for an unreadable directory; then only the delete below is tried,
        // and it fails on a non-empty directory. Delete results are ignored, so failures are
        // silent.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void deleteFile(File file) {
        delete(file);
    }
}
