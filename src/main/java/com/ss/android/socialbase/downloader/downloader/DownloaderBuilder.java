/*
 * Collects the engine's setup before it starts. The constructor fixes the context,
 * addDownloadCompleteHandler grows a list with no duplicates, and the remaining fields are read
 * back through getters when Downloader2 initializes. They are read again when
 * Downloader.initOrCover, with cover set, reapplies the setup. Downloader.getInstance builds one
 * from just the caller's context when the engine has not started, so there every other value keeps
 * its field default: null for objects, 0 for the ints, false for downloadInMultiProcess and true
 * for autoRefreshUnSuccessTask. The builder has no locking of its own; Downloader hands it to
 * Downloader2 under the Downloader class lock.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.MonitorConfig;
import com.ss.android.socialbase.downloader.monitor.MonitorListener;
import com.ss.android.socialbase.downloader.network.DnsLookup;
import com.ss.android.socialbase.downloader.network.HttpConnectionFactory;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.ut.SdkMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The engine's setup that Downloader2 applies once (or over an earlier one): the context, and the
 * services, executors and handlers that replace the defaults. What is left unset keeps the
 * default.
 */
public class DownloaderBuilder {
    /**
     * Final and set only in the constructor, so a builder carries the context it was made with for
     * its whole life, and getContext hands that same reference back.
     */
    private final Context context;
    /**
     * Kept in insertion order; addDownloadCompleteHandler is the only shown writer, and it skips
     * nulls and entries already present.
     */
    private final List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();
    private DownloadCache downloadCache;
    private KeyHashCalculator idGenerator;
    private RetryPolicy retryPolicy;
    private ChunkStrategy chunkStrategy;
    private DownloadCallbackListener notificationClickCallback;
    private DownloadHandler notificationHandler;
    private IDownloadHttpService httpService;
    private HttpConnectionFactory headHttpService;
    private SdkMonitor sdkMonitor;
    private ExecutorService cpuExecutor;
    private ExecutorService ioExecutor;
    private ExecutorService mixDefaultExecutor;
    private ExecutorService mixFrequentExecutor;
    private ExecutorService mixApkExecutor;
    private ExecutorService dbExecutor;
    private ExecutorService chunkExecutor;
    private ExecutorService okHttpDispatcherExecutor;
    private DownloadMonitorConfig monitorConfig;
    private MonitorConfig downloadSetting;
    private DnsLookup downloadDns;
    private TtNetHandler ttNetHandler;
    private MonitorListener downloadMonitorListener;
    /**
     * The three ints read 0 until set, so a builder made only from a context reports 0 from
     * getMaxDownloadPoolSize, getWriteBufferSize and getDownloadExpSwitch.
     */
    private int maxDownloadPoolSize;
    private int writeBufferSize;
    private int downloadExpSwitch;
    private boolean downloadInMultiProcess;
    /**
     * The one field that starts true, so needAutoRefreshUnSuccessTask answers true for a builder
     * that never changed it, while downloadInMultiProcess starts false.
     */
    private boolean autoRefreshUnSuccessTask = true;

    public DownloaderBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns this so calls can be chained. The contains check goes by equals, so adding handler h
     * twice, or two handlers that compare equal, leaves one entry, and a null handler is dropped
     * without error.
     */
    public DownloaderBuilder addDownloadCompleteHandler(DownloadCompleteHandler handler) {
        if (handler != null && !downloadCompleteHandlers.contains(handler)) {
            downloadCompleteHandlers.add(handler);
        }
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Hands out the builder's own list rather than a copy, so adding to or clearing the returned
     * list changes what the builder holds.
     */
    public List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public DownloadCache getDownloadCache() {
        return downloadCache;
    }

    public KeyHashCalculator getIdGenerator() {
        return idGenerator;
    }

    public RetryPolicy getChunkCntCalculator() {
        return retryPolicy;
    }

    public ChunkStrategy getChunkAdjustCalculator() {
        return chunkStrategy;
    }

    /**
     * The default handler of notification clicks for the downloads of this downloader (the ad
     * layer's); kept with the builder.
     */
    public DownloaderBuilder notificationClickCallback(DownloadHandler handler) {
        this.notificationHandler = handler;
        return this;
    }

    public DownloadCallbackListener getNotificationClickCallback() {
        return notificationClickCallback;
    }

    public IDownloadHttpService getHttpService() {
        return httpService;
    }

    public HttpConnectionFactory getHeadHttpService() {
        return headHttpService;
    }

    public SdkMonitor getDownloadLaunchHandler() {
        return sdkMonitor;
    }

    public ExecutorService getCPUThreadExecutor() {
        return cpuExecutor;
    }

    public ExecutorService getIOThreadExecutor() {
        return ioExecutor;
    }

    public ExecutorService getMixDefaultDownloadExecutor() {
        return mixDefaultExecutor;
    }

    public ExecutorService getMixFrequentDownloadExecutor() {
        return mixFrequentExecutor;
    }

    public ExecutorService getMixApkDownloadExecutor() {
        return mixApkExecutor;
    }

    public ExecutorService getDBThreadExecutor() {
        return dbExecutor;
    }

    public ExecutorService getChunkThreadExecutor() {
        return chunkExecutor;
    }

    public ExecutorService getOkHttpDispatcherExecutor() {
        return okHttpDispatcherExecutor;
    }

    public DownloadMonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    public MonitorConfig getDownloadSetting() {
        return downloadSetting;
    }

    public DnsLookup getDownloadDns() {
        return downloadDns;
    }

    public TtNetHandler getTTNetHandler() {
        return ttNetHandler;
    }

    public MonitorListener getDownloadMonitorListener() {
        return downloadMonitorListener;
    }

    public int getMaxDownloadPoolSize() {
        return maxDownloadPoolSize;
    }

    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    public int getDownloadExpSwitch() {
        return downloadExpSwitch;
    }

    public boolean isDownloadInMultiProcess() {
        return downloadInMultiProcess;
    }

    public boolean needAutoRefreshUnSuccessTask() {
        return autoRefreshUnSuccessTask;
    }
}
