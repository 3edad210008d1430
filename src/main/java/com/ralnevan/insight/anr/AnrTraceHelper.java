/*
 * Hands ANR report text to callers that poll collectAnrTrace. It draws on two sources: the error
 * state the system reports for this process, and trace text that a FileObserver on a directory
 * parses. The two share static fields: the last returned error state, the pending parsed trace,
 * the last capture time and a counter. A parsed trace can only appear after watchTraceFile has
 * started the observer. clearLastErrorState lets an identical error state be returned again.
 * buildMainThreadJson separately snapshots the main thread's stack as JSON.
 */
package com.ralnevan.insight.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.TraceFileParser;
import com.ralnevan.insight.util.DataUtils;
import com.ralnevan.insight.util.ProcessInfo;
import com.ralnevan.insight.util.StackTraces;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AnrTraceHelper {
    private static FileObserver traceObserver;
    private static ActivityManager.ProcessErrorStateInfo lastErrorState;
    private static String lastTrace;
    private static boolean usingCachedTrace;
    /**
     * -1 means nothing captured yet. The 5-second check still applies near boot: at uptime 3000
     * the difference is 3001, so polls return null until uptime reaches 4999.
     */
    private static long lastCaptureTime = -1;
    /**
     * Traces handed out: new error states and traces the file observer parsed.
     */
    private static int count;

    static String collectAnrTrace(Context context, int iteration) {
        // The flag path returns fixed text without updating lastCaptureTime or count.
        if (DataUtils.checkFlag(256)) {
            usingCachedTrace = false;
            return decrypt_string.decrypt(new int[]{20188, 136, 153, 143, 136, 131, 157, 146, 142, 131, 149, 146, 154,
                    147});
        }
        // ignore checks within 5 seconds of the last capture
        if (SystemClock.uptimeMillis() - lastCaptureTime < 5000L) {
            // Example: with lastCaptureTime 10000, a poll at 14000 gives 4000 < 5000 and returns
            // null, and checks resume at 15000.
            return null;
        }

        try {
            ActivityManager.ProcessErrorStateInfo processErrorStateInfo = ProcessInfo.findCrashState(context, iteration);
            // Only an error state whose pid is this process's own is returned. Otherwise control
            // falls through to the pending file trace.
            if (processErrorStateInfo != null && android.os.Process.myPid() == processErrorStateInfo.pid) {
                // A repeat of the last returned error state yields null at once and does not fall
                // back to the pending trace.
                if (lastErrorState != null && AnrInfoFormatter.isSameErrorState(lastErrorState, processErrorStateInfo)) {
                    return null;
                }
                lastErrorState = processErrorStateInfo;
                // Dropping the pending file trace means a later poll won't return a trace parsed
                // before this error state.
                lastTrace = null;
                lastCaptureTime = SystemClock.uptimeMillis();
                count++;
                usingCachedTrace = false;
                return AnrInfoFormatter.describeErrorState(processErrorStateInfo);
            }
        } catch (Throwable ignore) {
        }
        // Reached when the lookup found no error state for this process or threw. The observer's
        // parsed trace is returned only once.
        if (lastTrace != null) {
            usingCachedTrace = true;
            String ret = lastTrace;
            lastTrace = null;
            lastCaptureTime = SystemClock.uptimeMillis();
            count++;
            return ret;
        }
        return null;
    }

    /**
     * Reads the main thread's stack through the main Looper. If anything fails, it logs and
     * returns null.
     */
    public static JSONObject buildMainThreadJson(boolean isForegroundAnr) {
        Looper looper;
        StackTraceElement[] stackElements;
        JSONObject mainThreadInfo;
        try {
            looper = Looper.getMainLooper();
            stackElements = looper.getThread().getStackTrace();
            mainThreadInfo = new JSONObject();
            mainThreadInfo.put(decrypt_string.decrypt(new int[]{14058, 158, 130, 152, 143, 139, 142, 181, 132, 159, 135,
                    136, 143, 152}), 1);
            mainThreadInfo.put(decrypt_string.decrypt(new int[]{55171, 238, 226, 234, 237, 208, 247, 226, 224, 232, 197,
                    241, 236, 238, 215, 241, 226, 224, 230}), StackTraces.formatStackTrace(stackElements));
            return mainThreadInfo;
        } catch (Throwable e) {
            Logger2.getInstance().error(decrypt_string.decrypt(new int[]{7029, 59, 37, 33, 61, 42, 54, 52, 33, 54, 61}), e);
        }
        return null;
    }

    /**
     * Stops any earlier observer, so only one watches. CLOSE_WRITE and MOVED_TO fire after a file
     * is finished being written or moved into the directory.
     */
    public static void watchTraceFile(final String anrDirectory, final TraceFileParser parser) {
        if (traceObserver != null) {
            traceObserver.stopWatching();
        }

        traceObserver = new FileObserver(anrDirectory, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String path) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                try {
                    // Overwrites any trace not yet polled. FileObserver delivers events on its own
                    // thread, not the polling thread.
                    lastTrace = parser.parse(anrDirectory, path);
                } catch (Throwable e) {
                    Logger2.getInstance().error(decrypt_string.decrypt(new int[]{36785, 255, 225, 229, 249, 238, 242, 240,
                            229, 242, 249}), e);
                }

            }
        };
        traceObserver.startWatching();
    }

    /**
     * Counts new error states and pending traces returned. Flag-path results and null returns are
     * not counted.
     */
    static int getCount() {
        return count;
    }

    /**
     * Reflects the last non-null result: true for a pending file trace, false for an error state
     * or the flag path.
     */
    public static boolean isUsingCachedTrace() {
        return usingCachedTrace;
    }

    /**
     * Lets the next poll return an error state identical to the previous one.
     */
    public static void clearLastErrorState() {
        lastErrorState = null;
    }
}
