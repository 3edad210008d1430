/*
 * Process-wide entry point that wires the ad download stack together and forwards task work to
 * DownloadTaskManager. The first getInstance call builds the holder, and its init stores the app
 * context, starts the downloader, loads cached ad records, and registers the dialog, callback,
 * failure, status, monitor and network listeners with AppDownloadHelper and Downloader2. Calls
 * that change tasks (start, bind, release, flag) are wrapped in Runnables and handed to
 * MainThreadExecutor, while lookups and listener registration run on the calling thread.
 * lastAccessTime records construction time and each touch call.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.common.decrypt_string;
import com.ss.android.download.api.DownloadConfigBuilder;
import com.ss.android.download.api.config.DownloadBuilderProvider;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.listener.DownloadEventListener;
import com.ss.android.downloadad.api.AdLifecycleCallback;
import com.ss.android.downloadad.api.DownloadManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadStatusReporter;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.handler.AppDownloadCallback;
import com.ss.android.downloadlib.handler.DownloadDialogFactory;
import com.ss.android.downloadlib.handler.DownloadEventHandler;
import com.ss.android.downloadlib.handler.DownloadStatusListener;
import com.ss.android.downloadlib.log.MainThreadExecutor;
import com.ss.android.downloadlib.network.DownloadNetworkMonitor;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class DownloadManagerHolder {

    private final DownloadTaskManager taskManager;
    /**
     * Left null until getDownloadManager first asks for it.
     */
    private DownloadManager downloadManager;
    /**
     * Assigned after init, so it is still null while init runs.
     */
    private final AdLifecycleCallback adController;
    private final DownloadConfigBuilder defaultBuilder;
    /**
     * Milliseconds since the epoch, set at construction and by touch, and read back by
     * getLastAccessTime.
     */
    private long lastAccessTime;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed holder.
     */
    private static volatile DownloadManagerHolder instance;

    private DownloadTaskManager getTaskManager() {
        return taskManager;
    }

    public void clearCache() {
        ThreadPoolManager.getInstance().clearDownloadCache();
    }

    public DownloadManager getDownloadManager() {
        // Resolved from DownloadManagerImpl on the first call and reused afterwards.
        if (downloadManager == null) {
            downloadManager = DownloadManagerImpl.getInstance();
        }
        return downloadManager;
    }

    public void touch() {
        this.lastAccessTime = System.currentTimeMillis();
    }

    public String getPrefixKey() {
        return DownloadGlobals.getPrefixKey();
    }

    public AdLifecycleCallback getAdController() {
        return adController;
    }

    /**
     * init runs before adController is assigned, and init must store the app context before its
     * later steps read it back from DownloadGlobals.
     */
    private DownloadManagerHolder(Context context) {
        this.taskManager = DownloadTaskManager.getInstance();
        this.defaultBuilder = new DownloadBuilderImpl();
        this.lastAccessTime = System.currentTimeMillis();
        init(context);
        adController = AdDownloadController2.getInstance();
    }

    /**
     * The context is used only by the call that creates the holder; later calls return the
     * existing instance and ignore their argument.
     */
    public static DownloadManagerHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManagerHolder.class) {
                if (instance == null) {
                    instance = new DownloadManagerHolder(context);
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        // Must come first, because every later step in init except AppDownloadCallback reads the
        // context from DownloadGlobals rather than from the parameter.
        DownloadGlobals.initAppContext(context);
        Downloader.getInstance(DownloadGlobals.getContext());
        DownloadCache.getInstance().loadAdInfos();

        // Registers the dialog factory, the app callback and a fresh DownloadFailureHandler with
        // the app downloader, together with a name string.
        AppDownloadHelper.getInstance().initWithListeners(
                DownloadGlobals.getContext(),
                decrypt_string.decrypt(new int[]{43299, 78, 74, 80, 64, 124, 64, 76, 77, 69, 74, 68}),
                new DownloadDialogFactory(),
                new AppDownloadCallback(context),
                new DownloadFailureHandler()
        );

        // One listener instance is shared by AppDownloadHelper and Downloader2, so events from
        // both sources reach the same object.
        DownloadStatusListener downloadStatusListener = new DownloadStatusListener();
        AppDownloadHelper.getInstance().setDownloadEventHandler(downloadStatusListener);
        Downloader2.addDownloadListener(downloadStatusListener);
        AppDownloadHelper.getInstance().setReserveWifiStatusListener2(new DownloadStatusReporter());

        Downloader2.setDownloadMonitorListener(new DownloadEventHandler());
        AppDownloadHelper.getInstance().setNetworkStateListener(DownloadNetworkMonitor.getInstance());
    }

    public DownloadConfigBuilder getDefaultBuilder() {
        return defaultBuilder;
    }

    public DownloadConfigBuilder getBuilder(String packageName) {
        DownloadBuilderProvider builderProvider = ProxyRegistry.getInstance().getDownloadBuilderProvider();
        // The provider's builder is used only when a provider is registered and accepts the
        // package. Otherwise the shared defaultBuilder is returned, so different packages can
        // receive the same instance.
        return (builderProvider == null || !builderProvider.canHandle(packageName)) ? defaultBuilder : builderProvider.getBuilder(packageName);
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    @MainThread
    public void startDownload(final Context context, final int style, final DownloadStatusChangeListener statusListener, final DownloadModel downloadModel) {
        
        // The task manager is not called here but inside a Runnable handed to MainThreadExecutor,
        // so the start may happen after this method returns.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getTaskManager().startDownload(context, style, statusListener, downloadModel);
            }
        });
    }

    public DownloadInfo getDownloadInfo(String downloadPath) {
        if (TextUtils.isEmpty(downloadPath)) {
            return null;
        }
        return AppDownloadHelper.getInstance().findDownloadInfo(DownloadGlobals.getContext(), downloadPath);
    }

    @MainThread
    public void bindTaskConfig(final String key, final long id, final int type, final DownloadEventConfig downloadEventConfig, final DownloadController downloadController, final OnItemClickListener onItemClickListener, final IDownloadButtonClickListener iDownloadButtonClickListener) {

        // Same deferral as startDownload; every argument is captured as a final so the Runnable
        // can pass it on unchanged.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getTaskManager().bindTaskConfig(key, id, type, downloadEventConfig, downloadController, onItemClickListener, iDownloadButtonClickListener);
            }
        });
    }

    @MainThread
    public void bindTaskConfig(final String key, final long id, final int type, final DownloadEventConfig downloadEventConfig, final DownloadController downloadController) {
        
        // This overload forwards only the event config and controller, with no click listeners.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getTaskManager().bindTaskConfig(key, id, type, downloadEventConfig, downloadController);
            }
        });
    }

    @MainThread
    public void bindTaskConfig(final String key, final long id, final int type, final DownloadEventConfig downloadEventConfig, final DownloadController downloadController, final IDownloadButtonClickListener iDownloadButtonClickListener) {
        
        // This overload forwards the button click listener but no item click listener.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getTaskManager().bindTaskConfig(key, id, type, downloadEventConfig, downloadController, iDownloadButtonClickListener);
            }
        });
    }

    @MainThread
    public void releaseTask(final String key, final int type) {
        
        // Release is also deferred, so a release queued after a bind is handed to the executor in
        // that order.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getTaskManager().releaseTask(key, type);
            }
        });
    }

    @MainThread
    public void setTaskFlag(final String key, final boolean flag) {
        
        // The flag change goes through the executor like the other task-changing calls.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getTaskManager().setTaskFlag(key, flag);
            }
        });
    }

    public void addDownloadListener(DownloadEventListener downloadListener) {
        // Registered right away on the calling thread, unlike the task-changing methods above.
        getTaskManager().addDownloadListener(downloadListener);
    }

    public DownloadInfo getDownloadInfo(String downloadPath, String downloadUrl, boolean isRedirectMode) {
        // Falls back to the path-only lookup only when the URL is empty and redirect mode is on.
        // For example, an empty URL with isRedirectMode false still queries Downloader with the
        // empty URL, and a non-empty URL always uses Downloader.
        return (!TextUtils.isEmpty(downloadUrl) || !isRedirectMode) ?
                Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadPath, downloadUrl)
                : getDownloadInfo(downloadPath);
    }
}
