package com.bytedance.sdk.openadsdk.core;

import com.xiaomi.ad.mediation.sdk.pl;

/**
 * Gives the SDK's file logger, the mediation SDK's log module, made once on first use.
 */
public class LoggerProvider {
    private static final LoggerProvider instance = new LoggerProvider();
    private pl logger;
    private boolean installed;

    public static LoggerProvider getInstance() {
        return instance;
    }

    /** Whether the SDK's file log is installed, as a video load's result records it. */
    public static boolean provide() {
        synchronized (instance) {
            return instance.installed;
        }
    }

    /** The file log's status for the video report's device fields: 1 installed, 0 not. */
    public static int getStatus() {
        return provide() ? 1 : 0;
    }

    public synchronized pl getLogger() {
        if (logger == null) {
            logger = new pl();
        }
        return logger;
    }

    /**
     * Installs the SDK's file log for the host's plugin bridge when the host has none of its own: opens the log in the
     * SDK's files folder. False without a bridge or a context, or when the log can't be opened; {@code newFile} starts
     * the log over in a new file.
     */
    public synchronized boolean install(com.bykv.vk.openvk.api.proto.Bridge bridge, boolean newFile) {
        android.content.Context context = SdkContext.getContext();
        if (bridge == null || context == null) {
            return false;
        }
        try {
            pl log = getLogger();
            log.a(context, new org.json.JSONObject());
            if (newFile) {
                log.b();
            }
            installed = true;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
