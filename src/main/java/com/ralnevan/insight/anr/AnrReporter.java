/*
 * Detects, collects and reports application-not-responding events. onAnrDetected flags an event,
 * and the next tryReport sees the flag and calls collectDump. collectDump takes snapshots of event
 * history, samples and memory stats, has the native layer write a thread dump to a file, and
 * passes that file to parseStacks, which splits it into a main-thread entry, a per-thread summary
 * and the threads with the highest counts. tryReport combines that state with the system trace
 * from AnrTraceHelper. Without a trace it writes a provisional forced report and keeps the
 * collected fields for up to 20 seconds; with one it builds the full report, saves it through
 * LogStore and notifies the registered callbacks.
 */
package com.ralnevan.insight.anr;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.CrashCallbackWithExtra;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.crashstore.LogStore;
import com.ralnevan.insight.crashstore.ReportSender;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.entity.HeaderBuilder;
import com.ralnevan.insight.entity.ReportCleaner;
import com.ralnevan.insight.files.MarkerFileCreator;
import com.ralnevan.insight.nativecrash.NativeDirReader;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.CallbackCenter;
import com.ralnevan.insight.runtime.LogIndex;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.RuntimeState;
import com.ralnevan.insight.runtime.RuntimeUtils;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.runtime.collector.CrashParams;
import com.ralnevan.insight.tombstone.TombstoneManager;
import com.ralnevan.insight.util.CrashFileHelper;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.DataUtils;
import com.ralnevan.insight.util.DateFormatHolder;
import com.ralnevan.insight.util.DeviceInfo;
import com.ralnevan.insight.util.JsonUtils;
import com.ralnevan.insight.util.ProcessInfo;
import com.ralnevan.insight.util.StackTraces;
import com.ralnevan.insight.util.StoragePaths;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnrReporter {
    /**
     * Window in milliseconds. Kept dump data older than this is discarded by tryReport, and the
     * pending native dump file is deleted when it is more than TIME old.
     */
    private static final long TIME = 2000;
    /**
     * Window in milliseconds during which a dump already held in the fields is reused instead of
     * collecting a new one. The age is measured from lastTimestamp with the wall clock.
     */
    private static final long TWENTY_TIME = 20 * 1000;
    private static volatile boolean initialized = false;
    /**
     * Passed to AnrTraceHelper.buildMainThreadJson when tryReport has to build the main-thread
     * entry itself.
     */
    static volatile boolean sReportStarted = true;
    private final Context context;
    private final Object lock;
    private AnrWatchdog watchdog;
    /**
     * The fields from here to dumpInfo hold one collected dump. collectDump fills them, and
     * tryReport copies them into locals and clears them after a non-forced report.
     */
    private JSONObject header;
    private JSONArray logLines;
    private JSONArray threadInfos;
    private JSONArray processInfos;
    private JSONObject dumpInfo;
    /**
     * Wall-clock time of the dump currently held, or the init time after start. tryReport compares
     * it with now to decide whether the held dump is still fresh.
     */
    private long lastTimestamp = -1;
    /**
     * Directory written for the last forced report. It is deleted once a full report supersedes it
     * or the held data goes stale.
     */
    private File lastFile = null;
    /**
     * Captured at dump time as the negation of Npth.hasCrash(), then passed to LogStore.saveAnr
     * with every saved part.
     */
    private boolean shouldReport = true;

    /**
     * Main-thread entry of the held dump, built by buildLogEntry or AnrTraceHelper. A non-null
     * value means a dump is being held for reuse.
     */
    private JSONObject firstInfo;
    /**
     * Count and list of the non-main thread stacks. It is set only when parseStacks found at least
     * one such stack.
     */
    private JSONObject summary;
    /**
     * Number of stacks whose kept line array came out shorter than the input in buildStackEntry or
     * buildLogEntry.
     */
    private int truncatedCount;
    /**
     * Names of the threads with the highest first count, second count and sum of both, as returned
     * by parseThreadCounts.
     */
    private String topThreadA;
    private String topThreadB;
    private String topThreadC;
    /**
     * dumpTime is wall clock. triggerTime and lastTriggerTime are uptime values; -1 means no new
     * trigger, and -2 is used so that lastTriggerTime never equals that reset value.
     */
    private long dumpTime;
    private long triggerTime;
    private long lastTriggerTime;
    private volatile boolean running;
    private boolean inBackground;
    /**
     * Set by onAnrDetected and consumed by checkPendingDump or tryReport. It is volatile because
     * the detector and the reporting thread may differ.
     */
    private volatile boolean pendingDump;
    /**
     * Task that runs one report. triggerDump runs it on the calling thread.
     */
    private final Runnable dumpTask;
    /**
     * Counter read from the file at getAnrDir by loadDumpCount. onAnrDetected writes one more than
     * this value back.
     */
    private int dumpCount;
    /**
     * Reported with each ANR. isIgnored replaces it with element 0 of the runtime ignore list when
     * that list is loaded.
     */
    private String versionName;
    /**
     * Compiled lazily on first use by isIgnored and then reused for the life of this object.
     */
    private List<Pattern> ignorePatterns;
    Pattern threadPattern;
    private File anrDir;

    public AnrReporter(Context context) {
        dumpTask = new Runnable() {
            @Override
            public void run() {
                try {
                    tryReport(200, 25);
                } catch (Throwable t) {
                    // Any failure is reported to Logger2 and not rethrown, so the thread that runs
                    // the task never sees an exception from a report.
                    Logger2.getInstance().report(decrypt_string.decrypt(new int[] { 7133, 147, 141, 137, 149, 130, 158, 156, 137, 158, 149 }), t);
                }
            }
        };
        dumpCount = 0;
        // Initial value only, since isIgnored may overwrite it from the ignore list.
        versionName = decrypt_string.decrypt(new int[] { 43102, 48, 46, 42, 54, 1, 55, 48, 48, 59, 44, 1, 58, 59, 56, 63, 43, 50, 42 });
        // All three top-thread slots start with the same default label, which parseStacks and
        // tryReport restore on every reset.
        topThreadA = decrypt_string.decrypt(new int[] { 49500, 41, 50, 55, 50, 51, 43, 50 });
        topThreadC = decrypt_string.decrypt(new int[] { 49500, 41, 50, 55, 50, 51, 43, 50 });
        topThreadB = decrypt_string.decrypt(new int[] { 49500, 41, 50, 55, 50, 51, 43, 50 });
        truncatedCount = 0;
        dumpTime = -1;
        lock = new Object();
        triggerTime = -1;
        lastTriggerTime = 0;
        ignorePatterns = null;
        threadPattern = null;
        anrDir = null;
        this.context = context;
    }

    /**
     * Maps a ratio to one of six labels by upper bounds of 0, 0.1, 0.3, 0.6 and 0.9, with
     * everything above in the last label. For example, 0.25 falls in the third label. A NaN fails
     * every comparison and also gets the last label.
     */
    private static String levelLabel(float v) {
        if (v <= 0.0F) {
            return decrypt_string.decrypt(new int[] { 7948, 60, 41 });
        }
        if (v <= 0.1F) {
            return decrypt_string.decrypt(new int[] { 49718, 6, 19, 22, 27, 22, 7, 6, 19 });
        }
        if (v <= 0.3F) {
            return decrypt_string.decrypt(new int[] { 56074, 59, 58, 47, 42, 39, 42, 57, 58, 47 });
        }
        if (v <= 0.6F) {
            return decrypt_string.decrypt(new int[] { 50030, 93, 94, 75, 78, 67, 78, 88, 94, 75 });
        }
        if (v <= 0.9F) {
            return decrypt_string.decrypt(new int[] { 23006, 232, 238, 251, 254, 243, 254, 231, 238, 251 });
        }
        return decrypt_string.decrypt(new int[] { 14170, 99, 106, 127, 122, 119, 122, 107, 106, 106, 127 });
    }

    /**
     * Labels v as a share of t. When t is not positive it cannot divide, so it returns one of two
     * fixed labels depending on whether v is positive. For example, v=3 and t=12 give 0.25, the
     * third level label.
     */
    private static String ratioLabel(float v, float t) {
        if (t > 0.0F) {
            return levelLabel(v / t);
        }
        return v > 0.0F ? decrypt_string.decrypt(new int[] { 42003, 34, 35, 35, 54 })
                : decrypt_string.decrypt(new int[] { 63550, 14, 27 });
    }

    /**
     * Builds a JSON object holding the thread name and the line array that
     * JsonUtils.keepEdges(256, 128, ...) returns. A shorter result counts as truncated. Returns
     * null if either put fails.
     */
    private JSONObject buildStackEntry(String thread, JSONArray lines) {
        JSONObject payload = new JSONObject();
        JSONArray clean = JsonUtils.keepEdges(256, 128, lines);
        if (clean.length() != lines.length()) {
            ++truncatedCount;
        }

        try {
            payload.put(decrypt_string.decrypt(new int[] { 37984, 20, 8, 18, 5, 1, 4, 63, 14, 1, 13, 5 }), thread);
        } catch (JSONException e) {
            return null;
        }

        try {
            payload.put(decrypt_string.decrypt(new int[] { 44681, 253, 225, 251, 236, 232, 237, 214, 250, 253, 232, 234, 226 }), clean);
            return payload;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads a system ANR trace with a small state machine and writes derived labels into out.
     * State 0 looks for the reason line. State 1 classifies the event. State 2 looks for the CPU
     * header. State 3 reads CPU rows into five maps until they are full or a second header
     * appears. Any state of 4 or more stops the scan. A NumberFormatException from the CPU header
     * parse is not caught here and propagates to the caller.
     */
    private void parseTrace(String rawTrace, JSONObject out) throws JSONException {
        SystemClock.uptimeMillis();
        // The trace is split with a fixed regex, and the loop below skips empty pieces.
        String[] lines = rawTrace.split(decrypt_string.decrypt(new int[] { 41559, 93 }));
        float[] cpuLegend = new float[] { -1.0F, -1.0F, -1.0F };
        HashMap<String, Float> cpuCore = new HashMap<>();
        HashMap<String, Float> cpuSys = new HashMap<>();
        HashMap<String, Float> cpuUser = new HashMap<>();
        HashMap<String, Float> cpuGc = new HashMap<>();
        HashMap<String, Float> cpuIo = new HashMap<>();
        // The summary, the type and the app-name default all start from the same label. If no
        // matching line is found they are written out unchanged.
        String currentAppName = decrypt_string.decrypt(new int[] { 52681, 188, 167, 162, 167, 166, 190, 167 });
        String topAbstract = currentAppName;
        String anrType = currentAppName;
        int loopState = 0;
        boolean containsMain = false;
        // Key suffix for the first value taken from each CPU row. putGroup also uses it to name
        // the core group.
        String cpuSuffix = decrypt_string.decrypt(new int[] { 47797, 193, 218, 193, 212, 217 });

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (!TextUtils.isEmpty(line)) {
                // Empty-target replacement used with String.replace to strip a prefix or a mark
                // from a piece of text.
                String replacement = decrypt_string.decrypt(new int[] { 5427 });
                switch (loopState) {
                    case 0: {
                        String trimmed = line.trim();
                        String reasonPrefix = decrypt_string.decrypt(new int[] { 56005, 177, 164, 162, 255 });
                        // The text after the prefix becomes the summary, and the machine moves on
                        // to classification with the next line.
                        if (trimmed.startsWith(reasonPrefix)) {
                            topAbstract = trimmed.replace(reasonPrefix, replacement).trim();
                            loopState = 1;
                        }
                        break;
                    }
                    case 1: {
                        line = line.trim();
                        String lowerLine = line.toLowerCase();
                        int prefixKind;
                        if (lowerLine.startsWith(decrypt_string.decrypt(new int[] { 56142, 61, 38, 33, 60, 58, 35, 61, 41 }))) {
                            line.substring(line.indexOf(58));
                            prefixKind = 0;
                        } else if (lowerLine.startsWith(decrypt_string.decrypt(new int[] { 14362, 104, 127, 123, 105, 117, 116, 32 }))) {
                            line.substring(line.indexOf(58));
                            prefixKind = 1;
                        } else {
                            // A line matching neither prefix is checked for one marker. That
                            // marker sets the freeze type and state 10, and state 10 ends the loop
                            // at once, so no CPU data is read.
                            if (lowerLine.contains(decrypt_string.decrypt(new int[] { 60102, 167, 182, 182, 160, 180, 163, 163, 188, 163 }))) {
                                loopState = 10;
                                anrType = "AppFreeze";
                            }
                            break;
                        }

                        boolean hasMainThread = lowerLine.contains(decrypt_string.decrypt(new int[] { 6081, 168, 175, 177, 180, 181, 225, 165, 168, 178, 177, 160, 181, 162, 169 }));
                        // Starts from a default type and refines it: the main-thread marker wins
                        // first, then a second marker, then the default text itself. The last
                        // branch only replaces the summary when the summary equals a specific
                        // label.
                        anrType = decrypt_string.decrypt(new int[] { 33938, 247, 234, 247, 241, 231, 230, 251, 252, 245, 178, 225, 247, 224, 228, 251, 241, 247 });
                        if (hasMainThread) {
                            anrType = decrypt_string.decrypt(new int[] { 39060, 221, 250, 228, 225, 224, 180, 240, 253, 231, 228, 245, 224, 247, 252, 253, 250, 243, 180, 224, 253, 249, 241, 240, 180, 251, 225, 224 });
                        } else if (lowerLine.contains(decrypt_string.decrypt(new int[] { 38130, 144, 128, 157, 147, 150, 145, 147, 129, 134, 210, 157, 148, 210, 155, 156, 134, 151, 156, 134 }))) {
                            anrType = decrypt_string.decrypt(new int[] { 53983, 157, 173, 176, 190, 187, 188, 190, 172, 171, 255, 176, 185, 255, 150, 177, 171, 186, 177, 171 });
                        } else if (lowerLine.contains(anrType)) {
                            if (decrypt_string.decrypt(new int[] { 23571, 125, 102, 127, 127 }).equalsIgnoreCase(topAbstract)) {
                                // The summary is taken from 8 characters past the start of the
                                // marker, up to the end of the line, and trimmed.
                                topAbstract = line.substring(line.indexOf(decrypt_string.decrypt(new int[] { 28007, 20, 2, 21, 17, 14, 4, 2, 71 })) + 8).trim();
                            }
                        } else {
                            // Lines containing none of the earlier markers get either a fixed type
                            // or the initial default label.
                            anrType = lowerLine.contains(decrypt_string.decrypt(new int[] { 60477, 78, 88, 79, 75, 84, 94, 88, 19, 78, 73, 92, 79, 73, 91, 82, 79, 88, 90, 79, 82, 72, 83, 89 }))
                                    ? decrypt_string.decrypt(new int[] { 19388, 210, 211, 200, 156, 223, 221, 208, 208, 156, 239, 217, 206, 202, 213, 223, 217, 146, 207, 200, 221, 206, 200, 250, 211, 206, 217, 219, 206, 211, 201, 210, 216 })
                                    : currentAppName;
                        }

                        // Only the second prefix kind waits for the next line before looking for
                        // the CPU header.
                        if (prefixKind != 0) {
                            loopState = 2;
                            break;
                        }
                    }
                    // falls through: the same line is checked for the CPU summary
                    case 2: {
                        String trimmed = line.trim();
                        String cpuPrefix = decrypt_string.decrypt(new int[] { 11396, 200, 235, 229, 224, 190 });
                        if (trimmed.startsWith(cpuPrefix)) {
                            String[] parts = trimmed.replace(cpuPrefix, replacement).trim().split(decrypt_string.decrypt(new int[] { 54414, 161 }));
                            // The header values are parsed only when exactly three parts remain.
                            // Either way the machine moves to reading rows.
                            if (3 == parts.length) {
                                for (int idx = 0; idx < parts.length; idx++) {
                                    cpuLegend[idx] = Float.valueOf(parts[idx]);
                                }
                            }
                            loopState = 3;
                        }
                        break;
                    }
                    case 3: {
                        // Columns come from a fixed regex split. A line with fewer than two
                        // columns is skipped and leaves the state unchanged.
                        String[] columns = line.split(decrypt_string.decrypt(new int[] { 33751, 139, 164 }));
                        if (columns.length >= 2) {
                            // A header row notes whether it contains a given marker. Once any map
                            // already holds data, a header row ends the CPU section, so a second
                            // table in the trace is never mixed in.
                            if (decrypt_string.decrypt(new int[] { 15309, 142, 157, 152 }).equalsIgnoreCase(columns[0])
                                    && decrypt_string.decrypt(new int[] { 43810, 87, 81, 67, 69, 71 }).equalsIgnoreCase(columns[1])) {
                                if (line.contains(decrypt_string.decrypt(new int[] { 30335, 30, 24, 16 }))) {
                                    containsMain = true;
                                }
                                if (!(cpuCore.isEmpty() && cpuSys.isEmpty() && cpuUser.isEmpty() && cpuIo.isEmpty() && cpuGc.isEmpty())) {
                                    loopState = 4;
                                }
                            } else if (cpuCore.isEmpty() || cpuSys.isEmpty() || cpuUser.isEmpty() || cpuIo.isEmpty() || cpuGc.isEmpty()) {
                                HashMap<String, Float> target;
                                String keyPrefix = replacement;
                                // The core map takes only the first qualifying row. The package
                                // branch below has no emptiness check, so several of the app's
                                // processes can each add keys under their own prefix.
                                if (cpuCore.isEmpty() && columns[1].equalsIgnoreCase(decrypt_string.decrypt(new int[] { 47811, 151, 140, 151, 130, 143, 249 }))) {
                                    target = cpuCore;
                                } else if (line.contains(context.getPackageName())) {
                                    for (int c = 0; c < columns.length; c++) {
                                        if (columns[c].contains(context.getPackageName())) {
                                            // The prefix is the column text after the first '/'
                                            // with its last character dropped, plus '_'. For
                                            // example, "12/abc:" gives "abc_". With no '/' the
                                            // prefix starts at column 0.
                                            keyPrefix = columns[c].substring(columns[c].indexOf(47) + 1, columns[c].length() - 1) + "_";
                                        }
                                    }
                                    target = cpuUser;
                                } else if (cpuSys.isEmpty() && line.contains(decrypt_string.decrypt(new int[] { 6631, 148, 158, 148, 147, 130, 138, 184, 148, 130, 149, 145, 130, 149, 221 }))) {
                                    target = cpuSys;
                                } else if (cpuIo.isEmpty() && line.contains(decrypt_string.decrypt(new int[] { 4225, 234, 242, 246, 224, 241, 229 }))) {
                                    target = cpuIo;
                                } else if (cpuGc.isEmpty() && line.contains(decrypt_string.decrypt(new int[] { 12465, 213, 212, 201, 131, 222, 208, 197 }))) {
                                    target = cpuGc;
                                } else {
                                    target = null;
                                }

                                if (target != null) {
                                    int col = 0;
                                    String valueMark;
                                    // Finds the first column that contains the value mark. If none
                                    // has it, col ends at columns.length, the read below throws,
                                    // and the catch stores -1.
                                    do {
                                        valueMark = decrypt_string.decrypt(new int[] { 52275, 22 });
                                        if (columns[col].contains(valueMark)) {
                                            break;
                                        }
                                        col++;
                                    } while (col < columns.length);

                                    try {
                                        float value = Float.valueOf(columns[col].replace(valueMark, replacement));
                                        String key = keyPrefix + cpuSuffix;
                                        // Values other than core are divided by the CPU count. For
                                        // example, 40 on 8 CPUs is stored as 5.
                                        if (target != cpuCore) {
                                            value /= (float) DeviceInfo.getCpuCount();
                                        }
                                        target.put(key, value);
                                    } catch (Throwable t) {
                                        // A failed parse still stores -1 under the key, so later
                                        // maps count as filled and the row is not retried.
                                        target.put(keyPrefix + cpuSuffix, -1.0F);
                                    }

                                    // Labels are expected every third column after the first
                                    // value, and each label's value is read from the column just
                                    // before it.
                                    col += 3;
                                    int step = 0;
                                    for (; col < columns.length; col += 3) {
                                        String firstLabel = decrypt_string.decrypt(new int[] { 16221, 40, 46, 56, 47 });
                                        String secondLabel = decrypt_string.decrypt(new int[] { 59914, 97, 111, 120, 100, 111, 102 });
                                        String lastLabel = decrypt_string.decrypt(new int[] { 20792, 75, 87, 94, 76, 81, 74, 73 });
                                        String label = null;
                                        // labels are expected in a fixed order; each step looks for the next one
                                        switch (step) {
                                            // The missing breaks let a column match any label at
                                            // or after the current step, so absent labels are
                                            // skipped. For example, at step 0 a column equal to
                                            // the third label matches in case 2 and sets step 3.
                                            case 0:
                                                if (firstLabel.equalsIgnoreCase(columns[col])) {
                                                    label = firstLabel;
                                                    step = 1;
                                                    break;
                                                }
                                            case 1:
                                                if (secondLabel.equalsIgnoreCase(columns[col])) {
                                                    label = secondLabel;
                                                    step = 2;
                                                    break;
                                                }
                                            case 2:
                                                if (decrypt_string.decrypt(new int[] { 31057, 56, 62, 38, 48, 56, 37 }).equalsIgnoreCase(columns[col])) {
                                                    label = decrypt_string.decrypt(new int[] { 35662, 39, 33, 57, 47, 39, 58 });
                                                    step = 3;
                                                    break;
                                                }
                                            case 3:
                                                if (decrypt_string.decrypt(new int[] { 33978, 211, 200, 203 }).equalsIgnoreCase(columns[col])) {
                                                    label = decrypt_string.decrypt(new int[] { 750, 135, 156, 159 });
                                                    step = 4;
                                                    break;
                                                }
                                            // The last label is matched twice, moving from step 4
                                            // to 5 and then to 6, and the scan of this row stops
                                            // at step 6.
                                            case 4:
                                                if (lastLabel.equalsIgnoreCase(columns[col])) {
                                                    label = lastLabel;
                                                    step = 5;
                                                    break;
                                                }
                                            case 5:
                                                if (lastLabel.equalsIgnoreCase(columns[col])) {
                                                    label = lastLabel;
                                                    step = 6;
                                                }
                                                break;
                                            default:
                                                break;
                                        }

                                        if (label != null) {
                                            try {
                                                float value = Float.valueOf(columns[col - 1].replace(valueMark, replacement));
                                                String key = keyPrefix + label;
                                                if (target != cpuCore) {
                                                    value /= (float) DeviceInfo.getCpuCount();
                                                }
                                                target.put(key, value);
                                            } catch (Throwable t) {
                                                target.put(keyPrefix + label, -1.0F);
                                            }
                                        }
                                        if (step >= 6) {
                                            break;
                                        }
                                    }
                                }
                            } else {
                                loopState = 4;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Leaves the line loop as soon as a terminal state is reached.
                if (loopState >= 4) {
                    break;
                }
            }
        }

        // The containsMain flag is stored as a string, like most values written into this object.
        out.put(decrypt_string.decrypt(new int[] { 57448, 9, 6, 26, 55, 28, 9, 15 }), topAbstract);
        out.put(decrypt_string.decrypt(new int[] { 13466, 251, 244, 232, 197, 242, 251, 233, 197, 251, 253, 245 }), String.valueOf(containsMain));
        out.put(decrypt_string.decrypt(new int[] { 8650, 171, 164, 184, 149, 184, 175, 171, 185, 165, 164 }), anrType);

        // The user group is written under its own fixed prefix and the core group under cpuSuffix.
        putGroup(cpuUser, out, decrypt_string.decrypt(new int[] { 33517, 140, 157, 157 }));
        putGroup(cpuCore, out, cpuSuffix);

        // The system, I/O and GC shares are each written as a fixed label when no row was found.
        // Otherwise they are the DataUtils.average of the map, bucketed by percentLabel.
        if (cpuSys.isEmpty()) {
            out.put(decrypt_string.decrypt(new int[] { 16374, 152, 134, 130, 158, 169, 151, 152, 132, 169, 133, 143, 133, 130, 147, 155, 133, 147, 132, 128, 147, 132, 169, 130, 153, 130, 151, 154 }), decrypt_string.decrypt(new int[] { 1402, 20, 21, 14, 90, 28, 21, 15, 20, 30 }));
        } else {
            out.put(decrypt_string.decrypt(new int[] { 16374, 152, 134, 130, 158, 169, 151, 152, 132, 169, 133, 143, 133, 130, 147, 155, 133, 147, 132, 128, 147, 132, 169, 130, 153, 130, 151, 154 }), percentLabel(DataUtils.average(cpuSys).floatValue()));
        }

        if (cpuIo.isEmpty()) {
            out.put(decrypt_string.decrypt(new int[] { 22491, 181, 171, 175, 179, 132, 186, 181, 169, 132, 176, 168, 172, 186, 171, 191, 132, 175, 180, 175, 186, 183 }), decrypt_string.decrypt(new int[] { 1402, 20, 21, 14, 90, 28, 21, 15, 20, 30 }));
        } else {
            out.put(decrypt_string.decrypt(new int[] { 22491, 181, 171, 175, 179, 132, 186, 181, 169, 132, 176, 168, 172, 186, 171, 191, 132, 175, 180, 175, 186, 183 }), percentLabel(DataUtils.average(cpuIo).floatValue()));
        }

        if (cpuGc.isEmpty()) {
            out.put(decrypt_string.decrypt(new int[] { 26229, 27, 5, 1, 29, 42, 20, 27, 7, 42, 17, 16, 13, 71, 26, 20, 1, 42, 1, 26, 1, 20, 25 }), decrypt_string.decrypt(new int[] { 1402, 20, 21, 14, 90, 28, 21, 15, 20, 30 }));
        } else {
            out.put(decrypt_string.decrypt(new int[] { 26229, 27, 5, 1, 29, 42, 20, 27, 7, 42, 17, 16, 13, 71, 26, 20, 1, 42, 1, 26, 1, 20, 25 }), percentLabel(DataUtils.average(cpuGc).floatValue()));
        }
    }

    /**
     * Sums the group's values into five totals by key suffix and ignores keys matching none of
     * them. It writes a percent label for the combined total and share labels for two of the
     * totals. For totals 20, 5, 10, 0 and 5, combined is 40, which labels as 0.4, and 5/40=0.125
     * and 10/40=0.25 both fall in the third level. Stored -1 values lower the totals.
     */
    private static void putGroup(HashMap<String, Float> group, JSONObject out, String cpuSuffix) throws JSONException {
        String prefix = decrypt_string.decrypt(new int[] { 40484, 74, 84, 80, 76, 123, 69, 74, 86, 123 }) + cpuSuffix;
        if (group.isEmpty()) {
            // An empty group gets only the overall key, with a fixed label, and no share keys.
            out.put(prefix + decrypt_string.decrypt(new int[] { 50504, 23, 60, 39, 60, 41, 36 }), decrypt_string.decrypt(new int[] { 50507, 37, 36, 63, 107, 45, 36, 62, 37, 47 }));
            return;
        }

        float total = 0.0F;
        float totalSwap = 0.0F;
        float totalPss = 0.0F;
        float totalSys = 0.0F;
        float totalGc = 0.0F;

        for (Map.Entry<String, Float> entry : group.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith(decrypt_string.decrypt(new int[] { 33866, 63, 57, 47, 56 }))) {
                total += entry.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[] { 28866, 169, 167, 176, 172, 167, 174 }))) {
                totalSwap += entry.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[] { 19848, 225, 231, 255, 233, 225, 252 }))) {
                totalPss += entry.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[] { 49809, 248, 227, 224 }))) {
                totalSys += entry.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[] { 8289, 18, 14, 7, 21, 8, 19, 16 }))) {
                totalGc += entry.getValue();
            }
        }

        float combined = total + totalSwap + totalPss + totalSys + totalGc;
        out.put(prefix + decrypt_string.decrypt(new int[] { 50504, 23, 60, 39, 60, 41, 36 }), percentLabel(combined));
        out.put(prefix + decrypt_string.decrypt(new int[] { 3021, 146, 166, 168, 191, 163, 168, 161, 146, 184, 190, 168, 191, 146, 191, 172, 185, 164, 162 }), ratioLabel(totalSwap, combined));
        out.put(prefix + decrypt_string.decrypt(new int[] { 36949, 10, 60, 58, 34, 52, 60, 33, 10, 32, 38, 48, 39, 10, 39, 52, 33, 60, 58 }), ratioLabel(totalPss, combined));
    }

    /**
     * Treats v as a percentage. For example, 45 becomes 0.45, the fourth level.
     */
    private static String percentLabel(float v) {
        return levelLabel(v / 100.0F);
    }

    /**
     * Calls every registered ANR callback with the main stack text. Extended callbacks also
     * receive the parsed entries. A failing callback is reported and the loop continues with the
     * rest.
     */
    private static void notifyCallbacks(String mainStack, JSONArray logs) {
        for (ICrashCallback cb : CallbackCenter.getInstance().getAnrCrashCallbacks()) {
            try {
                if (cb instanceof CrashCallbackWithExtra) {
                    ((CrashCallbackWithExtra) cb).onCrashWithInfo(CrashType.ANR, mainStack, null, logs);
                } else {
                    cb.onCrash(CrashType.ANR, mainStack, null);
                }
            } catch (Throwable t) {
                Logger2.getInstance().report(decrypt_string.decrypt(new int[] { 19910, 136, 150, 146, 142, 153, 133, 135, 146, 133, 142 }), t);
            }
        }
    }

    /**
     * Splits the native dump lines into thread blocks. A block starts at a line with the thread
     * marker and ends at a blank line or at the next thread line. The first main block becomes
     * firstInfo and every other block goes into the per-thread list. Lines before the stacks
     * section and lines outside any block stay in the plain log. A block still open at the end of
     * the input is never flushed.
     */
    private void parseStacks(JSONArray logs) {
        if (logs == null) {
            return;
        }

        // Clears the previous parse so that results from an earlier dump cannot leak into this
        // one.
        firstInfo = null;
        summary = null;
        truncatedCount = 0;
        JSONArray perStack = new JSONArray();
        JSONArray plainLogs = new JSONArray();
        JSONArray current = new JSONArray();
        topThreadA = decrypt_string.decrypt(new int[] { 22365, 40, 51, 54, 51, 50, 42, 51 });
        topThreadB = decrypt_string.decrypt(new int[] { 22365, 40, 51, 54, 51, 50, 42, 51 });
        topThreadC = decrypt_string.decrypt(new int[] { 22365, 40, 51, 54, 51, 50, 42, 51 });

        // Best counts seen so far for the three top-thread slots. They start at 0, so only
        // positive counts select a thread.
        int[] topCounts = new int[] { 0, 0, 0 };
        String threadHead = null;
        int state = 0;

        for (int i = 0; i < logs.length(); i++) {
            String line = logs.optString(i);
            // A blank line ends the current block. A block with no lines or no name is dropped
            // without being recorded.
            boolean blankSeparator = TextUtils.isEmpty(line);
            if (blankSeparator) {
                if (current.length() <= 0 || TextUtils.isEmpty(threadHead)) {
                    if (current.length() > 0) {
                        current = new JSONArray();
                    }
                    threadHead = null;
                    continue;
                }

                String threadLabel = decrypt_string.decrypt(new int[] { 34169, 20, 24, 16, 23 });
                // Only the first block named as the main thread becomes the log entry. A later one
                // goes into the per-thread list like any other thread.
                if (firstInfo == null && threadLabel.equals(threadHead)) {
                    firstInfo = buildLogEntry(current);
                } else {
                    perStack.put(buildStackEntry(threadHead, current));
                }

                try {
                    if (!threadLabel.equals(threadHead)) {
                        // Non-main names are cut before the first '('. If the name has no '(',
                        // substring throws, the catch swallows it, and the full name is kept.
                        threadHead = threadHead.substring(0, threadHead.indexOf(40)).trim();
                    }
                } catch (Throwable ignored) {
                }

                // Ignored threads still appear in the stack list, but they cannot become a top
                // thread.
                if (!isIgnored(threadHead)) {
                    int[] counts = null;
                    try {
                        counts = parseThreadCounts(current);
                    } catch (IllegalArgumentException ex) {
                        Logger2.getInstance().report(decrypt_string.decrypt(new int[] { 20492, 66, 92, 88, 68, 83, 79, 77, 88, 79, 68 }), ex);
                    } catch (Throwable ignored) {
                    }

                    if (counts != null) {
                        // The strict comparison means a tie keeps the thread that came first.
                        if (counts[0] > topCounts[0]) {
                            topCounts[0] = counts[0];
                            topThreadA = threadHead;
                        }
                        if (counts[1] > topCounts[1]) {
                            topCounts[1] = counts[1];
                            topThreadB = threadHead;
                        }
                        if (counts[2] > topCounts[2]) {
                            topCounts[2] = counts[2];
                            topThreadC = threadHead;
                        }
                    }
                }

                if (current.length() > 0) {
                    current = new JSONArray();
                }
                threadHead = null;
                continue;
            }

            switch (state) {
                case 0:
                    // Any of three prefixes marks the start of the stacks section. That line
                    // itself still goes to the plain log.
                    if (line.startsWith(decrypt_string.decrypt(new int[] { 48043, 239, 234, 231, 253, 226, 224, 139, 255, 227, 249, 238, 234, 239, 248 })) ||
                            line.startsWith(decrypt_string.decrypt(new int[] { 43440, 195, 197, 195, 192, 213, 222, 212 })) ||
                            line.startsWith(decrypt_string.decrypt(new int[] { 20624, 178 }))) {
                        state = 1;
                    }
                    plainLogs.put(line);
                    break;
                case 1:
                    if (line.contains(decrypt_string.decrypt(new int[] { 1309, 61, 109, 111, 116, 114, 32 }))) {
                        // A new thread line flushes the open block with the same rules as a blank
                        // line before starting the next block.
                        if (current.length() > 0 && !TextUtils.isEmpty(threadHead)) {
                            String mainName = decrypt_string.decrypt(new int[] { 34169, 20, 24, 16, 23 });
                            if (firstInfo == null && mainName.equals(threadHead)) {
                                firstInfo = buildLogEntry(current);
                            } else {
                                perStack.put(buildStackEntry(threadHead, current));
                            }
                            try {
                                if (!mainName.equals(threadHead)) {
                                    threadHead = threadHead.substring(0, threadHead.indexOf(40)).trim();
                                }
                            } catch (Throwable ignored) {
                            }
                            if (!isIgnored(threadHead)) {
                                int[] parsed = null;
                                try {
                                    parsed = parseThreadCounts(current);
                                } catch (IllegalArgumentException ex) {
                                    Logger2.getInstance().report(decrypt_string.decrypt(new int[] { 20492, 66, 92, 88, 68, 83, 79, 77, 88, 79, 68 }), ex);
                                } catch (Throwable ignored) {
                                }
                                if (parsed != null) {
                                    if (parsed[0] > topCounts[0]) {
                                        topCounts[0] = parsed[0];
                                        topThreadA = threadHead;
                                    }
                                    if (parsed[1] > topCounts[1]) {
                                        topCounts[1] = parsed[1];
                                        topThreadB = threadHead;
                                    }
                                    if (parsed[2] > topCounts[2]) {
                                        topCounts[2] = parsed[2];
                                        topThreadC = threadHead;
                                    }
                                }
                            }
                        }

                        // The name is the text between the leading quote and the next quote, so
                        // "abc" gives abc. Non-main names also get a fixed separator, the text
                        // after the closing quote and a fixed closing.
                        threadHead = line.substring(1, line.indexOf(34, 1));
                        String mainName = decrypt_string.decrypt(new int[] { 34169, 20, 24, 16, 23 });
                        if (!mainName.equals(threadHead)) {
                            threadHead = threadHead + decrypt_string.decrypt(new int[] { 22684, 188, 188, 180 }) + line.substring(line.indexOf(34, 2) + 1) + decrypt_string.decrypt(new int[] { 49810, 178, 187 });
                        }

                        if (current.length() > 0) {
                            current = new JSONArray();
                        }
                        current.put(line);
                        continue;
                    }

                    // Lines outside a named block stay in the plain log.
                    if (!TextUtils.isEmpty(threadHead)) {
                        current.put(line);
                    } else {
                        plainLogs.put(line);
                    }
                    break;
                default:
                    break;
            }
        }

        // The plain log replaces logLines only when there is at least one non-main stack, so the
        // thread lines are not reported twice.
        if (perStack.length() > 0) {
            logLines = plainLogs;
            try {
                summary = new JSONObject();
                summary.put(decrypt_string.decrypt(new int[] { 18934, 130, 158, 132, 147, 151, 146, 169, 151, 154, 154, 169, 149, 153, 131, 152, 130 }), perStack.length());
                summary.put(decrypt_string.decrypt(new int[] { 8954, 142, 146, 136, 159, 155, 158, 165, 137, 142, 155, 153, 145, 137 }), perStack);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Consumes the pending flag and collects a dump for it. Returns true when a pending dump was
     * collected, and false otherwise.
     */
    private boolean checkPendingDump(long ts) {
        if (pendingDump) {
            pendingDump = false;
            collectDump(ts);
            return true;
        }
        return false;
    }

    /**
     * Tests a full match of line against the ignore patterns. On first use it loads them from
     * RuntimeChecker: element 0 replaces versionName, the rest are compiled, and invalid patterns
     * are skipped. If no list is available, four built-in patterns are used. An empty list yields
     * no patterns, so nothing is ignored.
     */
    private boolean isIgnored(String line) {
        if (ignorePatterns == null) {
            JSONArray raw = RuntimeChecker.getIgnoreList();
            if (raw != null) {
                ignorePatterns = new LinkedList<>();
                versionName = raw.optString(0);
                for (int i = 1; i < raw.length(); i++) {
                    try {
                        ignorePatterns.add(Pattern.compile(raw.optString(i)));
                    } catch (Throwable ignored) {
                    }
                }
            }

            if (ignorePatterns == null) {
                ignorePatterns = new LinkedList<>();
                ignorePatterns.add(Pattern.compile(decrypt_string.decrypt(new int[] { 24919, 9, 58, 54, 62, 57, 115 })));
                ignorePatterns.add(Pattern.compile(decrypt_string.decrypt(new int[] { 18270, 0, 58, 59, 56, 63, 43, 50, 42, 1, 48, 46, 42, 54, 1, 42, 54, 44, 59, 63, 58, 122 })));
                ignorePatterns.add(Pattern.compile(decrypt_string.decrypt(new int[] { 17144, 166, 170, 157, 150, 156, 157, 138, 172, 144, 138, 157, 153, 156, 220 })));
                ignorePatterns.add(Pattern.compile(decrypt_string.decrypt(new int[] { 44925, 35, 55, 20, 9, 93, 9, 21, 15, 24, 28, 25, 93, 13, 18, 18, 17, 93, 10, 18, 15, 22, 24, 15, 93, 9, 21, 15, 24, 28, 25, 83, 87, 89 })));
            }
        }

        for (Pattern pattern : ignorePatterns) {
            if (pattern.matcher(line).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects a dump for a trigger. If triggerTime differs from the last handled one, it
     * refreshes all snapshot fields, has the native layer dump into one file name, and also dumps
     * logcat. Otherwise it keeps the snapshot fields and dumps into another file name. On API 21
     * and up the file is read back and parsed. A failure in any snapshot step skips the remaining
     * steps of that block.
     */
    private void collectDump(long ts) {
        int sdk = Build.VERSION.SDK_INT;
        String indexKey = decrypt_string.decrypt(new int[] { 38532, 229, 234, 246, 219, 240, 246, 229, 231, 225 });
        String nl = decrypt_string.decrypt(new int[] { 2135, 93 });
        String ext = decrypt_string.decrypt(new int[] { 7870, 144, 202, 198, 202 });
        String errorKey = decrypt_string.decrypt(new int[] { 54232, 150, 136, 140, 144, 135, 155, 153, 140, 155, 144 });
        if (lastTriggerTime != triggerTime) {
            try {
                dumpTime = System.currentTimeMillis();
                processInfos = EventTracker.getInstance().getHistory();
                threadInfos = EventSampler.sample(100, ts);
                dumpInfo = EventTracker.getInstance().snapshot(ts).toJson();
                header = new JSONObject();
                ProcessInfo.collectMemoryStats(context, header);
                // The background flag and shouldReport are captured at dump time, so a later
                // report reflects the moment of the ANR.
                inBackground = isInBackground();
                shouldReport = !Npth.hasCrash();
            } catch (Throwable ignored) {
            }

            try {
                if (sdk >= 21) {
                    lastTimestamp = dumpTime;
                    String suffix = StoragePaths.getProcessSuffix();
                    // The file is overwritten with a timestamp line, recorded in LogIndex under
                    // the process suffix, and then filled by NativeImpl.startDump. It must exist
                    // before the native dump writes to its path.
                    File forntFile = new File(StoragePaths.getStateDir(context), suffix);
                    File dump = new File(forntFile, decrypt_string.decrypt(new int[] { 10190, 186, 188, 175, 173, 171, 145 }) + ProcessInfo.getProcessName(context).replace(':', '_') + ext);
                    dump.getParentFile().mkdirs();
                    CrashFiles.writeText(dump, DateFormatHolder.getDateFormat().format(new Date(System.currentTimeMillis())) + nl, false);
                    LogIndex.record(indexKey, suffix);
                    NativeImpl.startDump(dump.getAbsolutePath());
                    try {
                        // Reads back what the native dump wrote. A missing or unreadable file
                        // raises IOException, which leaves the fields as they were.
                        logLines = CrashFiles.readLinesAsJson(dump.getAbsolutePath());
                        parseStacks(logLines);
                    } catch (IOException ignored) {
                    } catch (Throwable t) {
                        Logger2.getInstance().report(errorKey, t);
                    }
                }

                // Falls back to a main-thread entry from AnrTraceHelper when the dump produced
                // none or the API level is too low to dump.
                if (firstInfo == null) {
                    firstInfo = AnrTraceHelper.buildMainThreadJson(true);
                }
            } catch (Throwable e0) {
                Logger2.getInstance().report(errorKey, e0);
            }

            CrashFileHelper.dumpLogcat();
        } else {
            try {
                lastTimestamp = dumpTime;
                if (sdk >= 21) {
                    String suffix = StoragePaths.getProcessSuffix();
                    File anrFile = new File(StoragePaths.getStateDir(context), suffix);
                    File dump = new File(anrFile, decrypt_string.decrypt(new int[] { 4094, 138, 140, 159, 157, 155 }) + ProcessInfo.getProcessName(context).replace(':', '_') + ext);
                    dump.getParentFile().mkdirs();
                    CrashFiles.writeText(dump, DateFormatHolder.getDateFormat().format(new Date(System.currentTimeMillis())) + nl, false);
                    LogIndex.record(indexKey, suffix);
                    NativeImpl.startDump(dump.getAbsolutePath());
                    try {
                        logLines = CrashFiles.readLinesAsJson(dump.getAbsolutePath());
                        parseStacks(logLines);
                    } catch (IOException ignored) {
                    } catch (Throwable t) {
                        Logger2.getInstance().report(errorKey, t);
                    }
                }

                if (firstInfo == null) {
                    firstInfo = AnrTraceHelper.buildMainThreadJson(true);
                }
            } catch (Throwable e0) {
                Logger2.getInstance().report(errorKey, e0);
            }
        }

        // Mapping -1 to -2 keeps lastTriggerTime from ever equalling the reset value, so a call
        // without a new trigger still takes the full-collection branch.
        lastTriggerTime = triggerTime;
        triggerTime = -1;
        if (lastTriggerTime == -1) {
            lastTriggerTime = -2;
        }
    }

    /**
     * Looks at the first line that contains the marker past index 0 and splits the text from the
     * marker on with a lazily compiled regex. It returns {columns[1], columns[2], their sum}
     * decoded by Integer.decode. For example, columns "12" and "30" give {12, 30, 42}. If column 2
     * is missing or either value fails to decode, it throws IllegalArgumentException carrying the
     * line. It returns null when no line matches or the split has fewer than two columns.
     */
    private int[] parseThreadCounts(JSONArray logs) {
        for (int i = 0; i < logs.length(); i++) {
            String line = logs.optString(i);
            int prio = (line != null && !line.isEmpty()) ? line.indexOf(decrypt_string.decrypt(new int[] { 33883, 46, 47, 54, 102 })) : -1;
            if (prio <= 0) {
                continue;
            }

            if (threadPattern == null) {
                threadPattern = Pattern.compile(decrypt_string.decrypt(new int[] { 59209, 18, 23, 121, 100, 112, 20, 98 }));
            }

            String[] columns = threadPattern.split(line.substring(prio));
            if (columns != null && columns.length >= 2) {
                int v1;
                int v2;
                try {
                    v1 = Integer.decode(columns[1]).intValue();
                    v2 = Integer.decode(columns[2]).intValue();
                } catch (Throwable t) {
                    throw new IllegalArgumentException(decrypt_string.decrypt(new int[] { 3821, 168, 159, 159, 205, 158, 153, 140, 142, 134, 205, 129, 132, 131, 136, 215, 205 }) + line);
                }
                return new int[] { v1, v2, v1 + v2 };
            }
            break;
        }
        return null;
    }

    /**
     * Buckets the time since AppConfig.getInitTime() at 30 s, 1 min, 2 min, 5 min, 10 min, 30 min
     * and 1 h, with a last label beyond that. For example, a difference of 90000 ms falls under
     * the 120000 bound and gets the third label.
     */
    private String durationLabel(long ts) {
        long diff = ts - AppConfig.getInitTime();
        if (diff < 30000L) {
            return decrypt_string.decrypt(new int[] { 31685, 245, 229, 232, 229, 246, 245, 182 });
        }
        if (diff < 60000L) {
            return decrypt_string.decrypt(new int[] { 7180, 63, 60, 127, 44, 33, 44, 61, 97, 101, 98 });
        }
        if (diff < 120000L) {
            return decrypt_string.decrypt(new int[] { 4455, 86, 10, 14, 9, 71, 74, 71, 85, 10, 14, 9 });
        }
        if (diff < 300000L) {
            return decrypt_string.decrypt(new int[] { 11576, 10, 85, 81, 86, 24, 21, 24, 13, 85, 81, 86 });
        }
        if (diff < 600000L) {
            return decrypt_string.decrypt(new int[] { 15211, 94, 6, 2, 5, 75, 70, 75, 90, 91, 6, 2, 5 });
        }
        if (diff < 1800000L) {
            return decrypt_string.decrypt(new int[] { 31499, 58, 59, 102, 98, 101, 43, 38, 43, 56, 59, 102, 98, 101 });
        }
        if (diff < 3600000L) {
            return decrypt_string.decrypt(new int[] { 272, 35, 32, 125, 121, 126, 48, 61, 48, 33, 120 });
        }
        return decrypt_string.decrypt(new int[] { 1314, 19, 74, 2, 15, 2 });
    }

    /**
     * A process that is not in the foreground still counts as foreground while CrashParams reports
     * an elapsed value of at most 2000.
     */
    private boolean isInBackground() {
        boolean fg = ProcessInfo.isAppForeground(context);
        if (!fg && CrashParams.getInstance().getElapsed() <= 2000L) {
            return false;
        }
        return !fg;
    }

    /**
     * Joins the kept lines into one string, each followed by '\n', and stores it together with a
     * constant 1. Truncation is counted as in buildStackEntry. Returns null if JSON fails.
     */
    private JSONObject buildLogEntry(JSONArray lines) {
        JSONObject payload = new JSONObject();
        JSONArray clean = JsonUtils.keepEdges(256, 128, lines);
        if (clean.length() != lines.length()) {
            ++truncatedCount;
        }

        StringBuilder raw;
        try {
            payload.put(decrypt_string.decrypt(new int[] { 51299, 23, 11, 17, 6, 2, 7, 60, 13, 22, 14, 1, 6, 17 }), 1);
            raw = new StringBuilder();
            for (int i = 0; i < clean.length(); i++) {
                raw.append(clean.getString(i));
                raw.append('\n');
            }
        } catch (JSONException e) {
            return null;
        }

        try {
            payload.put(decrypt_string.decrypt(new int[] { 6062, 195, 207, 199, 192, 253, 218, 207, 205, 197, 232, 220, 193, 195, 250, 220, 207, 205, 203 }), raw.toString());
            return payload;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The path is computed once from the files dir, a fixed prefix and the process name with a
     * regex replacement, then cached. onAnrDetected and loadDumpCount use it as a single text
     * file.
     */
    private File getAnrDir() {
        if (anrDir == null) {
            File internal = context.getFilesDir();
            anrDir = new File(internal, decrypt_string.decrypt(new int[] { 34109, 85, 92, 78, 98, 92, 83, 79, 98, 78, 84, 90, 83, 92, 81, 98 }) + ProcessInfo.getProcessName(context).replaceAll(decrypt_string.decrypt(new int[] { 34622, 4 }), decrypt_string.decrypt(new int[] { 13133, 18 })));
        }
        return anrDir;
    }

    private boolean isReady() {
        return RuntimeChecker.isInitialized();
    }

    /**
     * A second call while running does nothing. lastTimestamp starts at the init time, so the
     * freshness windows are measured from startup until the first dump.
     */
    public void start() {
        if (running) {
            return;
        }
        watchdog = new AnrWatchdog(this);
        lastTimestamp = AppConfig.getInitTime();
        running = true;
    }

    /**
     * Runs one reporting pass and returns true exactly when the system trace was not empty. If a
     * pending trigger yields a dump but no trace exists yet, the pass is forced: it writes a
     * provisional report file, keeps the dump fields and returns false. A later call that has the
     * trace reuses those fields for up to 20 seconds and writes the full report. A pass with
     * neither a trace nor a pending dump only cleans up stale state.
     */
    boolean tryReport(int thresh, int sleepTime) {
        boolean writeFileOnly = Environment2.isDebuggable();
        long now = SystemClock.uptimeMillis();
        // Checking the flag first means a dump is taken as close to the trigger as possible,
        // before the trace lookup.
        boolean dumpResult = checkPendingDump(now);
        String trace = AnrTraceHelper.collectAnrTrace(context, 1);
        long triggerTs = System.currentTimeMillis();
        String anrType = decrypt_string.decrypt(new int[] { 18442, 100, 101, 120, 103, 107, 102 });
        boolean written = false;
        // Forced means a dump was just collected but the system has no trace to go with it.
        boolean force = TextUtils.isEmpty(trace) && dumpResult;

        JSONObject detail;
        JSONArray logsOut;
        JSONObject def;
        JSONObject dir;
        JSONArray threadList;
        JSONArray extra;
        boolean background;
        String frontH;
        String frontM;
        String frontL;
        if (!dumpResult && TextUtils.isEmpty(trace)) {
            frontL = decrypt_string.decrypt(new int[] { 14154, 63, 36, 33, 36, 37, 61, 36 });
            frontM = decrypt_string.decrypt(new int[] { 26237, 8, 19, 22, 19, 18, 10, 19 });
            frontH = decrypt_string.decrypt(new int[] { 58883, 118, 109, 104, 109, 108, 116, 109 });
            anrType = "normal";
            extra = null;
            detail = null;
            logsOut = null;
            threadList = null;
            def = null;
            dir = null;
            background = false;
        } else {
            synchronized (lock) {
                // Non-forced passes report written as true. A forced pass reports false, so the
                // caller can tell that the full report is still outstanding.
                written = !force;
            }

            // A dump held less than 20 seconds is reused and labelled by whether this pass is
            // forced. Otherwise a fresh dump is collected, and a trigger that arrived meanwhile is
            // consumed with its own label.
            if (firstInfo != null && System.currentTimeMillis() - lastTimestamp <= TWENTY_TIME) {
                anrType = force ? decrypt_string.decrypt(new int[] { 38523, 15, 9, 26, 24, 30, 36, 20, 21, 23, 2 })
                        : decrypt_string.decrypt(new int[] { 24642, 54, 48, 35, 33, 39, 29, 46, 35, 49, 54 });
            } else {
                if (pendingDump) {
                    pendingDump = false;
                    anrType = decrypt_string.decrypt(new int[] { 16618, 158, 152, 139, 137, 143, 181, 139, 140, 158, 143, 152 });
                }
                collectDump(now);
            }

            detail = firstInfo;
            frontH = topThreadA;
            frontM = topThreadB;
            frontL = topThreadC;
            logsOut = logLines;
            extra = processInfos;
            threadList = threadInfos;
            def = header;
            dir = dumpInfo;
            background = inBackground;
            triggerTs = dumpTime;
            // A forced pass keeps the fields so that the later full pass can reuse the same dump.
            // A full pass clears them so that the next event starts empty.
            if (!force) {
                firstInfo = null;
                logLines = null;
                threadInfos = null;
                dumpInfo = null;
                processInfos = null;
                topThreadA = decrypt_string.decrypt(new int[] { 53257, 124, 103, 98, 103, 102, 126, 103 });
                topThreadB = decrypt_string.decrypt(new int[] { 24846, 123, 96, 101, 96, 97, 121, 96 });
                topThreadC = decrypt_string.decrypt(new int[] { 288, 85, 78, 75, 78, 79, 87, 78 });
                truncatedCount = 0;
            }
        }

        // Reached only when there is neither a trace nor a new dump. Held data older than 20
        // seconds is dropped together with the provisional report file. Between 2 and 20 seconds,
        // only a pending native dump file is deleted.
        if (!force && TextUtils.isEmpty(trace)) {
            if (firstInfo != null && System.currentTimeMillis() - lastTimestamp > TWENTY_TIME) {
                firstInfo = null;
                logLines = null;
                threadInfos = null;
                dumpInfo = null;
                processInfos = null;
                topThreadA = decrypt_string.decrypt(new int[] { 7534, 27, 0, 5, 0, 1, 25, 0 });
                topThreadB = decrypt_string.decrypt(new int[] { 16540, 233, 242, 247, 242, 243, 235, 242 });
                topThreadC = decrypt_string.decrypt(new int[] { 58495, 10, 17, 20, 17, 16, 8, 17 });
                truncatedCount = 0;

                File previous = lastFile;
                if (previous != null) {
                    CrashFiles.deleteRecursively(previous);
                }
                lastFile = null;
                return false;
            }
            if (firstInfo != null && System.currentTimeMillis() - lastTimestamp > TIME) {
                if (NativeImpl.hasPendingDump()) {
                    CrashFiles.deleteRecursively(getAnrDir());
                }
                return false;
            }
            return false;
        }

        // When no main-thread entry exists, the snapshots are taken now if none were copied. The
        // entry is then built from AnrTraceHelper unless the snapshot step failed.
        if (detail == null) {
            boolean collected = true;
            if (threadList == null) {
                try {
                    extra = EventTracker.getInstance().getHistory();
                    threadList = EventSampler.sample(100, now);
                    dir = EventTracker.getInstance().snapshot(now).toJson();
                    def = new JSONObject();
                    ProcessInfo.collectMemoryStats(context, def);
                } catch (Throwable e) {
                    collected = false;
                }
            }
            if (collected) {
                try {
                    detail = AnrTraceHelper.buildMainThreadJson(sReportStarted);
                } catch (Throwable ignored) {
                }
            }
        }

        if (detail != null && detail.length() > 0) {
            try {
                detail.put(decrypt_string.decrypt(new int[] { 14606, 126, 103, 106 }), android.os.Process.myPid());
                detail.put(decrypt_string.decrypt(new int[] { 37368, 136, 153, 155, 147, 153, 159, 157 }), context.getPackageName());
                detail.put(decrypt_string.decrypt(new int[] { 44374, 63, 37, 9, 36, 51, 59, 57, 34, 51, 9, 38, 36, 57, 53, 51, 37, 37 }), 0);
                detail.put(decrypt_string.decrypt(new int[] { 54293, 124, 102, 74, 123, 112, 98, 74, 102, 97, 116, 118, 126 }), 10);

                // Assembles the report input. The main entry goes in as a string, then the type,
                // the snapshots, the current time and the trigger time. The memory stats are
                // merged in, followed by the trace text or a fixed explanatory text when forced.
                CrashEntity payloadJson = new CrashEntity(new JSONObject());
                payloadJson.put(decrypt_string.decrypt(new int[] { 18361, 221, 216, 205, 216 }), (Object) detail.toString());
                payloadJson.put(decrypt_string.decrypt(new int[] { 34276, 141, 151, 187, 133, 138, 150 }), 1);
                payloadJson.put(decrypt_string.decrypt(new int[] { 2191, 238, 225, 253, 219, 246, 255, 234 }), (Object) anrType);
                payloadJson.put(decrypt_string.decrypt(new int[] { 58681, 81, 80, 74, 77, 86, 75, 64, 102, 84, 92, 74, 74, 88, 94, 92 }), (Object) extra);
                payloadJson.put(decrypt_string.decrypt(new int[] { 41676, 175, 185, 190, 190, 169, 162, 184, 147, 161, 169, 191, 191, 173, 171, 169 }), dir);
                payloadJson.put(decrypt_string.decrypt(new int[] { 6142, 142, 155, 144, 154, 151, 144, 153, 161, 147, 155, 141, 141, 159, 153, 155, 141 }), (Object) threadList);
                payloadJson.put(decrypt_string.decrypt(new int[] { 10460, 189, 178, 174, 131, 168, 181, 177, 185 }), System.currentTimeMillis());
                payloadJson.put(decrypt_string.decrypt(new int[] { 14706, 17, 0, 19, 1, 26, 45, 6, 27, 31, 23 }), triggerTs);
                MarkerFileCreator.createMarkerFile();
                payloadJson.merge(def);
                payloadJson.put(decrypt_string.decrypt(new int[] { 62273, 32, 47, 51, 30, 40, 47, 39, 46 }),
                        (Object) (force ? decrypt_string.decrypt(new int[] { 15271, 245, 194, 212, 200, 201, 212, 135, 193, 200, 213, 135, 201, 200, 135, 230, 233, 245, 248, 238, 233, 225, 232, 157, 173, 150, 137, 135, 242, 212, 194, 213, 135, 196, 203, 206, 196, 204, 135, 196, 203, 200, 212, 194, 135, 197, 210, 211, 211, 200, 201, 135, 211, 200, 200, 135, 214, 210, 206, 196, 204, 203, 222, 135, 198, 212, 135, 212, 200, 200, 201, 135, 198, 212, 135, 211, 207, 194, 135, 230, 233, 245, 135, 195, 206, 198, 203, 200, 192, 135, 198, 215, 215, 194, 198, 213, 137, 173, 149, 137, 135, 242, 212, 194, 213, 135, 196, 203, 200, 212, 194, 135, 211, 207, 194, 135, 198, 215, 215, 135, 212, 206, 201, 196, 194, 135, 196, 198, 201, 135, 201, 200, 211, 135, 212, 211, 198, 201, 195, 135, 211, 207, 194, 135, 196, 198, 213, 211, 200, 201, 137, 173, 148, 137, 135, 244, 200, 202, 194, 135, 232, 244, 135, 193, 200, 213, 196, 194, 135, 212, 211, 200, 215, 135, 211, 207, 194, 135, 215, 213, 200, 196, 194, 212, 212, 135, 192, 213, 200, 210, 215, 135, 208, 206, 211, 207, 200, 210, 211, 135, 198, 201, 222, 135, 207, 206, 201, 211, 135, 195, 206, 198, 203, 200, 192, 137, 173, 173, 243, 207, 194, 135, 230, 233, 245, 135, 208, 206, 203, 203, 135, 197, 194, 135, 210, 215, 203, 200, 198, 195, 135, 197, 222, 135, 211, 207, 194, 135, 193, 200, 203, 203, 200, 208, 135, 208, 198, 222, 212, 135, 200, 201, 203, 222, 157, 173, 150, 137, 135, 245, 194, 196, 194, 206, 209, 194, 135, 211, 207, 194, 135, 230, 233, 245, 135, 212, 206, 192, 201, 198, 203, 143, 244, 238, 224, 246, 242, 238, 243, 142, 137, 173, 149, 137, 135, 243, 207, 194, 135, 198, 215, 215, 135, 206, 212, 135, 193, 200, 213, 192, 213, 200, 210, 201, 195, 135, 200, 213, 135, 208, 198, 212, 135, 193, 200, 213, 192, 213, 200, 210, 201, 195, 135, 203, 198, 212, 211, 135, 149, 212, 137, 173, 148, 137, 135, 239, 198, 215, 215, 194, 201, 212, 135, 206, 201, 135, 202, 198, 206, 201, 135, 215, 213, 200, 196, 194, 212, 212, 137, 173, 147, 137, 135, 247, 213, 200, 196, 194, 212, 212, 135, 208, 198, 212, 135, 204, 206, 203, 203, 194, 195, 135, 194, 223, 198, 196, 211, 203, 222, 137 })
                                : trace));
                if (logsOut != null) {
                    payloadJson.put(decrypt_string.decrypt(new int[] { 42315, 47, 62, 38, 59, 20, 63, 57, 42, 40, 46 }), (Object) logsOut);
                }
                JSONObject threadDetail;
                // Thread stacks come from the parsed summary. A non-forced pass without a summary
                // falls back to StackTraces.getThreadStacks.
                if (!force && (summary == null || summary.length() == 0)) {
                    threadDetail = StackTraces.getThreadStacks((String) null);
                } else {
                    threadDetail = summary;
                }
                payloadJson.put(decrypt_string.decrypt(new int[] { 23419, 26, 23, 23, 36, 15, 19, 9, 30, 26, 31, 36, 8, 15, 26, 24, 16, 8 }), threadDetail);

                // CollectorManager produces the final report entity, to which the background flag,
                // runtime info, crash dir name and runtime state are added.
                CrashEntity report = CollectorManager.getInstance().collect(CrashType.ANR, payloadJson);
                report.put(decrypt_string.decrypt(new int[] { 276, 125, 103, 75, 118, 117, 119, 127, 115, 102, 123, 97, 122, 112 }), background);
                report.put(decrypt_string.decrypt(new int[] { 37955, 47, 44, 36, 32, 34, 55 }), (Object) RuntimeUtils.getInfo(AppConfig.getContext()));
                report.put(decrypt_string.decrypt(new int[] { 39751, 47, 38, 52, 24, 35, 50, 42, 55 }), (Object) decrypt_string.decrypt(new int[] { 63719, 147, 149, 146, 130 }));
                report.put(decrypt_string.decrypt(new int[] { 16830, 221, 204, 223, 205, 214, 225, 203, 203, 215, 218 }), (Object) AppConfig.getCrashDirName(triggerTs, CrashType.ANR, false, false));
                report.put(decrypt_string.decrypt(new int[] { 55651, 9, 10, 5, 5, 26 }), RuntimeState.Current.get());

                JSONObject full = report.getJson();
                // The common object is read before ReportCleaner.clean runs. If it is absent, a
                // new one is created and attached, and the values below are written into it.
                JSONObject common = full.optJSONObject(decrypt_string.decrypt(new int[] { 21214, 184, 183, 178, 170, 187, 172, 173 }));
                ReportCleaner.clean(report.getJson());
                try {
                    if (common == null) {
                        common = new JSONObject();
                        report.put(decrypt_string.decrypt(new int[] { 33723, 221, 210, 215, 207, 222, 201, 200 }), common);
                    }

                    common.put(decrypt_string.decrypt(new int[] { 32351, 62, 49, 45, 11, 38, 47, 58 }), anrType);
                    common.put(decrypt_string.decrypt(new int[] { 16192, 45, 33, 56, 31, 53, 52, 45, 31, 52, 40, 50, 37, 33, 36 }), frontH);
                    common.put(decrypt_string.decrypt(new int[] { 40457, 100, 104, 113, 86, 122, 125, 100, 86, 125, 97, 123, 108, 104, 109 }), frontM);
                    common.put(decrypt_string.decrypt(new int[] { 30287, 34, 46, 55, 16, 58, 59, 34, 16, 60, 59, 34, 16, 59, 39, 61, 42, 46, 43 }), frontL);
                    common.put(decrypt_string.decrypt(new int[] { 12380, 49, 61, 36, 3, 41, 40, 49, 3, 40, 52, 46, 57, 61, 56, 3, 42, 57, 46, 47, 53, 51, 50 }), versionName);
                    common.put(decrypt_string.decrypt(new int[] { 48045, 206, 223, 204, 222, 197, 242, 193, 200, 195, 202, 217, 197 }), durationLabel(triggerTs));
                    common.put(decrypt_string.decrypt(new int[] { 45424, 20, 25, 3, 17, 18, 28, 21, 47, 28, 31, 31, 0, 21, 2, 47, 29, 31, 30, 25, 4, 31, 2 }), String.valueOf(RuntimeChecker.getRetryCount()));
                    // The boolean returned by this second createMarkerFile call is recorded as a
                    // string.
                    common.put(decrypt_string.decrypt(new int[] { 44905, 7, 25, 29, 1, 54, 15, 6, 27, 10, 12, 54, 8, 25, 4, 54, 10, 27, 8, 26, 1 }), String.valueOf(MarkerFileCreator.createMarkerFile()));
                    common.put(decrypt_string.decrypt(new int[] { 18018, 17, 6, 9, 61, 20, 7, 16, 17, 11, 13, 12 }), decrypt_string.decrypt(new int[] { 56975, 190, 161, 188, 161, 183, 161, 225, 224, 250, 253, 227, 162, 238, 227, 255, 231, 238, 161, 190, 183 }));
                    common.put(decrypt_string.decrypt(new int[] { 59824, 216, 209, 195, 239, 220, 223, 215, 211, 209, 196 }), String.valueOf(report.getSessionState()));
                    common.put(decrypt_string.decrypt(new int[] { 41203, 158, 150, 158, 156, 129, 138, 172, 159, 150, 146, 152 }), String.valueOf(report.getStackCount()));
                    common.put(decrypt_string.decrypt(new int[] { 6592, 166, 164, 159, 172, 165, 161, 171 }), String.valueOf(report.getPriority()));
                    common.put(decrypt_string.decrypt(new int[] { 53074, 38, 58, 32, 55, 51, 54, 33, 13, 62, 55, 51, 57 }), String.valueOf(report.getMode()));
                    common.put(decrypt_string.decrypt(new int[] { 59821, 196, 222, 242, 155, 153, 242, 201, 200, 219, 196, 206, 200, 222 }), String.valueOf(Header.getPlatform()));
                    common.put(decrypt_string.decrypt(new int[] { 31651, 202, 208, 252, 149, 151, 252, 209, 214, 205, 215, 202, 206, 198 }), String.valueOf(NativeImpl.getNativeStatus()));
                    common.put(decrypt_string.decrypt(new int[] { 29801, 0, 26, 54, 17, 81, 95, 54, 13, 12, 31, 0, 10, 12, 26 }), String.valueOf(Header.getAbi()));
                    common.put(decrypt_string.decrypt(new int[] { 36293, 173, 164, 182, 154, 168, 160, 168, 172, 171, 163, 170, 154, 163, 172, 169, 160 }), String.valueOf(report.isFlag()));
                    common.put(decrypt_string.decrypt(new int[] { 31175, 174, 180, 152, 181, 168, 168, 179 }),
                            NativeImpl.hasNativeCrash() ? decrypt_string.decrypt(new int[] { 7891, 167, 161, 166, 182 })
                                    : decrypt_string.decrypt(new int[] { 29140, 178, 181, 184, 167, 177 }));
                    // Records whether any new trigger has arrived since this pass started.
                    common.put(decrypt_string.decrypt(new int[] { 52574, 63, 48, 44, 1, 48, 49, 44, 51, 63, 50, 1, 42, 44, 63, 61, 59 }), String.valueOf(!pendingDump));
                    common.put(decrypt_string.decrypt(new int[] { 57037, 172, 163, 191, 146, 163, 162, 146, 191, 184, 163 }), String.valueOf(writeFileOnly));
                    common.put(decrypt_string.decrypt(new int[] { 19482, 121, 104, 123, 105, 114, 69, 123, 124, 110, 127, 104, 69, 121, 104, 123, 105, 114 }), Npth.hasCrash()
                            ? decrypt_string.decrypt(new int[] { 31366, 242, 244, 243, 227 }) : decrypt_string.decrypt(new int[] { 36041, 175, 168, 165, 186, 172 }));
                    common.put(decrypt_string.decrypt(new int[] { 6684, 122, 110, 115, 113, 67, 122, 117, 112, 121 }), String.valueOf(AnrTraceHelper.getCount()));
                    common.put(decrypt_string.decrypt(new int[] { 4799, 215, 222, 204, 224, 219, 202, 210, 207 }), decrypt_string.decrypt(new int[] { 64998, 146, 148, 147, 131 }));
                    common.put(decrypt_string.decrypt(new int[] { 63768, 126, 106, 119, 117, 71, 115, 113, 116, 116 }), String.valueOf(force));
                    common.put(decrypt_string.decrypt(new int[] { 40828, 16, 29, 15, 8, 35, 14, 25, 15, 9, 17, 25, 35, 29, 31, 8, 21, 10, 21, 8, 5 }), CrashParams.getInstance().getRestartCount());
                    // Written only when some stack lost lines in keepEdges.
                    if (truncatedCount > 0) {
                        common.put(decrypt_string.decrypt(new int[] { 41268, 89, 85, 77, 107, 92, 85, 66, 81, 107, 71, 64, 85, 87, 95, 107, 91, 66, 81, 70, 82, 88, 91, 67 }), String.valueOf(truncatedCount));
                    }

                    // A forced pass does not parse the trace. When the runtime is not initialized
                    // it copies a value from the extra JSON into common and overwrites that extra
                    // value with 2010. A full pass adds the parseTrace labels, and a parse failure
                    // is only reported.
                    if (force) {
                        if (!isReady()) {
                            common.put(decrypt_string.decrypt(new int[] { 15418, 91, 83, 94 }), String.valueOf(report.getExtra().getJson().opt(decrypt_string.decrypt(new int[] { 62026, 43, 35, 46 }))));
                            report.getExtra().getJson().put(decrypt_string.decrypt(new int[] { 56993, 192, 200, 197 }), 2010);
                        }
                    } else {
                        try {
                            parseTrace(trace, common);
                        } catch (Throwable t0) {
                            Logger2.getInstance().report(decrypt_string.decrypt(new int[] { 53490, 188, 162, 166, 186, 173, 177, 179, 166, 177, 186 }), t0);
                        }
                    }
                } catch (Throwable ignored) {
                }

                // The forced report is written as an info file under the crash dir name and
                // remembered in lastFile, so the full pass or the stale cleanup can delete it.
                if (force) {
                    String reportHeader = ReportSender.getUploadUrl();
                    File fData = new File(StoragePaths.getFilesSubFile(context), AppConfig.getCrashDirName(triggerTs, CrashType.ANR, false, false));
                    lastFile = fData;
                    CrashFiles.writeInfoFile(fData, fData.getName(), reportHeader, report.getJson(), ReportSender.getDefaultOption());
                    return written;
                }

                // A full report supersedes the provisional forced file, so that file is deleted
                // before the event is recorded.
                File previous = lastFile;
                if (previous != null) {
                    CrashFiles.deleteRecursively(previous);
                    lastFile = null;
                }

                TombstoneManager.getInstance().record(CrashType.ANR, triggerTs, AppConfig.getSessionId());

                try {
                    // The logcat flag is set only when the copied logcat file is larger than 1024
                    // bytes.
                    if (CrashFileHelper.copyLogcatToFile().length() > 1024L) {
                        report.putString(decrypt_string.decrypt(new int[] { 22857, 33, 40, 58, 22, 58, 48, 58, 61, 44, 36, 22, 61, 59, 40, 42, 44, 58 }), decrypt_string.decrypt(new int[] { 61406, 170, 172, 171, 187 }));
                    }
                } catch (Throwable ignored) {
                }

                try {
                    // Native stacks found in the cache and state dirs are counted in common and
                    // written to the report dir when there are any.
                    JSONArray nativeStacks = NativeDirReader.readDir(StoragePaths.getCacheDir(AppConfig.getContext()), StoragePaths.getStateDir(AppConfig.getContext()));
                    common.put(decrypt_string.decrypt(new int[] { 21154, 206, 199, 195, 201, 253, 214, 202, 208, 199, 195, 198, 209, 253, 193, 205, 215, 204, 214 }), String.valueOf(nativeStacks.length()));
                    if (nativeStacks.length() > 0) {
                        CrashFiles.writeJsonArray(StoragePaths.getReportDir(AppConfig.getContext()), nativeStacks, false);
                    }
                } catch (Throwable ignored) {
                }

                // The main-thread text is split into entries. forEachPart hands each part of the
                // report to LogStore with the trigger time and the shouldReport flag captured at
                // dump time.
                String mainData = detail.optString(decrypt_string.decrypt(new int[] { 41658, 215, 219, 211, 212, 233, 206, 219, 217, 209, 252, 200, 213, 215, 238, 200, 219, 217, 223 }));
                JSONArray stacks = HeaderBuilder.parseEntries(mainData);
                long finalTriggerTs = triggerTs;
                HeaderBuilder.forEachPart(report.getJson(), stacks, new HeaderBuilder.Callback() {
                    @Override
                    public void onPart(JSONObject entry) {
                        LogStore.getInstance().saveAnr(entry, finalTriggerTs, shouldReport);
                    }
                });
                notifyCallbacks(mainData, stacks);
                return written;
            } catch (Throwable t) {
                // Any failure while building or saving is reported. The pass still returns
                // written, so a non-forced pass returns true even when nothing was saved.
                Logger2.getInstance().report(decrypt_string.decrypt(new int[] { 28021, 59, 37, 33, 61, 42, 54, 52, 33, 54, 61 }), t);
            }
        }

        return written;
    }

    /**
     * Calling it when not running does nothing. The watchdog is stopped and dropped, and start
     * creates a new one.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        if (watchdog != null) {
            watchdog.stop();
        }
        watchdog = null;
    }

    /**
     * Starts the current watchdog if one exists. Before start or after stop, it does nothing.
     */
    public void flush() {
        if (watchdog != null) {
            watchdog.start();
        }
    }

    /**
     * Runs the report task synchronously on the calling thread unless the static flag is set. The
     * flag is checked a second time under the lock.
     */
    public void triggerDump() {
        if (initialized) {
            return;
        }
        synchronized (lock) {
            if (initialized) {
                return;
            }
        }
        dumpTask.run();
    }

    /**
     * Marks an ANR for the next reporting pass. While a native dump is pending, it persists
     * dumpCount+1 so that loadDumpCount at a later startup can disable native dumps. dumpCount
     * itself is not changed here, so repeated detections in one process write the same value.
     */
    public void onAnrDetected() {
        if (NativeImpl.hasPendingDump()) {
            try {
                CrashFiles.writeText(getAnrDir(), String.valueOf(dumpCount + 1), false);
            } catch (Throwable t) {
                Logger2.getInstance().report(decrypt_string.decrypt(new int[] { 62993, 95, 65, 69, 89, 78, 82, 80, 69, 82, 89 }), t);
            }
        }

        // triggerTime is written before the volatile pendingDump. A thread that sees the flag set
        // therefore also sees the new trigger time.
        triggerTime = SystemClock.uptimeMillis();
        pendingDump = true;
    }

    /**
     * Reads the persisted counter. A value of 2 or more disables native dumping, and lower values
     * enable it. A missing or unreadable file (IOException) enables it. Any other failure, such as
     * text that Integer.decode rejects, deletes the file and leaves the native setting unchanged.
     */
    public void loadDumpCount() {
        File anrDir = getAnrDir();
        try {
            String countStr = CrashFiles.readTextFile(anrDir.getAbsolutePath());
            dumpCount = Integer.decode(countStr);
            if (dumpCount >= 2) {
                NativeImpl.setEnabled(false);
            } else {
                NativeImpl.setEnabled(true);
            }
        } catch (IOException e) {
            NativeImpl.setEnabled(true);
        } catch (Throwable e) {
            CrashFiles.deleteRecursively(anrDir);
        }
    }
}
