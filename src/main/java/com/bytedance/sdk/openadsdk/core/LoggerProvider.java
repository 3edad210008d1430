package com.bytedance.sdk.openadsdk.core;

import com.xiaomi.ad.mediation.sdk.pl;

/**
 * Gives the SDK's file logger, the mediation SDK's log module, made once on first use.
 */
public class LoggerProvider {
    private static final LoggerProvider instance = new LoggerProvider();
    private pl logger;

    public static LoggerProvider getInstance() {
        return instance;
    }

    public synchronized pl getLogger() {
        if (logger == null) {
            logger = new pl();
        }
        return logger;
    }
}
