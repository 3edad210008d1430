package com.ralnevan.insight.util;

/**
 * Flushes the process's standard streams, so what was printed before a crash is not lost.
 */
public final class LogFlusher {

    public static void flush() {
        System.out.flush();
        System.err.flush();
    }
}
