/*
 * Counts the entries of a directory whose path is built from this process id.
 */
package com.ralnevan.insight.util;

import android.os.Process;

import com.common.decrypt_string;

import java.io.File;

public final class PidFileCounter {
    /**
     * The path is a decoded prefix, the pid and a decoded suffix. It returns -1 on any failure,
     * including the NullPointerException thrown when listFiles returns null for a path it cannot
     * list.
     */
    public static int countOpenFds() {
        int pid = Process.myPid();

        try {
            StringBuilder cs = (new StringBuilder()).append(decrypt_string.decrypt(new int[]{56099, 12, 83, 81, 76, 64, 12})).append(pid);
            String countPath = decrypt_string.decrypt(new int[]{30496, 15, 70, 68});
            String fdPath = cs.append(countPath).toString();
            File pidDir = new File(fdPath);
            return pidDir.listFiles().length;
        } catch (Throwable e) {
            return -1;
        }
    }
}
