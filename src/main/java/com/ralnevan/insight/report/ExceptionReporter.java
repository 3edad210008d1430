/*
 * Reports non-fatal throwables, or raw stack traces, as CrashBody records. The public entry points
 * post the work through TaskExecutor's shared instance, and any failure to post is swallowed. The
 * posted task takes the first reported frame and the trace text, builds a body, and adds the
 * caller's map as a nested JSON object. It then passes the body to CollectorManager under
 * CrashType.ENSURE, hands it to EnsureUploader, and writes a debug log line. Failures while
 * building the body are logged as warnings rather than thrown.
 */
package com.ralnevan.insight.report;

import android.text.TextUtils;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashBody;
import com.ralnevan.insight.entity.HeaderBuilder;
import com.ralnevan.insight.upload.EnsureUploader;
import com.ralnevan.insight.util.StackTraces;
import com.ralnevan.insight.util.DebugLog;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public final class ExceptionReporter {

    /**
     * The crashTime argument fills the category slot of reportThrowableDetails. A non-null object
     * adds a header built from it and is also passed to the uploader.
     */
    public static void reportAsync(final Object object, final Throwable th, final String customTag, final boolean isJava, final Map<String, String> map, final String crashTime, final String subType) {
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ExceptionReporter.reportThrowableDetails(object, th, customTag, isJava, map, crashTime, subType);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    public static void reportThrowable(Throwable th, String customTag, boolean isJava) {
        // Uses a fixed decrypted sub type and passes no extras map.
        reportThrowableWithTag(th, customTag, isJava, decrypt_string.decrypt(new int[]{59658, 105, 101, 120, 111, 85, 111, 114, 105, 111, 122, 126, 99, 101, 100, 85, 103, 101, 100, 99, 126, 101, 120}));
    }

    public static void reportThrowableWithTag(Throwable th, String customTag, boolean isJava, String subType) {
        // A null map means fillExtras adds nothing to the body.
        reportThrowableAsync(th, customTag, isJava, null, subType);
    }

    public static void reportThrowableAsync(final Throwable th, final String customTag, final boolean isJava, final Map<String, String> map, final String subType) {
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Object is null here, so no header is added and the uploader receives a null
                    // object.
                    ExceptionReporter.reportInternal(null, th, customTag, isJava, map, subType);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Copies every map entry into a fresh JSONObject and stores it on the body under one decrypted
     * key, so {"a":"1"} becomes a nested {"a":"1"}. A null map returns before anything is put, and
     * JSON errors are swallowed, which leaves the body without that key.
     */
    private static void fillExtras(Map<String, String> map, CrashBody body) {
        try {
            JSONObject extras = new JSONObject();
            if (map == null) {
                return;
            }
            for (String key : map.keySet()) {
                extras.put(key, map.get(key));
            }
            body.put(decrypt_string.decrypt(new int[]{61288, 11, 29, 27, 28, 7, 5}), extras);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The value i is the index of the first frame to report. The category is a fixed decrypted
     * constant chosen inside the posted task.
     */
    public static void reportStackAsync(final StackTraceElement[] stackTrace, final int i, final String title, final String customTag, final Map<String, String> map) {
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ExceptionReporter.reportStack(stackTrace, i, title, customTag, decrypt_string.decrypt(new int[]{52899, 192, 204, 209, 198, 252, 198, 219, 192, 198, 211, 215, 202, 204, 205, 252, 206, 204, 205, 202, 215, 204, 209}), map);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    private static void reportInternal(Object object, Throwable th, String customTag, boolean isJava, Map<String, String> map, String subType) {
        // Fixes the category to a decrypted constant while passing the caller's subType through.
        reportThrowableDetails(object, th, customTag, isJava, map, decrypt_string.decrypt(new int[]{7848, 237, 198, 219, 221, 218, 205, 230, 199, 220, 250, 205, 201, 203, 192, 224, 205, 218, 205}), subType);
    }

    /**
     * Runs only when at least one frame follows startIndex. With length 3, startIndex 1 proceeds
     * but startIndex 2 is skipped.
     */
    private static void reportStack(StackTraceElement[] stackTrace, int startIndex, String title, String customTag, String category, Map<String, String> map) {
        if (stackTrace != null) {
            if (stackTrace.length > startIndex + 1) {
                StackTraceElement element = stackTrace[startIndex];
                if (element != null) {
                    try {
                        String traceText = stackTraceToString(stackTrace, startIndex);
                        if (!TextUtils.isEmpty(traceText)) {
                            // Here title sits where the throwable path passes customTag, and
                            // customTag and category each move one position right. isJava is
                            // always true on this path. The thread name is that of whatever thread
                            // runs the task posted through TaskExecutor.
                            CrashBody body = CrashBody.create(element, traceText, title, Thread.currentThread().getName(), true, customTag, category);
                            fillExtras(map, body);
                            // Collectors receive the body only after the extras have been added,
                            // and before the upload.
                            CollectorManager.getInstance().collect(CrashType.ENSURE, body);
                            EnsureUploader.upload(body);
                            StringBuilder builder = new StringBuilder();
                            builder.append(decrypt_string.decrypt(new int[]{56188, 39, 14, 25, 12, 19, 14, 8, 33, 92}));
                            builder.append(title);
                            DebugLog.logDebug(builder.toString());
                        }
                    } catch (Throwable e) {
                        DebugLog.logWarningStack(e);
                    }
                }
            }
        }
    }

    /**
     * Appends each frame from startIndex through the last one. A null or empty array returns null,
     * which the caller's TextUtils.isEmpty check treats as nothing to report.
     */
    private static String stackTraceToString(StackTraceElement[] stackTrace, int startIndex) {
        if (stackTrace == null || stackTrace.length <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        while (startIndex < stackTrace.length) {
            StackTraces.appendElement(stackTrace[startIndex], builder);
            startIndex++;
        }
        return builder.toString();
    }

    /**
     * Does nothing for a null throwable or one with no frames. If getStackTrace itself throws, the
     * error is logged and the method returns.
     */
    private static void reportThrowableDetails(Object object, Throwable th, String customTag, boolean isJava, Map<String, String> map, String category, String subType) {
        StackTraceElement[] stackTrace;
        if (th != null) {
            try {
                stackTrace = th.getStackTrace();
            } catch (Throwable e) {
                DebugLog.logWarningStack(e);
                return;
            }
            // A throwable may carry no frames at all
            if (stackTrace.length == 0) {
                return;
            }
            StackTraceElement element = stackTrace[0];
            if (element != null) {
                try {
                    // The text comes from the whole throwable, whereas only frame 0 is passed as
                    // the element.
                    String traceText = StackTraces.getStackTraceString(th);
                    if (!TextUtils.isEmpty(traceText)) {
                        CrashBody body = CrashBody.create(element, traceText, customTag, Thread.currentThread().getName(), isJava, category, subType);
                        // The header is added only when an object is supplied. It is built from
                        // that object, the throwable and its frames.
                        if (object != null) {
                            body.put(decrypt_string.decrypt(new int[]{59980, 41, 52, 47, 41, 60, 56, 37, 35, 34, 19, 32, 37, 34, 41, 19, 34, 57, 33}), (Object) HeaderBuilder.build(object, th, stackTrace));
                        }
                        fillExtras(map, body);
                        CollectorManager.getInstance().collect(CrashType.ENSURE, body);
                        EnsureUploader.upload(object, body);
                        // The debug line is written only after both collect and upload return
                        // without throwing.
                        StringBuilder builder = new StringBuilder();
                        builder.append(decrypt_string.decrypt(new int[]{22703, 244, 221, 202, 223, 192, 221, 219, 234, 215, 204, 202, 223, 219, 198, 192, 193, 242, 143}));
                        builder.append(customTag);
                        DebugLog.logDebug(builder.toString());
                    }
                } catch (Throwable e) {
                    DebugLog.logWarningStack(e);
                }
            }
        }
    }
}
