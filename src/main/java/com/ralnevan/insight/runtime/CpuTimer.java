package com.ralnevan.insight.runtime;

import com.ralnevan.insight.util.CrashFiles;

/**
 * CPU time of this process's threads, from the kernel's per-thread stat file.
 */
public final class CpuTimer {

    /**
     * The user and system CPU milliseconds the thread has used (clock ticks of 10 ms).
     */
    public static long threadTime(int tid) throws Exception {
        String stat = CrashFiles.readTextFile("/proc/self/task/" + tid + "/stat");
        // Fields after the command name, which ends with ')': state is the first, utime the 12th.
        String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
        return (Long.parseLong(fields[11]) + Long.parseLong(fields[12])) * 10;
    }
}
