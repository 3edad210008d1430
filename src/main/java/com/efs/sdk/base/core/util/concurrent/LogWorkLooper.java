package com.efs.sdk.base.core.util.concurrent;

import android.os.HandlerThread;

/**
 * The one thread on which the log SDK's dispatch loop and upload quotas run.
 */
public final class LogWorkLooper extends HandlerThread {

    public static final LogWorkLooper instance = new LogWorkLooper();

    static {
        instance.start();
    }

    private LogWorkLooper() {
        super("efs-log-work");
    }
}
