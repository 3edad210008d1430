/*
 * Scans today's shared event index for lines the given process wrote and returns them in file
 * order as "time tag value" strings. Lines with fewer than five tab fields are skipped, and an
 * unreadable or missing file gives an empty array.
 */
package com.ralnevan.insight.runtime;

import com.ralnevan.insight.util.CrashFiles;

import org.json.JSONArray;

/**
 * A process's lines in today's event index, oldest first, as "time tag value".
 */
public final class ProcessHistory {

    public static JSONArray getRecords(String process) {
        JSONArray records = new JSONArray();
        try {
            String text = CrashFiles.readText(LogIndex.getIndexFile(System.currentTimeMillis()), "\n");
            for (String line : text.split("\n")) {
                String[] fields = line.split("\t");
                if (fields.length >= 5 && fields[1].equals(process)) {
                    records.put(fields[0] + " " + fields[3] + " " + fields[4]);
                }
            }
        } catch (Throwable ignored) {
        }
        return records;
    }
}
