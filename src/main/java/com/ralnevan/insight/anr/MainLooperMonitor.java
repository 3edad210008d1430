/*
 * Receives the main looper's message-logging lines through a Printer registered with PrinterHook
 * and turns them into begin and end callbacks on MessageListener instances. install() builds a
 * Printer that classifies each line by its first character and calls dispatch. dispatch stamps
 * MessageListener.sReportStarted and cpuMs, runs mainListener's onBegin first, then each
 * registered listener according to its started flag, and mainListener's onEnd last. While
 * measuring is set, it also adds up dispatch time and reports it to costListener in batches.
 */
package com.ralnevan.insight.anr;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainLooperMonitor {
    private static final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile CostListener costListener;
    private static volatile boolean measuring = false;
    /**
     * Sum of dispatch durations in ns for the current batch.
     */
    private static long costSum = 0L;
    private static int costCount = 0;
    private static Printer printer;
    private static MessageListener mainListener;
    private static volatile boolean installed;

    public interface CostListener {
        void onCost(long nano);
    }

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        printer = new Printer() {
            @Override
            public void println(String line) {
                if (TextUtils.isEmpty(line)) {
                    return;
                }
                boolean isBegin;
                // '>' marks the start of a message and '<' its end; any other line is ignored.
                if (line.charAt(0) == '>') {
                    isBegin = true;
                } else if (line.charAt(0) == '<') {
                    isBegin = false;
                } else {
                    return;
                }
                MainLooperMonitor.dispatch(isBegin, line);
            }
        };
        PrinterHook.install();
        PrinterHook.addPrinter(printer);
    }

    static void setMainListener(MessageListener listener) {
        mainListener = listener;
    }

    public static void addListener(MessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void dispatch(boolean isBegin, String line) {
        long startNs = System.nanoTime();
        // Derived from nanoTime, so listeners get monotonic milliseconds, not wall-clock time.
        MessageListener.sReportStarted = startNs / 1000000L;
        MessageListener.cpuMs = SystemClock.currentThreadTimeMillis();
        if (isBegin && mainListener != null && mainListener.isEnabled()) {
            mainListener.onBegin(line);
        }

        List<MessageListener> snapshot = listeners;
        String endMarker = decrypt_string.decrypt(new int[]{41037});
        for (int i = 0; i < snapshot.size(); i++) {
            MessageListener listener = snapshot.get(i);
            if (listener == null || !listener.isEnabled()) {
                // A disabled listener that has started still receives onEnd, with the end marker
                // string, so it is not left open.
                if (!isBegin && listener.started) {
                    listener.onEnd(endMarker);
                }
                continue;
            }
            boolean started = listener.started;
            // A begin is delivered only to listeners not yet started and an end only to started
            // ones, so repeated begins or an end without a begin are dropped.
            if (isBegin) {
                if (!started) {
                    listener.onBegin(line);
                }
            } else if (started) {
                listener.onEnd(line);
            }
        }

        if (!isBegin && mainListener != null && mainListener.isEnabled()) {
            mainListener.onEnd(endMarker);
        }

        if (measuring) {
            costSum += System.nanoTime() - startNs;
            // Post-increment: the report fires once costCount already equals 1000, so a batch
            // covers 1001 dispatches; measuring is then turned off until set again.
            if (costCount++ >= 1000) {
                if (costListener != null) {
                    costListener.onCost(costSum);
                }
                costCount = 0;
                costSum = 0L;
                measuring = false;
            }
        }
    }
}
