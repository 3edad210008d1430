package com.efs.sdk.base.core.controller;

import android.content.Context;
import android.os.Handler;

import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.dispatch.LogSendHandler;
import com.efs.sdk.base.core.dispatch.ProcessLockManager;
import com.efs.sdk.base.core.stat.StatReporter;
import com.efs.sdk.base.core.util.concurrent.LogWorkLooper;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

/**
 * Entry of the log SDK: the host starts it with its app's id and secret; logs handed to send are
 * cached and the dispatch loop uploads them; the SDK's own stats are flushed as logs every
 * STAT_FLUSH_MILLS. When another process of the app holds the log lock, that process sends.
 */
public final class ControllerCenter {
    static final long STAT_FLUSH_MILLS = 60 * 1000L;

    private static final GlobalEnvStruct envStruct = new GlobalEnvStruct();
    private static ControllerCenter instance;

    private ControllerCenter() {
    }

    public static GlobalEnvStruct getGlobalEnvStruct() {
        return envStruct;
    }

    /**
     * Sets the environment; the first call also starts the dispatch loop and the stat flushes.
     */
    public static synchronized void init(Context context, String appid, String secret) {
        envStruct.mAppContext = context.getApplicationContext();
        envStruct.appid = appid;
        envStruct.secret = secret;
        if (instance != null) {
            return;
        }
        instance = new ControllerCenter();
        StatReporter.Holder.getInstance().controllerCenter = instance;
        // The loop drops its messages until this process holds the log lock, so the lock is
        // taken first and the loop's first round waits one interval.
        ProcessLockManager.SingletonHolder.getInstance();
        LogSendHandler.getInstance().sendEmptyMessageDelayed(0, envStruct.getLogSendIntervalMills());
        final Handler handler = new Handler(LogWorkLooper.instance.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StatReporter.Holder.getInstance().flush();
                handler.postDelayed(this, STAT_FLUSH_MILLS);
            }
        }, STAT_FLUSH_MILLS);
    }

    /** Caches the log; the dispatch loop sends it. */
    public void send(AbsRecordLog log) {
        CacheManager.getInstance().save(log);
    }
}
