package com.ralnevan.insight.runtime;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.util.CrashFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A per-day text index of the monitor's events, shared by the app's processes: each line holds
 * the time, the process, its session folder, a tag and a value. Reports attach the day's file.
 */
public final class LogIndex {

    public static class LogEntry {
        public final String process;
        public final String fileName;

        LogEntry(String process, String fileName) {
            this.process = process;
            this.fileName = fileName;
        }
    }

    public static File getIndexFile(long time) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
        return new File(new File(AppConfig.getContext().getFilesDir(), "insight_index"), day);
    }

    public static void record(String tag, String value) {
        long now = System.currentTimeMillis();
        String line = now + "\t" + AppConfig.getProcessName() + "\t" + AppConfig.getSessionId() + "\t" + tag + "\t" + value + "\n";
        try {
            synchronized (LogIndex.class) {
                CrashFiles.writeText(getIndexFile(now), line, true);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The processes that recorded the given tag on the day of time, each with its session folder.
     */
    public static Map<String, LogEntry> getEntries(long time, String tag) {
        Map<String, LogEntry> entries = new HashMap<>();
        try {
            String text = CrashFiles.readText(getIndexFile(time), "\n");
            for (String line : text.split("\n")) {
                String[] fields = line.split("\t");
                if (fields.length >= 4 && fields[3].equals(tag)) {
                    entries.put(fields[1], new LogEntry(fields[1], fields[2]));
                }
            }
        } catch (Throwable ignored) {
        }
        return entries;
    }
}
