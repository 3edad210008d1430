package com.bytedance.sdk.component.analytics.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.sdk.component.analytics.api.Track;
import com.bytedance.sdk.component.event.core.net.EventRequest;

import java.util.concurrent.Executor;

/**
 * A channel's run-time settings and the host's side of a send: the executors that uploads run on,
 * the log, stats and trace switches (the trace adds the recent events' ids to each event's JSON), the batch settings (none: the dispatch thread's defaults),
 * the network check and the request that tracking URLs are sent with.
 */
public class Playback {
    /**
     * How many buffered events make a batch and how long the buffer waits before it is flushed.
     */
    public static class BatchSettings {
        private final int batchSize;
        private final long flushDelay;

        public BatchSettings(int batchSize, long flushDelay) {
            this.batchSize = batchSize;
            this.flushDelay = flushDelay;
        }

        public int getBatchSize() {
            return batchSize;
        }

        public long getFlushDelay() {
            return flushDelay;
        }
    }

    /**
     * The SDK's version as the upload stats report it.
     */
    public static class SdkInfo {
        private final String version;

        public SdkInfo(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }

    private final Executor executor;
    private final Executor priorityExecutor;
    private final boolean logEnabled;
    private final boolean statsEnabled;
    private final boolean traceEnabled;
    private final SdkInfo sdkInfo;
    private BatchSettings batchSettings;
    private Track track;
    private volatile boolean lastSendSuccess;

    public Playback(Executor executor, Executor priorityExecutor, boolean logEnabled, boolean statsEnabled, boolean traceEnabled, String sdkVersion) {
        this.executor = executor;
        this.priorityExecutor = priorityExecutor;
        this.logEnabled = logEnabled;
        this.statsEnabled = statsEnabled;
        this.traceEnabled = traceEnabled;
        this.sdkInfo = new SdkInfo(sdkVersion);
    }

    public Executor getExecutor() {
        return executor;
    }

    public Executor getPriorityExecutor() {
        return priorityExecutor;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    public String getLogTag() {
        return null;
    }

    public BatchSettings getBatchSettings() {
        return batchSettings;
    }

    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public Track getTrack() {
        return track;
    }

    public String getPlaybackInfo() {
        return sdkInfo.getVersion();
    }

    /**
     * Whether events may be kept in the local stores.
     */
    public boolean isAllowed(Context context) {
        return context != null;
    }

    /**
     * Whether the dispatch thread may report: only with a network.
     */
    public boolean canReport(Context context) {
        return isNetworkAvailable(context);
    }

    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 0: a tracking URL's time and token placeholders are filled before it is sent.
     */
    public int getUrlReplaceMode() {
        return 0;
    }

    public EventRequest createRequest() {
        return new EventRequest();
    }

    public String getRequestHeaderValue() {
        return System.getProperty("http.agent");
    }

    public void onSendStart() {
    }

    public void onSendResult(boolean success, int code, String message, String url, long time) {
        lastSendSuccess = success;
    }

    public void setLastSendSuccess(boolean success) {
        lastSendSuccess = success;
    }
}
