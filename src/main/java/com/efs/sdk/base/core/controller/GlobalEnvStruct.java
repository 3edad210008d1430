package com.efs.sdk.base.core.controller;

import android.content.Context;

/**
 * The SDK's environment, set by ControllerCenter.init: the app, its log-service id and secret,
 * the user and device ids that requests are signed with, and the dispatch loop's intervals.
 */
public final class GlobalEnvStruct {
    public Context mAppContext;
    String appid;
    String secret;
    String uid = "";
    /** Held Base64-encoded. */
    String logUid = "";
    String logDid = "";
    /** The dispatch loop's wait when there is nothing to send or the network is held back. */
    long logSendIntervalMills = 10 * 1000L;
    /** The dispatch loop's wait after five failed uploads. */
    long logSendDelayMills = 10 * 60 * 1000L;
    boolean enableWaStat = true;
    boolean debug = false;

    public String getAppid() {
        return appid;
    }

    public String getSecret() {
        return secret;
    }

    public String getUid() {
        return uid;
    }

    public String getLogUid() {
        return logUid;
    }

    public String getLogDid() {
        return logDid;
    }

    public long getLogSendIntervalMills() {
        return logSendIntervalMills;
    }

    public long getLogSendDelayMills() {
        return logSendDelayMills;
    }

    public boolean isEnableWaStat() {
        return enableWaStat;
    }

    public boolean isDebug() {
        return debug;
    }
}
