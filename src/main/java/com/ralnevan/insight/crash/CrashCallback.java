package com.ralnevan.insight.crash;

import java.io.File;

/**
 * What CrashHandler hands a Java or launch crash to once the crash directory is written:
 * shouldHandle picks the crashes, onCrash saves the report's steps.
 */
public interface CrashCallback {
    boolean shouldHandle(Throwable throwable);

    void onCrash(long crashTime, Thread thread, Throwable throwable, String crashDirName, File crashFile,
                 String digest, boolean ignored);
}
