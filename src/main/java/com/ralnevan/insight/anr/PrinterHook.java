/*
 * Replaces the main Looper's message-logging Printer with a DispatchPrinter that forwards each
 * line to a list of printers. The list starts with the printer found already installed, so earlier
 * logging still receives lines. install() runs once, and the swap happens only when
 * AppConfig.isLooperLogEnabled() is true; otherwise added printers are collected but never called.
 * addPrinter queues printers that the dispatcher merges on the next begin line, and pending
 * removals are applied after an end line, so a new printer first sees a begin and a removed one
 * last sees an end.
 */
package com.ralnevan.insight.anr;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.ralnevan.insight.AppConfig;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class PrinterHook {
    private static boolean installed;
    private static DispatchPrinter dispatcher;
    private static Printer originalPrinter;
    private static CostListener costListener;
    /**
     * More printers than this only triggers an error log; all of them are still called.
     */
    private static int maxPrinters = 5;

    public interface CostListener {
        void onCost(long ms);
    }

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        dispatcher = new DispatchPrinter();
        originalPrinter = findMainPrinter();
        if (originalPrinter != null) {
            dispatcher.printers.add(originalPrinter);
        }
        if (AppConfig.isLooperLogEnabled()) {
            Looper.getMainLooper().setMessageLogging(dispatcher);
        }
    }

    /**
     * install() must have run first, since dispatcher is created there. A printer already pending
     * is not queued twice.
     */
    public static void addPrinter(Printer printer) {
        if (printer == null) {
            return;
        }
        if (!dispatcher.pendingAdd.contains(printer)) {
            dispatcher.pendingAdd.add(printer);
            // The flag lets println skip the merge when nothing is pending.
            dispatcher.adding = true;
        }
    }

    // Reads the printer already installed on the main looper via reflection.
    private static Printer findMainPrinter() {
        try {
            Class<?> targetClass = Class.forName(decrypt_string.decrypt(new int[]{10713,184,183,189,171,182,176,189,247,182,170,247,149,182,182,169,188,171}));
            Field printerField = targetClass.getDeclaredField(decrypt_string.decrypt(new int[]{31677,208,241,210,218,218,212,211,218}));
            printerField.setAccessible(true);
            return (Printer) printerField.get(Looper.getMainLooper());
        } catch (Exception e) {
            // Any reflection failure leaves the chain without the earlier printer.
            return null;
        }
    }

    static class DispatchPrinter implements Printer {
        List<Printer> printers = new ArrayList<>();
        List<Printer> pendingRemove = new ArrayList<>();
        List<Printer> pendingAdd = new ArrayList<>();
        boolean removing = false;
        boolean adding = false;

        @Override
        public void println(String line) {
            if (TextUtils.isEmpty(line)) {
                return;
            }

            long start = 0L;
            // The cost is measured only if a listener exists when the line arrives; the start > 0
            // check skips reporting otherwise.
            if (costListener != null) {
                start = System.currentTimeMillis();
            }

            if (line.charAt(0) == '>' && adding) {
                for (Printer p : pendingAdd) {
                    // Duplicates are skipped, so a printer that is already forwarded is not called
                    // twice per line.
                    if (!printers.contains(p)) {
                        printers.add(p);
                    }
                }
                pendingAdd.clear();
                adding = false;
            }

            // Checked on every line, so the error repeats for each message while the list stays
            // too long.
            if (printers.size() > maxPrinters) {
                Log.e(decrypt_string.decrypt(new int[]{36857,181,150,150,137,156,139,169,139,144,151,141,156,139,172,141,144,149,138}),
                        decrypt_string.decrypt(new int[]{64111,24,29,14,31,31,10,29,79,12,0,1,27,14,6,1,28,79,27,0,0,79,2,14,1,
                                22,79,31,29,6,1,27,10,29,67,31,3,10,14,28,10,79,12,7,10,12,4,79,6,9,79,27,7,10,79,26,28,
                                10,3,10,28,28,79,31,29,6,1,27,10,29,79,7,14,25,10,79,13,10,10,1,79,29,10,2,0,25,10,11}));
            }

            for (Printer p : printers) {
                // Null entries are skipped.
                if (p != null) {
                    p.println(line);
                }
            }

            // Removal waits for an end line so that a printer never misses the end of a message it
            // saw begin.
            if (line.charAt(0) == '<' && removing) {
                for (Printer p : pendingRemove) {
                    printers.remove(p);
                    pendingAdd.remove(p);
                }
                pendingRemove.clear();
                removing = false;
            }

            if (costListener != null && start > 0) {
                long cost = System.currentTimeMillis() - start;
                costListener.onCost(cost);
            }
        }
    }
}
