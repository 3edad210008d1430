package com.ralnevan.insight;

/**
 * Told of a crash of the type it was registered for, with the crash's stack trace text.
 */
public interface ICrashCallback {
    void onCrash(CrashType crashType, String stack, Thread thread);
}
