package com.ralnevan.insight.state;

import com.ralnevan.insight.crash.CrashHandler;

/**
 * Tells whether a crash directory is still being written by this process: the crash savers flag
 * each directory with the handler before they write it.
 */
public final class FileUsage {
    private static final FileUsage instance = new FileUsage();

    public static FileUsage getInstance() {
        return instance;
    }

    public boolean isInUse(String name) {
        return CrashHandler.getInstance().hasFlag(name);
    }
}
