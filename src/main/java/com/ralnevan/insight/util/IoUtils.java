/*
 * Small I/O helpers: close calls that ignore errors, a chmod that maps octal mode digits onto
 * java.io.File permission setters, and reportFailure, which passes a message and a code by
 * reflection to a static method whose class and method names are decoded at runtime.
 */
package com.ralnevan.insight.util;

import com.ralnevan.insight.nativelib.ReflectUtil;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class IoUtils {

    /**
     * A null argument is ignored, and any Throwable from close is swallowed, so callers can use
     * this from finally blocks.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    public static void reportFailure(String msg, int err){
        // err is boxed to Integer, and the last two arguments are always -1.
        Object[] localargs = {msg, err, -1, -1};
        ReflectUtil.invokeStaticByName(decrypt_string.decrypt(new int[]{2666, 11, 4, 14, 24, 5, 3, 14, 68, 5, 25, 68, 44, 3, 6, 15, 63, 30, 3, 6, 25}),
                decrypt_string.decrypt(new int[]{55334, 85, 67, 82, 118, 67, 84, 75, 79, 85, 85, 79, 73, 72, 85}), localargs);
    }

    /**
     * Sets the file's read, write and execute bits from the owner and other digits of mode, e.g.
     * 0755; the platform has no separate group bits here.
     */
    public static void chmod(String path, int mode) {
        java.io.File file = new java.io.File(path);
        file.setReadable((mode & 0004) != 0, false);
        file.setReadable((mode & 0400) != 0, true);
        file.setWritable((mode & 0002) != 0, false);
        file.setWritable((mode & 0200) != 0, true);
        file.setExecutable((mode & 0001) != 0, false);
        file.setExecutable((mode & 0100) != 0, true);
    }

    /**
     * Only IOException is caught here, whereas the Closeable overload swallows any Throwable.
     */
    public static void closeQuietly(final ZipFile zip) {
        if (zip == null) {
            return;
        }
        try {
            zip.close();
        } catch (IOException ioe) {
        }
    }
}
