package com.uc.crashsdk.export;

import java.io.File;

/**
 * The host's client, told about generated logs, uploads, restarts and crash stats
 * (CrashCallbacks).
 */
public interface ICrashClient {
    void onLogGenerated(File logFile, String extraInfo);

    void onClientProcessLogGenerated(String processName, File logFile, String extraInfo);

    /**
     * Returns the file to upload in place of the given log.
     */
    File onBeforeUploadLog(File logFile);

    void onCrashRestarting(boolean isPreInitDone);

    void onAddCrashStats(String statsName, int sum, int count);

    String onGetCallbackInfo(String infoType, boolean duplicateUpload);
}
