package com.ralnevan.insight;

import org.json.JSONArray;

/**
 * A crash or out-of-memory callback that also receives the crash info the handler built. The
 * plain callbacks hand on to it with no info.
 */
public abstract class CrashCallbackWithExtra implements ICrashCallback, IOOMCallback {

    public abstract void onCrashWithInfo(CrashType crashType, String stack, Thread thread, JSONArray crashInfo);

    public abstract void onCrashWithInfo(CrashType crashType, Throwable throwable, Thread thread, long time, JSONArray crashInfo);

    @Override
    public void onCrash(CrashType crashType, String stack, Thread thread) {
        onCrashWithInfo(crashType, stack, thread, null);
    }

    @Override
    public void onCrash(CrashType crashType, Throwable throwable, Thread thread, long time) {
        onCrashWithInfo(crashType, throwable, thread, time, null);
    }
}
