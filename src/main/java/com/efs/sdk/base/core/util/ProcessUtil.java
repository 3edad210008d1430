/*
 * Finds this process's name by reading the kernel's command line for the current process.
 */
package com.efs.sdk.base.core.util;

import java.io.FileInputStream;

public final class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * The name of this process, read from /proc/self/cmdline; null when it can't be read.
     */
    public static String getCurrentProcessName() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            // read gives -1 for an empty file; clamping to 0 then yields an empty name. Only the
            // first 256 bytes are read, so a longer name is cut.
            int length = Math.max(in.read(buffer), 0);
            int end = 0;
            // Arguments in cmdline are separated by zero bytes, so the name ends at the first
            // zero; the bytes a, 0, b give "a".
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (Throwable e) {
            return null;
        } finally {
            FileUtil.safeClose(in);
        }
    }
}
