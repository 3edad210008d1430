package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.player.VideoSettings;
import com.bytedance.sdk.component.analytics.model.Playback;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.cache.ConfigStore;
import com.bytedance.sdk.openadsdk.core.cache.StartupTasks;
import com.bytedance.sdk.openadsdk.metasec.TokenManager;
import com.common.decrypt_string;
import com.ss.android.downloadlib.DownloadManagerHolder;

/**
 * The SDK's start and its main-thread handler. The host (the mediation SDK) calls {@link #init} with its config;
 * an init without an app id fails and leaves the SDK as it was.
 */
public class AppHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Whether an init has run. */
    public static volatile boolean isReady;

    /** {@link SystemClock#elapsedRealtime()} at the last init. */
    public static long startElapsedRealtime;

    /** Whether the last settings fetch brought an answer (the events send its opposite). */
    public static final java.util.concurrent.atomic.AtomicBoolean started =
            new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * The flag of the app's foreground sessions: a session is reported with flag 1 while it is unset, and the report
     * clears it; nothing in the SDK sets it, so it stays unset.
     */
    public static final java.util.concurrent.atomic.AtomicBoolean sCachedIntThree =
            new java.util.concurrent.atomic.AtomicBoolean(false);

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Starts the SDK for the host's config, with the crash monitor (its params and crash filter), the SDK's event
     * channel, the download library's event sink, its security token manager for the host's app and the video
     * component's context: false, and nothing done, when the config has no app id.
     */
    public static boolean init(Context context, AdConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getAppId())) {
            return false;
        }
        SdkContext.setContext(context);
        AdConfig.instance = config;
        AdSettings.create(config);
        if (SdkContext.getContext() instanceof android.app.Application) {
            ((android.app.Application) SdkContext.getContext())
                    .registerActivityLifecycleCallbacks(AdSettings.getInstance().getLifecycleTracker());
        }
        com.bytedance.sdk.openadsdk.monitor.ReportHelper.init(SdkContext.getContext());
        // the event channel (it registers itself under its name) that the tracking URLs, the plugin's events and the
        // event queue's upload go through, once a process: the SDK's pool, logs with the host's debug switch, its version
        String channel = decrypt_string.decrypt(new int[]{56721, 242, 226, 251});
        if (ConfigFactory.forName(channel) == null) {
            new com.bytedance.sdk.component.analytics.model.AdConfig(SdkContext.getContext(), channel, new Playback(
                    TaskExecutor.getExecutor(), TaskExecutor.getExecutor(), config.isDebug(), false, false,
                    SdkConstants.SDK_VERSION));
        }
        // the download library's events, to the SDK's event queue
        DownloadManagerHolder.getInstance(SdkContext.getContext()).getDefaultBuilder().setDownloadEvent(new DownloadEventSink());
        TokenManager.getInstance(config.getAppKey(), AdSettings.getInstance().getInitConfig())
                .updateAppId(config.getAppId());
        VideoSettings.init(SdkContext.getContext());
        // the settings and config stores' init step (once, on the SDK's pool) and the startup tasks
        ConfigStore.getInstance().scheduleInit();
        StartupTasks.scheduleDelayedInit();
        startElapsedRealtime = SystemClock.elapsedRealtime();
        isReady = true;
        return true;
    }

    /** The settings fetch brought an answer. */
    public static void notifySuccess() {
        started.set(true);
    }

    /** The settings fetch failed: the SDK runs on its cached settings. */
    public static void notifyFailure() {
        started.set(false);
    }
}
