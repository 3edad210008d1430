/*
 * Forwards the monitor's error reports to one shared ErrorReporter; its five methods map to two
 * levels: report and logError log warnings, while reportError, reportException and error log
 * errors.
 */
package com.ralnevan.insight;

/**
 * The monitor's internal error log. Every call goes to the one ErrorReporter.
 */
public final class Logger2 {
    private static final Logger2 instance = new Logger2();
    private static final ErrorReporter reporter = new ErrorReporter();

    public static Logger2 getInstance() {
        return instance;
    }

    /**
     * The same reporter every Logger2 method uses, so all paths log under one tag.
     */
    public static ErrorReporter getReporter() {
        return reporter;
    }

    public void report(String where, Throwable throwable) {
        reporter.report(where, throwable);
    }

    public void reportError(String where, Throwable throwable) {
        reporter.reportError(where, throwable);
    }

    public void reportException(String where, Throwable throwable) {
        reporter.reportError(where, throwable);
    }

    public void error(String where, Throwable throwable) {
        reporter.reportError(where, throwable);
    }

    public void logError(String where, Throwable throwable) {
        reporter.report(where, throwable);
    }
}
