/*
 * Acts as the download engine's static registry: every shared component, including the app
 * context, thread pools, HTTP services, cache, retry and chunk policies and listener lists, lives
 * in a static field of Downloader2. Most getters build a default on first use with double-checked
 * locking on the class. initialize applies a builder once, fills any component still missing,
 * registers a broadcast receiver and prepares the environment. openConnection and
 * executeRequestWithRetry try the custom and default HTTP back ends in an order from
 * getRetryOrder, rethrowing the last failure when none returns a result.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.pool.thread.PoolListener;
import com.bytedance.sdk.component.pool.executor.ScheduledPoolExecutor;
import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.constants.DbInitStatus;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.ListenerPhase;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadEventListener;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadProcessCallback;
import com.ss.android.socialbase.downloader.depend.DownloadTaskListener;
import com.ss.android.socialbase.downloader.depend.MonitorConfig;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.BaseDownloadManager;
import com.ss.android.socialbase.downloader.impls.ChunkStrategyImpl;
import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;
import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.impls.DownloadQueueImpl;
import com.ss.android.socialbase.downloader.impls.DownloadServiceStarter;
import com.ss.android.socialbase.downloader.impls.KeyHashGenerator;
import com.ss.android.socialbase.downloader.impls.OkHttpConnectionFactory;
import com.ss.android.socialbase.downloader.impls.OkHttpDownloadService;
import com.ss.android.socialbase.downloader.impls.RetryCountPolicy;
import com.ss.android.socialbase.downloader.impls.RetryDelayCalculatorImpl;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.ResourceKey;
import com.ss.android.socialbase.downloader.ut.DownloadMonitor;
import com.ss.android.socialbase.downloader.monitor.MonitorListener;
import com.ss.android.socialbase.downloader.ut.SdkMonitor;
import com.ss.android.socialbase.downloader.network.DnsLookup;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpConnectionFactory;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.thread.NamedThreadFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, and the class monitor guards lazy creation,
 * initialization and the synchronized setters.
 */
public class Downloader2 {

    /**
     * The header entry that carries a fixed IP for a request; OkHttpDownloadService takes it out
     * and resolves the host to that IP.
     */
    public static final String IP_HEADER = decrypt_string.decrypt(new int[]{39884, 191, 191, 147, 168, 147, 190, 169, 189, 185, 169, 191, 184, 147, 164, 163, 191, 184, 147, 165, 188, 147, 253, 253, 248});
    /**
     * Holds the application context, not the one passed in; setContext sets it once, and later
     * non-null contexts are ignored.
     */
    private static volatile Context appContext;
    /**
     * Null until getDefaultExecutor builds it or a builder supplies a mix default pool; the
     * frequent and apk getters fall back to it.
     */
    private static volatile ExecutorService defaultExecutor;
    private static volatile ExecutorService frequentExecutor;
    private static volatile ExecutorService apkExecutor;
    private static volatile ExecutorService cpuExecutor;
    private static volatile ExecutorService ioExecutor;
    private static volatile ExecutorService okHttpExecutor;
    private static volatile ExecutorService chunkExecutor;
    private static volatile ExecutorService dbExecutor;
    private static volatile ScheduledExecutorService scheduledExecutor;
    private static volatile IDownloadHttpService httpService;
    private static volatile IDownloadHttpService defaultHttpService;
    private static volatile DownloadCache downloadCache;
    private static volatile RetryDelayCalculator retryDelayCalculator;
    private static volatile KeyHashCalculator cacheSetting;
    private static volatile BaseDownloadManager downloadManager;
    private static volatile ChunkStrategy chunkStrategy;
    private static volatile RetryPolicy retryPolicy;
    private static volatile DownloadServiceDelegate chunkCntCalculator;
    private static volatile DownloadServiceDelegate monitorDelegate;
    private static volatile DownloadReceiver downloadReceiver;
    private static volatile DownloadCallbackListener downloadListener;
    /**
     * initialize clamps this to the range 1..corePoolSize, so zero, negative or oversized builder
     * values end up as corePoolSize.
     */
    private static int maxDownloadPoolSize;
    /**
     * Zero means unset; applyBuilder copies only non-zero builder values here.
     */
    private static int downloadExpSwitch;
    private static volatile HttpConnectionFactory defaultConnectionFactory;
    /**
     * Null until a builder or TTNet handler supplies one; executeHttpRequest needs it for service
     * type 1 and throws BaseException 1022 without it.
     */
    private static volatile HttpConnectionFactory connectionFactory;
    private static volatile DownloadMonitorConfig downloadMonitorConfig;
    private static volatile MonitorConfig monitorConfig;
    private static volatile Provider downloadSetting;
    /**
     * Recomputed on every setHttpService call, so it is true exactly when httpService is non-null.
     */
    private static boolean hasHttpService;
    /**
     * Guarded by its own monitor in addTaskListener and getTaskListeners, not by the class lock.
     */
    private static volatile List<DownloadProcessCallback> taskListeners = new ArrayList<>();
    private static final List<DownloadTaskListener> downloadTaskListeners = new ArrayList<>();
    private static volatile TtNetHandler ttNetHandler;
    private static volatile DownloadHandler downloadConfig;
    private static ReserveWifiStatusListener reserveWifiListener;
    private static MonitorListener downloadMonitorListener;
    private static volatile SdkMonitor sdkMonitor;
    /**
     * applyBuilder can only turn this on; setAllowDownloadInMultiProcess can turn it off again.
     */
    private static volatile boolean downloadInMultiProcess = false;
    /**
     * Set before the start attempt and reset if the attempt throws, so at most one successful
     * start happens per process.
     */
    private static volatile boolean handleServiceStarted = false;
    private static volatile DbInitStatus dbInitStatus;
    private static volatile OkHttpClient okHttpClient = null;
    private static final List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();
    /**
     * Keeps registerReceiver from registering twice and unregisterReceiver from unregistering a
     * receiver that was never registered.
     */
    private static boolean receiverRegistered = false;
    /**
     * Core size for the default, CPU and DB pools; on an 8-core device this is 9.
     */
    private static final int corePoolSize = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * Size of the chunk pool; on an 8-core device this is 8 * 2 + 1 = 17.
     */
    private static final int maxPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static final int defaultPoolSize = corePoolSize;
    private static final int mixPoolSize = defaultPoolSize;
    /**
     * Default of 8192 bytes; applyBuilder replaces it only with builder values above 1024.
     */
    private static int writeBufferSize = 8192;
    private static final List<DownloadEventListener> downloadListeners = new ArrayList<>();
    private static volatile DnsLookup downloadDns;
    private static volatile DnsLookup dnsResolver;
    /**
     * Overwritten by every applyBuilder call, unlike most settings, which keep their old value
     * when the builder leaves them unset.
     */
    private static boolean autoRefreshUnsuccessTask = true;
    private static boolean needDownloadSuccessCheck = false;
    /**
     * Set to true only at the very end of initialize, still inside the class lock, so a true value
     * means every default is already in place.
     */
    private static volatile boolean initialized = false;

