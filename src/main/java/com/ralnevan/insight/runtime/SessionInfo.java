package com.ralnevan.insight.runtime;

import com.ralnevan.insight.util.CrashFiles;

/**
 * Finds when a process started, from the "start" lines of the event index.
 */
public final class SessionInfo {
    public static final String START = "start";
    private static String cachedText;
    private static long cachedDay = -1;

    public static synchronized void reset() {
        cachedText = null;
        cachedDay = -1;
    }

    /**
     * The latest start of the process at or before crashTime on that day; null when none is known.
     */
    public static synchronized String getStartTime(long crashTime, String process) {
        long day = crashTime / 86400000L;
        if (cachedText == null || cachedDay != day) {
            try {
                cachedText = CrashFiles.readText(LogIndex.getIndexFile(crashTime), "\n");
            } catch (Throwable e) {
                cachedText = "";
            }
            cachedDay = day;
        }
        String start = null;
        for (String line : cachedText.split("\n")) {
            String[] fields = line.split("\t");
            if (fields.length >= 5 && fields[1].equals(process) && fields[3].equals(START)
                    && Long.parseLong(fields[0]) <= crashTime) {
                start = fields[4];
            }
        }
        return start;
    }
}
