/*
 * Helpers for the log SDK's files: a recursive delete, a close that swallows any failure, and a
 * whole-file read into a buffer sized from the file's length.
 */
package com.efs.sdk.base.core.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes a file, or a folder with all it holds; null or a missing path does nothing.
     */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        // listFiles gives null for a plain file or a missing path, so the recursion stops there
        // and only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignore) {
        }
    }

    public static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer size is fixed from the length at this point; if the file ends sooner, the
            // loop stops at end of stream and the remaining bytes stay zero.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                // One read may return fewer bytes than asked for, so reading repeats until the
                // buffer is full.
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } finally {
            safeClose(in);
        }
    }
}
