package com.ralnevan.insight;

/**
 * Decides whether a Java crash is reported: false drops it before the callbacks run.
 */
public interface ICrashFilter {
    boolean onJavaCrashFilter(Throwable throwable, Thread thread);
}