    /**
     * Keeps the class from being instantiated, since all state is static.
     */
    private Downloader2() {
    }

    /**
     * Creates the default TtNetHandler.Impl on first use unless a builder installed one; volatile
     * plus the second null check under the lock ensures only one instance is ever published.
     */
    public static TtNetHandler getTtNetHandler() {
        if (ttNetHandler == null) {
            synchronized (Downloader2.class) {
                if (ttNetHandler == null) {
                    ttNetHandler = new TtNetHandler.Impl();
                }
            }
        }

        return ttNetHandler;
    }

    /**
     * Not synchronized itself; initialize calls it under the class lock. If appContext is still
     * null or registration throws, the error is only printed and receiverRegistered stays false,
     * so a later call can try again with the same receiver object.
     */
    private static void registerReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
        }

        if (!receiverRegistered) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{65488, 177, 190, 180, 162, 191, 185, 180, 254, 190, 181, 164, 254, 179, 191, 190, 190, 254, 147, 159, 158, 158, 149, 147, 132, 153, 134, 153, 132, 137, 143, 147, 152, 145, 158, 151, 149}));
                appContext.registerReceiver(downloadReceiver, intentFilter);
                receiverRegistered = true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
    }

    /**
     * Uses the same class monitor as the locked blocks; after success the flag is cleared, so a
     * later registerReceiver call registers the same receiver again.
     */
    public static synchronized void unregisterReceiver() {
        try {
            if (receiverRegistered && downloadReceiver != null && appContext != null) {
                appContext.unregisterReceiver(downloadReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null unless a builder supplied a launch handler through setSdkMonitor.
     */
    public static SdkMonitor getSdkMonitor() {
        return sdkMonitor;
    }

    /**
     * Without a frequent pool from the builder, frequent tasks share the default pool.
     */
    public static ExecutorService getMixFrequentExecutor() {
        return frequentExecutor != null ? frequentExecutor : getDefaultExecutor();
    }

    /**
     * Without an apk pool from the builder, apk tasks share the default pool.
     */
    public static ExecutorService getMixApkExecutor() {
        return apkExecutor != null ? apkExecutor : getDefaultExecutor();
    }

    // 1: custom service only, 2: default service only, 3: custom then default, otherwise default then custom
    private static int[] getRetryOrder(int retryWorkOnError) {
        // Each returned element selects a back end: openConnectionOnce and executeHttpRequest use
        // the custom one (getHttpService or getConnectionFactory) for 1 and the default one for 0.
        // Traced: type 1 gives {0}, default only; type 2 gives {1}, custom only; type 3 gives {0,
        // 1}, default then custom; any other value, such as 0, gives {1, 0}, custom then default.
        switch(retryWorkOnError) {
            case 1:
                return new int[]{0};
            case 2:
                return new int[]{1};
            case 3:
                return new int[]{0, 1};
            default:
                return new int[]{1, 0};
        }
    }

    /**
     * Falls back to a listener that ignores every event, so callers never need a null check; the
     * check is not locked, so two threads racing here may each create one, and either may be kept.
     */
    @NonNull
    public static MonitorListener getDownloadMonitorListener() {
        if (downloadMonitorListener == null) {
            downloadMonitorListener = new MonitorListener() {
                @Override
                public void onDownloadEvent(int event, String err, JSONObject ext) {
                }

                @Override
                public void onAdEvent(int event, String err, JSONObject ext) {
                }
            };
        }

        return downloadMonitorListener;
    }

    /**
     * Core and maximum size are both defaultPoolSize and the LinkedBlockingQueue is unbounded, so
     * extra tasks wait in the queue instead of adding threads. allowCoreThreadTimeOut lets even
     * core threads exit after 15 idle seconds; if that call throws, the error is printed and the
     * pool is still installed.
     */
    public static ExecutorService getDefaultExecutor() {
        if (defaultExecutor == null) {
            synchronized (Downloader2.class) {
                if (defaultExecutor == null) {
                    ThreadPoolExecutor executor = new PoolListener(defaultPoolSize, defaultPoolSize, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{15328, 164, 143, 151, 142, 140, 143, 129, 132, 180, 136, 146, 133, 129, 132, 176, 143, 143, 140, 205, 141, 137, 152, 205, 134, 137, 152, 133, 132}), true));
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    defaultExecutor = executor;
                }
            }
        }

        return defaultExecutor;
    }

    /**
     * There is no separate IO pool by default; without a builder value, IO work shares the CPU
     * pool.
     */
    public static ExecutorService getIoExecutor() {
        return ioExecutor != null ? ioExecutor : getCpuExecutor();
    }

    /**
     * Same shape as the default pool: corePoolSize fixed threads, unbounded queue and a 15-second
     * idle timeout for core threads.
     */
    public static ExecutorService getCpuExecutor() {
        if (cpuExecutor == null) {
            synchronized (Downloader2.class) {
                if (cpuExecutor == null) {
                    ThreadPoolExecutor executor = new PoolListener(corePoolSize, corePoolSize, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{12441, 221, 246, 238, 247, 245, 246, 248, 253, 205, 241, 235, 252, 248, 253, 201, 246, 246, 245, 180, 250, 233, 236, 180, 255, 240, 225, 252, 253}), true));
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    cpuExecutor = executor;
                }
            }
        }

        return cpuExecutor;
    }

    /**
     * Sized to maxPoolSize, larger than the other pools; on 8 cores, up to 17 chunk tasks run at
     * once and the rest queue.
     */
    public static ExecutorService getChunkExecutor() {
        if (chunkExecutor == null) {
            synchronized (Downloader2.class) {
                if (chunkExecutor == null) {
                    ThreadPoolExecutor executor = new PoolListener(maxPoolSize, maxPoolSize, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{7716, 96, 75, 83, 74, 72, 75, 69, 64, 112, 76, 86, 65, 69, 64, 116, 75, 75, 72, 9, 71, 76, 81, 74, 79, 9, 66, 77, 92, 65, 64}), true));
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    chunkExecutor = executor;
                }
            }
        }

        return chunkExecutor;
    }

    /**
     * Uses mixPoolSize, which equals corePoolSize; runOnWorkerExecutor sends main-thread work
     * here.
     */
    public static ExecutorService getDbExecutor() {
        if (dbExecutor == null) {
            synchronized (Downloader2.class) {
                if (dbExecutor == null) {
                    ThreadPoolExecutor executor = new PoolListener(mixPoolSize, mixPoolSize, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{39096, 252, 215, 207, 214, 212, 215, 217, 220, 236, 208, 202, 221, 217, 220, 232, 215, 215, 212, 149, 220, 218, 149, 222, 209, 192, 221, 220}), true));
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    dbExecutor = executor;
                }
            }
        }

        return dbExecutor;
    }

    /**
     * A single worker thread, so tasks from scheduleTask run one after another, and a long task
     * delays the ones due after it.
     */
    public static ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (Downloader2.class) {
                if (scheduledExecutor == null) {
                    scheduledExecutor = new ScheduledPoolExecutor(1, new NamedThreadFactory(decrypt_string.decrypt(new int[]{19953, 181, 158, 134, 159, 157, 158, 144, 149, 165, 153, 131, 148, 144, 149, 161, 158, 158, 157, 220, 162, 146, 153, 148, 149, 132, 157, 148}), true));
                }
            }
        }

        return scheduledExecutor;
    }

    /**
     * Returns the builder's calculator if one was set, or a RetryDelayCalculatorImpl created on
     * first use.
     */
    public static RetryDelayCalculator getRetryDelayCalculator() {
        if (retryDelayCalculator == null) {
            synchronized (Downloader2.class) {
                if (retryDelayCalculator == null) {
                    retryDelayCalculator = new RetryDelayCalculatorImpl();
                }
            }
        }

        return retryDelayCalculator;
    }

    /**
     * Copies only the values the builder actually set (non-null or non-zero), so a second builder
     * leaves earlier settings in place. Two settings behave differently: autoRefreshUnsuccessTask
     * is always overwritten, and downloadInMultiProcess can only be switched on. Several builder
     * getters feed setters with other names, for example getChunkCntCalculator into setRetryPolicy
     * and getHeadHttpService into setConnectionFactory.
     */
    private static void applyBuilder(DownloaderBuilder builder) {
        if (builder != null) {
            if (builder.getContext() != null) {
                setContext(builder.getContext());
            }

            if (builder.getDownloadCache() != null) {
                setDownloadCache(builder.getDownloadCache());
            }

            if (builder.getIdGenerator() != null) {
                setCacheSetting(builder.getIdGenerator());
            }

            if (builder.getChunkCntCalculator() != null) {
                setRetryPolicy(builder.getChunkCntCalculator());
            }

            if (builder.getNotificationClickCallback() != null) {
                setDownloadListener(builder.getNotificationClickCallback());
            }

            // A negative size passes this check, but setMaxDownloadPoolSize ignores values that
            // are not positive.
            if (builder.getMaxDownloadPoolSize() != 0) {
                setMaxDownloadPoolSize(builder.getMaxDownloadPoolSize());
            }

            if (builder.getHttpService() != null) {
                setHttpService(builder.getHttpService());
            }

            if (builder.getHeadHttpService() != null) {
                setConnectionFactory(builder.getHeadHttpService());
            }

            if (builder.getDownloadLaunchHandler() != null) {
                setSdkMonitor(builder.getDownloadLaunchHandler());
            }

            if (builder.getCPUThreadExecutor() != null) {
                setCpuExecutor(builder.getCPUThreadExecutor());
            }

            if (builder.getIOThreadExecutor() != null) {
                setIoExecutor(builder.getIOThreadExecutor());
            }

            if (builder.getMixDefaultDownloadExecutor() != null) {
                setMixDefaultDownloadExecutor(builder.getMixDefaultDownloadExecutor());
            }

            if (builder.getMixFrequentDownloadExecutor() != null) {
                setMixFrequentDownloadExecutor(builder.getMixFrequentDownloadExecutor());
            }

            if (builder.getMixApkDownloadExecutor() != null) {
                setMixApkDownloadExecutor(builder.getMixApkDownloadExecutor());
            }

            if (builder.getDBThreadExecutor() != null) {
                setDbExecutor(builder.getDBThreadExecutor());
            }

            if (builder.getChunkThreadExecutor() != null) {
                setChunkExecutor(builder.getChunkThreadExecutor());
            }

            if (builder.getOkHttpDispatcherExecutor() != null) {
                setOkHttpExecutor(builder.getOkHttpDispatcherExecutor());
            }

            // setDownloadCompleteHandlers adds these only while the shared list is still empty, so
            // a later builder's handlers do not replace the first set.
            if (!builder.getDownloadCompleteHandlers().isEmpty()) {
                setDownloadCompleteHandlers(builder.getDownloadCompleteHandlers());
            }

            if (builder.getMonitorConfig() != null) {
                downloadMonitorConfig = builder.getMonitorConfig();
            }

            // For example, a builder value of 512 is ignored and 8192 stays, while 4096 is used.
            if (builder.getWriteBufferSize() > 1024) {
                writeBufferSize = builder.getWriteBufferSize();
            }

            if (builder.getChunkAdjustCalculator() != null) {
                setChunkStrategy(builder.getChunkAdjustCalculator());
            }

            if (builder.isDownloadInMultiProcess()) {
                downloadInMultiProcess = true;
            }

            if (builder.getDownloadExpSwitch() != 0) {
                downloadExpSwitch = builder.getDownloadExpSwitch();
            }

            if (builder.getDownloadSetting() != null) {
                setMonitorConfig(builder.getDownloadSetting());
            }

            if (builder.getDownloadDns() != null) {
                downloadDns = builder.getDownloadDns();
            }

            // Runs after the plain HTTP service and connection factory steps, so an installed
            // TTNet handler overrides them. When the handler is disabled the default OkHttp back
            // ends are used as the custom ones; a null from the handler leaves the previous value,
            // because both setters ignore null.
            if (builder.getTTNetHandler() != null) {
                ttNetHandler = builder.getTTNetHandler();
                if (ttNetHandler.isEnabled()) {
                    setHttpService(ttNetHandler.getHttpService());
                    setConnectionFactory(ttNetHandler.getConnectionFactory());
                } else {
                    setHttpService(getDefaultHttpService());
                    setConnectionFactory(getDefaultConnectionFactory());
                }
            }

            // Runs unconditionally, unlike the steps above.
            setAutoRefreshUnsuccessTask(builder.needAutoRefreshUnSuccessTask());
            if (builder.getDownloadMonitorListener() != null) {
                setDownloadMonitorListener(builder.getDownloadMonitorListener());
            }

        }
    }

    /**
     * Returns the builder's cache or a DownloadCacheImpl created on first use; initialize fills
     * the same field when it is still empty.
     */
    public static DownloadCache getDownloadCache() {
        if (downloadCache == null) {
            synchronized (Downloader2.class) {
                if (downloadCache == null) {
                    downloadCache = new DownloadCacheImpl();
                }
            }
        }

        return downloadCache;
    }

    /**
     * Holds the KeyHashCalculator that getDownloadId uses to turn a key and save path into a
     * numeric id.
     */
    public static KeyHashCalculator getDownloadCacheSetting() {
        if (cacheSetting == null) {
            synchronized (Downloader2.class) {
                if (cacheSetting == null) {
                    cacheSetting = new KeyHashGenerator();
                }
            }
        }

        return cacheSetting;
    }

    /**
     * Falls back to a DownloadQueueImpl; no setter replaces it, so the first instance created is
     * kept.
     */
    public static BaseDownloadManager getDownloadManager() {
        if (downloadManager == null) {
            synchronized (Downloader2.class) {
                if (downloadManager == null) {
                    downloadManager = new DownloadQueueImpl();
                }
            }
        }

        return downloadManager;
    }

    public static ChunkStrategy getChunkStrategy() {
        if (chunkStrategy == null) {
            synchronized (Downloader2.class) {
                if (chunkStrategy == null) {
                    chunkStrategy = new ChunkStrategyImpl();
                }
            }
        }

        return chunkStrategy;
    }

    /**
     * Holds whatever the builder passed as its chunk count calculator, or a RetryCountPolicy when
     * none was given.
     */
    public static RetryPolicy getRetryPolicy() {
        if (retryPolicy == null) {
            synchronized (Downloader2.class) {
                if (retryPolicy == null) {
                    retryPolicy = new RetryCountPolicy();
                }
            }
        }

        return retryPolicy;
    }

    /**
     * Resolves host names with OkHttp's system DNS; it is separate from getDownloadDns, which
     * stays null unless a builder sets it.
     */
    public static DnsLookup getDnsResolver() {
        if (dnsResolver == null) {
            synchronized (Downloader2.class) {
                if (dnsResolver == null) {
                    dnsResolver = new DnsLookup() {
                        @Override
                        public List<InetAddress> lookup(String host) throws UnknownHostException {
                            return Dns.SYSTEM.lookup(host);
                        }
                    };
                }
            }
        }

        return dnsResolver;
    }

    /**
     * Returns a DownloadServiceStarter when no other delegate was stored; initialize fills the
     * same field.
     */
    public static DownloadServiceDelegate getChunkCntCalculator() {
        if (chunkCntCalculator == null) {
            synchronized (Downloader2.class) {
                if (chunkCntCalculator == null) {
                    chunkCntCalculator = new DownloadServiceStarter();
                }
            }
        }

        return chunkCntCalculator;
    }

    /**
     * setDownloadSetting must have been called first, because the delegate comes from
     * downloadSetting. Once a non-null delegate is cached, a later setDownloadSetting does not
     * change it; a null delegate is asked for again on the next call.
     */
    public static DownloadServiceDelegate getMonitorDelegate() {
        if (monitorDelegate == null) {
            synchronized (Downloader2.class) {
                if (monitorDelegate == null) {
                    monitorDelegate = downloadSetting.getDelegate();
                }
            }
        }

        return monitorDelegate;
    }

    /**
     * Built once from createDefaultOkHttpBuilder and then reused, so an okHttpExecutor set after
     * the first call does not reach this client.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (Downloader2.class) {
                if (okHttpClient == null) {
                    okHttpClient = createDefaultOkHttpBuilder().build();
                }
            }
        }

        return okHttpClient;
    }

    /**
     * Returns a fresh builder on each call so callers can change it before building. Only when an
     * OkHttp executor was set does the dispatcher run on it; otherwise OkHttp's own dispatcher
     * pool is used.
     */
    public static OkHttpClient.Builder createDefaultOkHttpBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write time out after 30000 ms each, failed connections are retried,
        // redirects are followed, and only HTTP/1.1 is offered.
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).writeTimeout(30000L, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).followRedirects(true).protocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (okHttpExecutor != null) {
            builder.dispatcher(new Dispatcher(okHttpExecutor));
        }

        return builder;
    }

    /**
     * Locked so a reader sees the value applyBuilder wrote under the class lock; writeBufferSize
     * itself is not volatile.
     */
    public static synchronized int getWriteBufferSize() {
        return writeBufferSize;
    }

    public static int getDownloadExpSwitch() {
        return downloadExpSwitch;
    }

    public static DownloadHandler getDownloadConfig() {
        return downloadConfig;
    }

    /**
     * Returns DownloadConstants.defaultSettings when no MonitorConfig is set or it returns null
     * JSON, so callers never get null.
     */
    @NonNull
    public static JSONObject getGlobalSettings() {
        return monitorConfig != null && monitorConfig.getSettingsJson() != null ? monitorConfig.getSettingsJson() : DownloadConstants.defaultSettings;
    }

    /**
     * Creates the OkHttpConnectionFactory used as the default back end by executeHttpRequest and
     * by a disabled TTNet handler.
     */
    public static HttpConnectionFactory getDefaultConnectionFactory() {
        if (defaultConnectionFactory == null) {
            synchronized (Downloader2.class) {
                if (defaultConnectionFactory == null) {
                    defaultConnectionFactory = new OkHttpConnectionFactory();
                }
            }
        }

        return defaultConnectionFactory;
    }

    /**
     * Only a builder sets this, so it is null otherwise.
     */
    public static DnsLookup getDownloadDns() {
        return downloadDns;
    }

    /**
     * Returns the custom factory only, with no fallback to the default one.
     */
    public static HttpConnectionFactory getConnectionFactory() {
        return connectionFactory;
    }

    private static void setAutoRefreshUnsuccessTask(boolean autoRefreshUnsuccessTask) {
        Downloader2.autoRefreshUnsuccessTask = autoRefreshUnsuccessTask;
    }

    public static boolean isAutoRefreshUnsuccessTask() {
        return autoRefreshUnsuccessTask;
    }

    /**
     * Null unless a builder supplied a monitor config.
     */
    public static synchronized DownloadMonitorConfig getDownloadMonitorConfig() {
        return downloadMonitorConfig;
    }

    /**
     * Null until setDownloadSetting is called; checkStatus reports exactly this.
     */
    public static Provider getDownloadSetting() {
        return downloadSetting;
    }

    /**
     * Null unless set through setReserveWifiListener.
     */
    public static ReserveWifiStatusListener getReserveWifiListener() {
        return reserveWifiListener;
    }

    /**
     * Returns the shared list itself, not a copy; the lock covers only the read, so a caller
     * iterating it must hold the list's monitor while doing so.
     */
    public static List<DownloadProcessCallback> getTaskListeners() {
        synchronized(taskListeners) {
            return taskListeners;
        }
    }

    /**
     * Null listeners are ignored, but duplicates are added again, unlike addDownloadListener.
     */
    public static void addTaskListener(DownloadProcessCallback listener) {
        if (listener != null) {
            synchronized(taskListeners) {
                taskListeners.add(listener);
            }
        }
    }

    /**
     * The contains check and the add run under one lock, so a listener is never added twice.
     */
    public static void addDownloadListener(DownloadEventListener listener) {
        synchronized(downloadListeners) {
            if (listener != null && !downloadListeners.contains(listener)) {
                downloadListeners.add(listener);
            }

        }
    }

    /**
     * A listener not in the list, or null, leaves the list unchanged.
     */
    public static void removeDownloadListener(DownloadEventListener listener) {
        synchronized(downloadListeners) {
            if (listener != null && downloadListeners.contains(listener)) {
                downloadListeners.remove(listener);
            }

        }
    }

    /**
     * Runs each callback while holding the list lock, in insertion order; a START or FINISH event
     * reaches every listener present, and any other phase calls nothing. Listeners must not add or
     * remove download listeners from inside onStart or onFinish on the same thread, because the
     * lock is reentrant and the list is being iterated.
     */
    public static void notifyDownloadListeners(ListenerPhase event) {
        synchronized(downloadListeners) {
            for (DownloadEventListener listener : downloadListeners) {
                if (listener != null) {
                    if (event == ListenerPhase.START) {
                        listener.onStart();
                    } else if (event == ListenerPhase.FINISH) {
                        listener.onFinish();
                    }
                }
            }

            // Listeners are notified of the finish phase only once
            if (event == ListenerPhase.FINISH) {
                downloadListeners.clear();
            }

        }
    }

    /**
     * Passes the task and status to each non-null listener's onTaskEvent under the list lock, in
     * list order.
     */
    public static void notifyTaskListeners(DownloadTask task, int status) {
        synchronized(downloadTaskListeners) {
            for (DownloadTaskListener listener : downloadTaskListeners) {
                if (listener != null) {
                    listener.onTaskEvent(task, status);
                }
            }

        }
    }

    /**
     * Same walk as notifyTaskListeners, but calls onTaskSecondaryEvent.
     */
    public static void notifyTaskListenersAlt(DownloadTask task, int status) {
        synchronized (downloadTaskListeners) {
            for (DownloadTaskListener listener : downloadTaskListeners) {
                if (listener != null) {
                    listener.onTaskSecondaryEvent(task, status);
                }
            }

        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns only the custom service and may be null; openConnectionOnce throws BaseException
     * 1022 for service type 1 when it is.
     */
    public static IDownloadHttpService getHttpService() {
        return httpService;
    }

    /**
     * The OkHttpDownloadService created here serves service type 0 in openConnectionOnce and the
     * disabled TTNet case in applyBuilder.
     */
    public static IDownloadHttpService getDefaultHttpService() {
        if (defaultHttpService == null) {
            synchronized (Downloader2.class) {
                if (defaultHttpService == null) {
                    defaultHttpService = new OkHttpDownloadService();
                }
            }
        }

        return defaultHttpService;
    }

    /**
     * Only the first call does any work; later calls log a warning and ignore their builder, and
     * applyBuilderSync is the way to apply one afterwards. The order matters: the builder goes
     * first so its values win, then every still-empty component gets a default, the pool size is
     * clamped, the receiver is registered, and initialized is set last.
     */
    static void initialize(DownloaderBuilder builder) {
        synchronized (Downloader2.class) {
            if (initialized) {
                Logger2.warn(decrypt_string.decrypt(new int[]{64905, 205, 230, 254, 231, 229, 230, 232, 237, 202, 230, 228, 249, 230, 231, 236, 231, 253, 196, 232, 231, 232, 238, 236, 251}), decrypt_string.decrypt(new int[]{57545, 170, 166, 164, 185, 166, 167, 172, 167, 189, 233, 161, 168, 186, 233, 160, 167, 160, 189}));
            } else {
                // Captured before applyBuilder so the check below can tell whether this builder,
                // rather than one applied earlier, switched multi-process mode on.
                boolean isDownloadInMultiProcess = downloadInMultiProcess;
                // Supplies appContext through setContext, which registerReceiver and the
                // environment preparation below depend on.
                applyBuilder(builder);
                if (downloadCache == null) {
                    downloadCache = new DownloadCacheImpl();
                }

                if (chunkCntCalculator == null) {
                    chunkCntCalculator = new DownloadServiceStarter();
                }

                // Skipped when no Provider is set yet; getMonitorDelegate fetches the delegate
                // later in that case.
                if (monitorDelegate == null && downloadSetting != null) {
                    monitorDelegate = downloadSetting.getDelegate();
                }

                if (cacheSetting == null) {
                    cacheSetting = new KeyHashGenerator();
                }

                if (downloadManager == null) {
                    downloadManager = new DownloadQueueImpl();
                }

                if (chunkStrategy == null) {
                    chunkStrategy = new ChunkStrategyImpl();
                }

                if (retryPolicy == null) {
                    retryPolicy = new RetryCountPolicy();
                }

                if (retryDelayCalculator == null) {
                    retryDelayCalculator = new RetryDelayCalculatorImpl();
                }

                // Example on 8 cores, where corePoolSize is 9: a builder value of 20 or 0 becomes
                // 9, while 4 stays 4.
                if (maxDownloadPoolSize <= 0 || maxDownloadPoolSize > corePoolSize) {
                    maxDownloadPoolSize = corePoolSize;
                }

                registerReceiver();
                // When this builder newly enabled multi-process mode and the code runs outside the
                // main process, the download service is started instead of preparing the
                // environment here. Otherwise the preparation runs on the IO pool when called from
                // the main thread, or inline on the caller's thread.
                if (downloadInMultiProcess && !isDownloadInMultiProcess && !DownloadUtils.isMainProcess()) {
                    DownloadServiceStarter.obtain(true).startService();
                } else if (DownloadUtils.isMainThread()) {
                    ExecutorService ioExecutor = getIoExecutor();
                    if (ioExecutor != null) {
                        ioExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Context context = getAppContext();
                                if (context != null) {
                                    DownloadUtils.prepareEnvironment(context);
                                }

                            }
                        });
                    }
                } else {
                    Context downloadContext = getAppContext();
                    if (downloadContext != null) {
                        DownloadUtils.prepareEnvironment(downloadContext);
                    }
                }

                // Fills the SDK label constants only when they are still empty, before the
                // initialized flag becomes visible.
                initDefaultConstants();
                initialized = true;
            }

        }
    }

    /**
     * Only the first non-null context is kept; it is reduced to the application context and also
     * starts ForegroundMonitor, so that monitor is started once per process.
     */
    public static synchronized void setContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
            ForegroundMonitor.getInstance().init(appContext);
        }

    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    /**
     * Applies a builder under the class lock even after initialization, but does not fill
     * defaults, clamp the pool size or register the receiver as initialize does.
     */
    static synchronized void applyBuilderSync(DownloaderBuilder builder) {
        applyBuilder(builder);
    }

    /**
     * A null listener is ignored. When the cache is the built-in DownloadCacheImpl, it is told to
     * pick up the new listener straight away.
     */
    public static synchronized void setDownloadListener(DownloadCallbackListener listener) {
        if (listener != null) {
            downloadListener = listener;
            if (downloadCache instanceof DownloadCacheImpl) {
                ((DownloadCacheImpl)downloadCache).refreshDownloadListener();
            }
        }

    }

    public static synchronized DownloadCallbackListener getNotificationClickCallback() {
        return downloadListener;
    }

    /**
     * Uses the task key, or the URL when the key is null or empty, and hashes it with the save
     * path. For example, a task with an empty key and URL u saved at p gets the same id as
     * getDownloadId(u, p). A null info gives 0.
     */
    public static int getDownloadId(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return 0;
        } else {
            String id = downloadInfo.getTaskKey();
            if (TextUtils.isEmpty(id)) {
                id = downloadInfo.getUrl();
            }

            return getDownloadId(id, downloadInfo.getSavePath());
        }
    }

    /**
     * getDownloadCacheSetting creates a KeyHashGenerator when none exists, so the hash comes from
     * the builder's calculator or that default.
     */
    public static int getDownloadId(String url, String path) {
        KeyHashCalculator setting = getDownloadCacheSetting();
        return setting == null ? 0 : setting.computeKeyHash(url, path);
    }

    public static void setReserveWifiListener(ReserveWifiStatusListener listener) {
        reserveWifiListener = listener;
    }

    public static void setDownloadMonitorListener(MonitorListener l) {
        downloadMonitorListener = l;
    }

    /**
     * Unlike applyBuilder, this can also switch multi-process mode off.
     */
    public static synchronized void setAllowDownloadInMultiProcess(boolean allow) {
        downloadInMultiProcess = allow;
    }

    public static synchronized boolean isDownloadInMultiProcess() {
        return downloadInMultiProcess;
    }

    /**
     * The global setting wins when present; needDownloadSuccessCheck only supplies the default of
     * 1 or 0. For example, with no setting and the flag true the result is 1 > 0, true, while a
     * stored 0 gives false whatever the flag is.
     */
    public static boolean isDownloadSuccessCheckEnabled() {
        return DownloadSettings.getGlobal().optInt(decrypt_string.decrypt(new int[]{23087, 92, 88, 70, 91, 76, 71, 112, 65, 64, 91, 112, 78, 90, 91, 64, 112, 77, 64, 64, 91, 112, 92, 74, 93, 89, 70, 76, 74}), needDownloadSuccessCheck ? 1 : 0) > 0;
    }

    public static synchronized boolean isHttpServiceSet() {
        return hasHttpService;
    }

    /**
     * Starts DownloadHandleService with a fixed action through the app context, and outside the
     * main process also starts the download service through DownloadServiceStarter. setContext
     * must have run first; if the start throws, the flag is cleared so a later call retries.
     */
    public static void startDownloadHandleService() {
        synchronized (Downloader2.class) {
            if (!handleServiceStarted) {
                handleServiceStarted = true;

                try {
                    Intent intent = new Intent(getAppContext(), DownloadHandleService.class);
                    intent.setAction(decrypt_string.decrypt(new int[]{28725, 86, 90, 88, 27, 70, 70, 27, 84, 91, 81, 71, 90, 92, 81, 27, 81, 90, 66, 91, 89, 90, 84, 81, 80, 71, 27, 84, 86, 65, 92, 90, 91, 27, 120, 96, 121, 97, 124, 106, 101, 103, 122, 118, 112, 102, 102, 106, 123, 122, 97, 124, 115, 108}));
                    getAppContext().startService(intent);
                    boolean downloadInMainProcess = DownloadUtils.isMainProcess();
                    if (!downloadInMainProcess) {
                        DownloadServiceStarter.obtain(true).startService();
                    }
                } catch (Throwable throwable) {
                    handleServiceStarted = false;
                    throwable.printStackTrace();
                }

            }
        }
    }

    /**
     * Where loading the stored downloads stands (DownloadCacheImpl sets it).
     */
    public static void setDbInitStatus(DbInitStatus status) {
        dbInitStatus = status;
    }

    public static List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    /**
     * The empty check runs before the lock is taken, and handlers are appended only while the list
     * is empty, so the first non-empty set stays.
     */
    private static void setDownloadCompleteHandlers(List<DownloadCompleteHandler> handlers) {
        if (downloadCompleteHandlers.isEmpty()) {
            synchronized(downloadCompleteHandlers) {
                downloadCompleteHandlers.addAll(handlers);
            }
        }

    }

    /**
     * Logs the new provider and stores it without resetting monitorDelegate, so a delegate cached
     * from an earlier provider stays in use.
     */
    public static void setDownloadSetting(Provider downloadSetting) {
        String msg = decrypt_string.decrypt(new int[]{53575, 52, 34, 51, 14, 41, 35, 34, 55, 34, 41, 35, 34, 41, 51, 20, 34, 53, 49, 46, 36, 34, 4, 53, 34, 38, 51, 40, 53, 125, 125, 36, 53, 34, 38, 51, 40, 53, 122}) + downloadSetting;
        Logger2.debug(decrypt_string.decrypt(new int[]{32652, 251, 230, 232}), msg);

        Downloader2.downloadSetting = downloadSetting;
    }

    /**
     * Zero and negative sizes are ignored, leaving the earlier value for initialize to clamp.
     */
    private static void setMaxDownloadPoolSize(int poolSize) {
        if (poolSize > 0) {
            maxDownloadPoolSize = poolSize;
        }

    }

    /**
     * Tells DownloadSettings the global settings changed, so readers of getGlobalSettings get the
     * new JSON; passing null falls back to DownloadConstants.defaultSettings.
     */
    public static void setMonitorConfig(MonitorConfig downloadMonitorConfig) {
        monitorConfig = downloadMonitorConfig;
        DownloadSettings.onGlobalSettingsChanged();
    }

    /**
     * A null service never clears an existing one, but hasHttpService is still recomputed from the
     * current field.
     */
    public static void setHttpService(IDownloadHttpService service) {
        if (service != null) {
            httpService = service;
        }

        hasHttpService = httpService != null;
    }

    /**
     * A null factory leaves the previous one in place; there is no way to clear it here.
     */
    public static void setConnectionFactory(HttpConnectionFactory factory) {
        if (factory != null) {
            connectionFactory = factory;
        }

    }

    /**
     * Once a pool is set here, getDefaultExecutor returns it and never builds its own.
     */
    private static void setMixDefaultDownloadExecutor(ExecutorService executor) {
        if (executor != null) {
            defaultExecutor = executor;
        }

    }

    private static void setMixFrequentDownloadExecutor(ExecutorService executor) {
        if (executor != null) {
            frequentExecutor = executor;
        }

    }

    private static void setMixApkDownloadExecutor(ExecutorService executor) {
        if (executor != null) {
            apkExecutor = executor;
        }

    }

    private static void setCpuExecutor(ExecutorService executor) {
        if (executor != null) {
            cpuExecutor = executor;
        }

    }

    private static void setIoExecutor(ExecutorService executor) {
        if (executor != null) {
            ioExecutor = executor;
        }

    }

    /**
     * Read only by createDefaultOkHttpBuilder, so it must be set before the first getOkHttpClient
     * call to reach the shared client.
     */
    public static void setOkHttpExecutor(ExecutorService executor) {
        if (executor != null) {
            okHttpExecutor = executor;
        }

    }

    /**
     * Replaces the pool getChunkExecutor would otherwise build; a null argument keeps the current
     * one.
     */
    public static void setChunkExecutor(ExecutorService executor) {
        if (executor != null) {
            chunkExecutor = executor;
        }

    }

    private static void setDbExecutor(ExecutorService executor) {
        if (executor != null) {
            dbExecutor = executor;
        }

    }

    /**
     * Called from applyBuilder before initialize fills defaults, so a builder's cache takes the
     * place of DownloadCacheImpl.
     */
    private static void setDownloadCache(DownloadCache cache) {
        if (cache != null) {
            downloadCache = cache;
        }

    }

    private static void setCacheSetting(KeyHashCalculator cacheSettting) {
        if (cacheSettting != null) {
            cacheSetting = cacheSettting;
        }

    }

    /**
     * The parameter shadows the field, so the assignment names the class explicitly.
     */
    private static void setSdkMonitor(SdkMonitor sdkMonitor) {
        if (sdkMonitor != null) {
            Downloader2.sdkMonitor = sdkMonitor;
        }

    }

    private static void setChunkStrategy(ChunkStrategy chunkStrategy) {
        if (chunkStrategy != null) {
            Downloader2.chunkStrategy = chunkStrategy;
        }

    }

    private static void setRetryPolicy(RetryPolicy retryPolicy) {
        if (retryPolicy != null) {
            Downloader2.retryPolicy = retryPolicy;
        }

    }

    /**
     * Null is ignored, so once a handler is set it can be replaced but not removed.
     */
    public static void setDownloadConfig(DownloadHandler downloadConfig) {
        if (downloadConfig != null) {
            Downloader2.downloadConfig = downloadConfig;
        }

    }

    /**
     * Only the fallback for isDownloadSuccessCheckEnabled; a value in the global settings takes
     * precedence.
     */
    public static void setNeedDownloadSuccessCheck(boolean need) {
        needDownloadSuccessCheck = need;
    }

    /**
     * Runs only while the label is empty, setting the label and its upper-case copy together, so
     * later calls keep a label already set elsewhere.
     */
    public static void initDefaultConstants() {
        if (TextUtils.isEmpty(DownloadConstants.sdkLabel)) {
            DownloadConstants.sdkLabel = decrypt_string.decrypt(new int[]{10441, 166, 185, 185, 166});
            DownloadConstants.sdkLabelUpper = DownloadConstants.sdkLabel.toUpperCase();
        }
    }

    /**
     * Off the main thread the runnable runs at once on the caller's thread; from the main thread
     * it is queued on the DB pool. A null runnable is ignored.
     */
    public static void runOnWorkerExecutor(Runnable runnable) {
        if (runnable != null) {
            if (!DownloadUtils.isMainThread()) {
                runnable.run();
            } else {
                getDbExecutor().execute(runnable);
            }

        }
    }

    public static void runOnIoExecutor(Runnable runnable) {
        runOnIoExecutor(runnable, false);
    }

    /**
     * The runnable runs inline only when force is true and the caller is off the main thread; in
     * every other case it is queued on the IO pool, which falls back to the CPU pool.
     */
    public static void runOnIoExecutor(Runnable runnable, boolean force) {
        if (runnable != null) {
            if (force && !DownloadUtils.isMainThread()) {
                runnable.run();
            } else {
                getIoExecutor().execute(runnable);
            }

        }
    }

    public static void runOnCpuExecutor(Runnable runnable) {
        runOnCpuExecutor(runnable, false);
    }

    /**
     * Same rule as runOnIoExecutor, but queued on the CPU pool.
     */
    public static void runOnCpuExecutor(Runnable runnable, boolean force) {
        if (runnable != null) {
            if (force && !DownloadUtils.isMainThread()) {
                runnable.run();
            } else {
                getCpuExecutor().execute(runnable);
            }

        }
    }

    /**
     * The delay is counted in the given unit, not always milliseconds. A null runnable returns
     * null instead of a Future.
     */
    public static Future scheduleTask(Runnable runnable, long delayMillis, TimeUnit unit) {
        return runnable != null ? getScheduledExecutor().schedule(runnable, delayMillis, unit) : null;
    }

    /**
     * Logs whether a Provider is set and returns true only after setDownloadSetting was given a
     * non-null one.
     */
    public static boolean checkStatus() {
        String msg = decrypt_string.decrypt(new int[]{55857, 66, 68, 65, 65, 94, 67, 69, 124, 68, 93, 69, 88, 97, 67, 94, 82, 11, 11, 12}) + (downloadSetting != null);
        Logger2.debug(decrypt_string.decrypt(new int[]{20509, 106, 119, 121}), msg);

        return downloadSetting != null;
    }

    /**
     * Passes service type 0, which getRetryOrder turns into {1, 0}: the custom connection factory
     * first, then the default, without timing reports.
     */
    public static HttpResponse2 executeRequest(String url, List<ResourceKey> headers) throws Exception {
        return executeRequestWithRetry(url, headers, 0, false, null);
    }

    /**
     * Passes no IP and type 0, so multiIp decides the order: false tries only the custom service,
     * true tries the custom service and then the default one.
     */
    public static HttpConnection openConnection(boolean multiIp, int i, String url, List<ResourceKey> headers) throws Exception {
        return openConnection(multiIp, i, url, null, headers, 0, false, null);
    }

    /**
     * Picks the back-end order from the IP and multiIp flags, then tries each service in turn. The
     * first non-null connection wins; failures are remembered and the last one is rethrown when no
     * service succeeds.
     */
    public static HttpConnection openConnection(boolean multiIp, int retryCode, String uri, String ip, List<ResourceKey> headers, int httpRetryType, boolean logRetry, DownloadInfo downloadInfo) throws Exception {
        // The IP header is appended to the caller's own list when one is passed, so that list
        // keeps the extra entry after the call; a new list is made only for null.
        if (!TextUtils.isEmpty(ip)) {
            if (headers == null) {
                headers = new ArrayList<>();
            }

            headers.add(new ResourceKey(IP_HEADER, ip));
            // A fixed IP is only handled by the custom service
            httpRetryType = 1;
        } else if (!multiIp) {
            // Without an IP and with multiIp false, type 2 gives {1}, so only the custom service
            // is tried; with multiIp true the caller's type is kept.
            httpRetryType = 2;
        }

        int[] retryCodeOrder = getRetryOrder(httpRetryType);
        Exception err = null;

        // A service that returns null without throwing is skipped, and err keeps any earlier
        // failure, so that failure can still be rethrown at the end.
        for (int serviceType : retryCodeOrder) {
            try {
                HttpConnection httpConnection = openConnectionOnce(retryCode, uri, ip, headers, serviceType, logRetry, downloadInfo);
                if (httpConnection != null) {
                    return httpConnection;
                }
            } catch (Exception e) {
                err = e;
                // An expired-redownload error for an expired-redownload task whose headers carry
                // the matching header is logged and rethrown at once, skipping the remaining
                // services.
                if (downloadInfo != null && downloadInfo.isExpiredRedownload() && DownloadUtils.isExpiredRedownloadError(err) && DownloadUtils.hasExpiredRedownloadHeader(headers)) {
                    Logger2.debug(decrypt_string.decrypt(new int[]{45240, 220, 219, 217, 219, 208, 130, 130, 208, 204, 204, 200, 152, 221, 192, 219, 221, 200, 204, 209, 215, 214, 152, 139, 136, 140, 148, 152, 204, 208, 202, 215, 207, 152, 221, 192, 219, 221, 200, 209, 204, 215, 214, 148, 152, 214, 215, 204, 152, 202, 221, 204, 202, 193, 152}) + err);
                    throw err;
                }
            }
        }

        // Null is returned only when every service returned null and none threw.
        if (err != null) {
            throw err;
        } else {
            return null;
        }
    }

    /**
     * Type 1 uses the custom service and any other value the default OkHttp service; a missing
     * service throws BaseException 1022 naming the type. With logRetry the elapsed time in
     * milliseconds is reported through DownloadMonitor for the success path and both failure
     * paths.
     */
    private static HttpConnection openConnectionOnce(int retryCode, String uri, String ip, List<ResourceKey> headers, int mIpRetryCode, boolean logRetry, DownloadInfo downloadInfo) throws BaseException, IOException {
        IDownloadHttpService service = mIpRetryCode == 1 ? getHttpService() : getDefaultHttpService();
        if (service == null) {
            throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{64776, 96, 124, 124, 120, 91, 109, 122, 126, 97, 107, 109, 40, 102, 103, 124, 40, 109, 112, 97, 123, 124, 36, 40, 102, 109, 124, 68, 97, 106, 40, 53, 40}) + mIpRetryCode));
        }

        long startTime = 0L;
        HttpConnection httpConnection;
        try {
            if (logRetry) {
                // Taken only when reporting, so startTime stays 0 otherwise and no elapsed time is
                // computed.
                startTime = System.currentTimeMillis();
            }

            httpConnection = service.downloadWithConnection(retryCode, uri, headers);
        } catch (IOException e) {
            if (logRetry) {
                // Reports the failed attempt with a null connection and the IOException, then
                // rethrows it unchanged.
                DownloadMonitor.reportHttpError(null, uri, ip, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{42842, 61, 63, 46}), mIpRetryCode, e, downloadInfo);
            }
            throw e;
        } catch (Throwable t) {
            if (logRetry) {
                // Other failures are reported without an exception object before being rethrown.
                DownloadMonitor.reportHttpError(null, uri, ip, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{42842, 61, 63, 46}), mIpRetryCode, null, downloadInfo);
            }
            throw t;
        }

        if (logRetry) {
            // A successful call is reported too, with the connection, so DownloadMonitor sees
            // every timed attempt.
            DownloadMonitor.reportHttpError(httpConnection, uri, ip, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{12185, 254, 252, 237}), mIpRetryCode, null, downloadInfo);
        }
        return httpConnection;
    }

    /**
     * Same try-in-order loop as openConnection, but with no fixed-IP handling and no early exit:
     * every service in the order is tried until one returns a non-null response.
     */
    public static HttpResponse2 executeRequestWithRetry(String url, List<ResourceKey> headers, int httpRetryType, boolean logRetry, DownloadInfo downloadInfo) throws Exception {
        int[] retryCodeOrder = getRetryOrder(httpRetryType);
        Exception err = null;

        for (int serviceType : retryCodeOrder) {
            try {
                HttpResponse2 httpResponse = executeHttpRequest(url, headers, serviceType, logRetry, downloadInfo);
                if (httpResponse != null) {
                    return httpResponse;
                }
            } catch (Exception e) {
                err = e;
            }
        }

        if (err != null) {
            throw err;
        } else {
            return null;
        }
    }

    /**
     * Type 1 uses the custom connection factory, which may be unset, and any other value uses the
     * default OkHttpConnectionFactory; the reporting mirrors openConnectionOnce, with no IP.
     */
    private static HttpResponse2 executeHttpRequest(String url, List<ResourceKey> headers, int httpRetryType, boolean logRetry, DownloadInfo downloadInfo) throws BaseException, IOException {
        HttpConnectionFactory factory = httpRetryType == 1 ? getConnectionFactory() : getDefaultConnectionFactory();
        if (factory == null) {
            throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{27893, 157, 129, 129, 133, 166, 144, 135, 131, 156, 150, 144, 213, 155, 154, 129, 213, 144, 141, 156, 134, 129, 217, 213, 155, 144, 129, 185, 156, 151, 213, 200, 213}) + httpRetryType));
        }

        long startTime = 0L;
        HttpResponse2 httpResponse;
        try {
            if (logRetry) {
                startTime = System.currentTimeMillis();
            }

            httpResponse = factory.createConnection(url, headers);
        } catch (IOException e) {
            if (logRetry) {
                DownloadMonitor.reportHttpError(null, url, null, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{36556, 164, 169, 173, 168}), httpRetryType, e, downloadInfo);
            }
            throw e;
        } catch (Throwable t) {
            if (logRetry) {
                DownloadMonitor.reportHttpError(null, url, null, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{36556, 164, 169, 173, 168}), httpRetryType, null, downloadInfo);
            }
            throw t;
        }

        if (logRetry) {
            DownloadMonitor.reportHttpError(httpResponse, url, null, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{33714, 218, 215, 211, 214}), httpRetryType, null, downloadInfo);
        }
        return httpResponse;
    }

    /**
     * Provider is what setDownloadSetting stores; its delegate feeds getMonitorDelegate and
     * initialize.
     */
    public interface Provider {
        DownloadServiceDelegate getDelegate();

        /**
         * The callback lets the provider signal through onFallback when it falls back instead of
         * serving the database cache.
         */
        BinderProvider getDbCache(Callback callback);

        IDownloadManager getService();

        interface Callback {
            void onFallback();
        }
    }
}
