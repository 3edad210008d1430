/*
 * Acts as the single entry point for an app-download layer: it holds callbacks and providers
 * supplied by the app, starts the underlying downloader once, and manages broadcast receivers.
 * initWithListeners stores the listeners and calls initialize, which sets the app context and then
 * registers the static receivers, either at once or five seconds later. startAutoResume registers
 * a second receiver set and schedules a timer that later unregisters everything and registers only
 * the static set again. The receiver flags are static and are only changed while holding the
 * downloadReceiver lock. startDownload turns a DownloadRequestBuilder into a DownloadTask and
 * returns its id, or 0 on failure.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.AppInfoProvider;
import com.ss.android.socialbase.appdownloader.depend.DownloadActionListener;
import com.ss.android.socialbase.appdownloader.depend.DownloadConfig;
import com.ss.android.socialbase.appdownloader.depend.DownloadEventHandler;
import com.ss.android.socialbase.appdownloader.depend.DownloadFailureListener;
import com.ss.android.socialbase.appdownloader.depend.DownloadInterceptor;
import com.ss.android.socialbase.appdownloader.depend.DownloadNotifier;
import com.ss.android.socialbase.appdownloader.depend.DownloadStatusReporter;
import com.ss.android.socialbase.appdownloader.depend.DownloadTaskCallback;
import com.ss.android.socialbase.appdownloader.depend.NotificationProvider;
import com.ss.android.socialbase.appdownloader.device.DeviceInfo;
import com.ss.android.socialbase.appdownloader.helper.IconLoader;
import com.ss.android.socialbase.appdownloader.notification.NotificationDownloadListener;
import com.ss.android.socialbase.appdownloader.helper.PromptHelper;
import com.ss.android.socialbase.appdownloader.resume.WifiResumeManager;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadStatusListener;
import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.ThreadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.ResourceKey;
import com.ss.android.socialbase.downloader.ut.DownloadMonitor;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AppDownloadHelper {

    private static final String TAG = "";

    /**
     * Set once by initialize after its first call with a non-null context; later calls skip setup
     * entirely.
     */
    private static boolean initialized;
    /**
     * True once registerStaticReceivers has registered both filters; unregisterReceiver2 clears
     * it.
     */
    private static boolean receiverInitialized;
    /**
     * True once registerDynamicReceiver has registered its filter; controls whether onUnregistered
     * fires and is cleared in unregisterReceiver2.
     */
    private static boolean receiverActive; // 接收器是否处于活动状态
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference before
     * construction has finished.
     */
    private static volatile AppDownloadHelper instance;

    /**
     * Serves as the broadcast receiver for every filter and also as the lock that guards the
     * static receiver flags.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver();

    private DownloadInterceptor downloadInterceptor; // 下载拦截器
    private AppInfoProvider appInfoProvider; // 应用信息提供者
    private DownloadStatusListener downloadStatusListener; // 下载状态监听器

    private DownloadInfoProvider downloadInfoProvider; // 下载信息提供者
    private DownloadTaskCallback networkStateListener; // 接收器注册与取消注册的回调
    private NotificationProvider notificationProvider; // 通知提供者
    private DownloadEventHandler downloadEventHandler; // 下载事件处理器
    private DownloadStatusReporter eventCallback; // 事件回调接口
    private DownloadFailureListener downloadFailureListener; // 下载失败监听器
    private DownloadConfig downloadConfig; // 下载配置
    private String defaultSavePath; // 默认保存路径
    private String downloadName;
    private boolean pendingInit = false;
    /**
     * Read only by initialize, so it must be set through setDelayedInit before the first
     * initialization.
     */
    private boolean delayedInit = false; // 是否延迟初始化
    /**
     * Rewritten on each scheduleAutoResume call, first from settings and then from a positive
     * argument if one is given.
     */
    private int autoResumeDelay; // 自动恢复延迟时间（秒）
    /**
     * Holds the most recent scheduled re-registration so that a new schedule can cancel it and
     * only one stays pending.
     */
    private Future pendingResumeTask; // 自动恢复任务

    private AppDownloadHelper() {
    }

    /**
     * Calls AppInstallHelper.startInstall, so checking permission also runs the install attempt as
     * a side effect.
     */
    public static boolean isDownloadAllowed(Context context, int downloadId) {
        int installStatus = AppInstallHelper.startInstall(context, downloadId, true);
        // 返回1表示允许下载
        return installStatus == 1;
    }

    /**
     * Returns the first non-null entry for the URL whose save path is marked redirected, which
     * configureTask sets when isAntiHijacking is true; returns null if the list is null or nothing
     * matches.
     */
    private DownloadInfo findRedirectedDownloadInfo(Context context, String url) {
        List<DownloadInfo> downloadInfos = Downloader.getInstance(context).getDownloadInfoList(url);
        if (downloadInfos != null) {
            for (DownloadInfo info : downloadInfos) {
                if (info != null && info.isSavePathRedirected()) return info;
            }
        }
        return null;
    }

    /**
     * 根据下载状态执行重新开始、安装、恢复或暂停
     */
    public void handleStatusAction(Context context, int downloadId, int status) {
        try {
            // -4 and -1 restart, -3 installs, -2 resumes, and 1 through 5, 7 and 8 pause; 0, 6 and
            // any other value do nothing. Exceptions are printed and swallowed, so the caller gets
            // no failure signal.
            switch (status) {
                case -4:
                case -1:
                    Downloader.getInstance(context).restart(downloadId);
                    break;
                case -3:
                    AppInstallHelper.startInstall(context, downloadId, true);
                    break;
                case -2:
                    Downloader.getInstance(context).resume(downloadId);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                    Downloader.getInstance(context).pause(downloadId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppDownloadHelper getInstance() {
        // The first check avoids locking once the instance exists; the second, made inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AppDownloadHelper.class) {
                if (instance == null) {
                    instance = new AppDownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 注册重试任务调度器（Android 5.0+）
     */
    private void registerRetryJobScheduler() {
        // On API levels below 21 nothing is installed, so ThreadManager keeps whatever retry
        // scheduler it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置线程管理器的重试调度器
            ThreadManager.setRetryScheduler(new ThreadManager.RetryScheduler() {
                @Override
                public void schedule(DownloadInfo downloadInfo, long delay, boolean immediate, int retryType) {
                    // Passes all four retry parameters unchanged to RetryJobSchedulerService.
                    RetryJobSchedulerService.scheduleRetryJob(downloadInfo, delay, immediate, retryType);
                }
            });
        }
    }

    public void unregisterReceiver2() {
        // Uses the same lock as both register methods, so registering and unregistering cannot
        // interleave.
        synchronized (downloadReceiver) {
            try {
                // A single unregisterReceiver call removes every filter registered for this
                // receiver object, covering the static and dynamic registrations together.
                if (receiverInitialized) {
                    Downloader2.getAppContext().unregisterReceiver(downloadReceiver); // 取消注册接收器
                    // 触发取消注册回调
                    if (receiverActive && networkStateListener != null) {
                        networkStateListener.onUnregistered();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both flags are cleared even when unregistering threw, so a later register call will
            // try again.
            receiverInitialized = false; // 重置初始化标志
            receiverActive = false; // 重置活动标志
        }
        Logger2.info(TAG, decrypt_string.decrypt(new int[]{}));
    }

    public String getDefaultSavePath() {
        return defaultSavePath;
    }

    public DownloadInfoProvider getDownloadInfoProvider() {
        return downloadInfoProvider;
    }

    public ReserveWifiStatusListener getReserveWifiStatusListener2() {
        // The listener is kept inside the Downloader singleton rather than in this class; see
        // setReserveWifiStatusListener2.
        return Downloader.getInstance(Downloader2.getAppContext()).getReserveWifiStatusListener();
    }

    public DownloadInterceptor getDownloadInterceptor() {
        return downloadInterceptor;
    }

    public AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public NotificationProvider getNotificationProvider() {
        return notificationProvider;
    }

    public DownloadEventHandler getDownloadEventHandler() {
        return downloadEventHandler;
    }

    public DownloadStatusListener getDownloadStatusListener() {
        return downloadStatusListener;
    }

    public DownloadFailureListener getDownloadFailureListener() {
        return downloadFailureListener;
    }

    public boolean isDownloadEnabled() {
        JSONObject settings = DownloadSettings.getDefaultSettings();
        // A missing key defaults to 1, so downloads count as enabled unless settings explicitly
        // hold another value.
        return settings.optInt(decrypt_string.decrypt(new int[]{}), 1) == 1;
    }

    /**
     * 获取默认保存目录
     */
    public File getDefaultSaveDir() {
        // Asks the Downloader for its global save directory; this does not read the
        // defaultSavePath field.
        Downloader downloader = Downloader.getInstance(Downloader2.getAppContext());
        return downloader.getGlobalSaveDir();
    }

    public String getDownloadName() {
        return downloadName;
    }

    public void registerDynamicReceiver() {
        // A global setting of 0 or less turns off dynamic registration; the method logs and
        // returns before taking the lock.
        if (DownloadSettings.getGlobalSettings().getInt(decrypt_string.decrypt(new int[]{}), 1) <= 0) {
            Logger2.info(TAG, decrypt_string.decrypt(new int[]{}));
            return;
        }
        synchronized (downloadReceiver) {
            try {
                // This return sits inside the try, so the finally block still runs and an already
                // active receiver still has its auto-resume timer rescheduled.
                if (receiverActive) { return; }
                try {
                    IntentFilter packageFilter = new IntentFilter();
                    packageFilter.addAction(decrypt_string.decrypt(new int[]{}));
                    packageFilter.addAction(decrypt_string.decrypt(new int[]{}));
                    // Adding a data scheme means the filter only matches intents whose data URI
                    // uses that scheme.
                    packageFilter.addDataScheme(decrypt_string.decrypt(new int[]{}));
                    Downloader2.getAppContext().registerReceiver(downloadReceiver, packageFilter);
                    receiverActive = true; // 标记接收器活动
                    // 触发注册回调
                    if (networkStateListener != null) {
                        networkStateListener.onRegistered();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } finally {
                // Runs whether registration succeeded, failed or was already done; with argument 0
                // the delay comes from settings.
                scheduleAutoResume(0);
            }
        }
        // Logs receiverInitialized, the static receiver flag, and not receiverActive.
        Logger2.info(TAG, decrypt_string.decrypt(new int[]{}) + receiverInitialized);
    }

    private void initialize(Context context) {
        // A null context leaves initialized false, so a later call with a valid context can still
        // initialize.
        if (context != null && !initialized) {
            // 设置SDK名称
            DownloadConstants.setSdkName(decrypt_string.decrypt(new int[]{}));
            // Must come before registerStaticReceivers, which registers through
            // Downloader2.getAppContext().
            Downloader2.setContext(context);
            Downloader2.setDownloadListener(new WifiResumeManager());
            // With delayedInit the static receivers are registered five seconds later on the
            // Downloader2 scheduler; the retry scheduler below is still set right away.
            if (delayedInit) {
                Downloader2.scheduleTask(new Runnable() {
                    @Override
                    public void run() {
                        registerStaticReceivers();
                    }
                }, 5L, TimeUnit.SECONDS);
            } else {
                registerStaticReceivers();
            }
            // 注册重试任务调度器
            registerRetryJobScheduler();
            // Set only after setup, and without a lock, so two threads calling at the same moment
            // could both run the setup.
            initialized = true;
        }
    }

    public DownloadStatusReporter getEventCallback() {
        return eventCallback;
    }

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    public void setDefaultSavePath2(String path) {
        // Passes the path to the Downloader singleton; the defaultSavePath field returned by
        // getDefaultSavePath is not changed.
        Downloader.getInstance(Downloader2.getAppContext()).setDefaultSavePath(path);
    }

    private void scheduleAutoResume(int delaySeconds) {
        // 获取配置的恢复延迟时间
        autoResumeDelay = DownloadSettings.getGlobalSettings()
                .getInt(decrypt_string.decrypt(new int[]{}), 60);
        Logger2.info(TAG, decrypt_string.decrypt(new int[]{}) + autoResumeDelay);
        // A configured value of 0 or less disables auto-resume even when the caller passes a
        // positive delay.
        if (autoResumeDelay <= 0) { return; }
        // A positive argument overrides the configured value. With a setting of 60, an argument of
        // 0 gives 60 seconds and an argument of 10 gives 10 seconds.
        if (delaySeconds > 0) { autoResumeDelay = delaySeconds; }
        if (pendingResumeTask != null) {
            try {
                // cancel(true) may interrupt a run already in progress; exceptions here are
                // printed and ignored so rescheduling still happens.
                pendingResumeTask.cancel(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // 调度自动恢复任务
        pendingResumeTask = Downloader2.scheduleTask(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, decrypt_string.decrypt(new int[]{}));
                // Removes the static and dynamic registrations together, then restores only the
                // static filters, so the dynamic receiver stays off until registerDynamicReceiver
                // is called again.
                unregisterReceiver2();
                registerStaticReceivers(); // 重新注册接收器
            }
        }, autoResumeDelay, TimeUnit.SECONDS);
    }

    public void setDownloadName(String downloadName) {
        // Null or empty names are ignored and the previous name is kept.
        if (TextUtils.isEmpty(downloadName)) {
            return;
        }
        this.downloadName = downloadName;
    }

    /**
     * 设置下载拦截器
     */
    public void setDownloadInterceptor(DownloadInterceptor interceptor) {
        this.downloadInterceptor = interceptor;
    }

    @Deprecated
    public void initWithListeners(Context context, String defaultSavePath, DownloadConfig config, DownloadStatusReporter reporter, DownloadFailureListener failureListener) {
        // 更新配置
        if (config != null) {
            downloadConfig = config;
        }
        if (reporter != null) {
            this.eventCallback = reporter;
        }
        if (failureListener != null) {
            this.downloadFailureListener = failureListener;
        }
        initialize(context);
    }

    private void registerStaticReceivers() {
        synchronized (downloadReceiver) {
            // Returns early if already registered, so repeated calls from initialize and the
            // auto-resume task do not register the same filters twice.
            if (receiverInitialized) return;
            try {
                IntentFilter packageFilter = new IntentFilter();
                packageFilter.addAction(decrypt_string.decrypt(new int[]{}));
                packageFilter.addAction(decrypt_string.decrypt(new int[]{}));

                // The second filter carries a data scheme and so matches different intents from
                // the first; both deliver to the same receiver.
                IntentFilter dataFilter = new IntentFilter();
                dataFilter.addAction(decrypt_string.decrypt(new int[]{}));
                dataFilter.addDataScheme(decrypt_string.decrypt(new int[]{}));

                Downloader2.getAppContext().registerReceiver(downloadReceiver, packageFilter);
                Downloader2.getAppContext().registerReceiver(downloadReceiver, dataFilter);
                // Set only after both registrations succeed; any exception is printed and leaves
                // the flag false.
                receiverInitialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger2.info(TAG, decrypt_string.decrypt(new int[]{}) + receiverInitialized);
    }

    /**
     * 创建并启动下载任务，返回下载ID，失败时返回0
     */
    public int startDownload(DownloadRequestBuilder requestInfo) {
        // 0 is the failure result throughout this method, so callers must treat a returned id of 0
        // as not started.
        if (requestInfo == null || requestInfo.getContext() == null) {
            return 0;
        }
        try {
            // 构建下载请求并配置各种参数
            List<ResourceKey> extraHeaders = buildExtraHeaders(requestInfo.getDownloadInfos());
            String url = requestInfo.getUrl();
            if (TextUtils.isEmpty(url)) { return 0; }
            int iconRes = requestInfo.getIconRes();
            // A zero icon resource marks the request as anti-hijacking; configureTask later stores
            // iconRes and sets the redirected save-path flag from this value.
            boolean isAntiHijacking = iconRes == 0;
            String packageName = requestInfo.getPackageName();
            String title = requestInfo.getTitle();
            String fileName;
            // A non-empty package name is used as the file name as is; only without one is a name
            // derived from the URL, title and default name.
            if (TextUtils.isEmpty(packageName)) {
                fileName = AppInstallHelper.resolveFileName(url, title, requestInfo.getDefaultFileName(), isAntiHijacking);
            } else {
                fileName = packageName;
            }
            // 文件名最长保留末尾255个字符
            if (fileName.length() > 255) {
                fileName = fileName.substring(fileName.length() - 255);
            }
            // An empty title falls back to the final file name.
            if (TextUtils.isEmpty(title)) { title = fileName; }
            String mimeType = requestInfo.getDefaultFileName();
            // The MIME type starts from the request's default file name value and is replaced by a
            // fixed value only when the file name has a given suffix and that value fails
            // AppInstallHelper.isApkMimeType.
            if (fileName.endsWith(decrypt_string.decrypt(new int[]{}))
                    && !AppInstallHelper.isApkMimeType(requestInfo.getDefaultFileName())) {
                mimeType = decrypt_string.decrypt(new int[]{});
            }
            String savePath = requestInfo.getSavePath();
            // An empty save path falls back to AppInstallHelper.getRomVersion(); if that is also
            // empty the request fails below.
            if (TextUtils.isEmpty(requestInfo.getSavePath())) {
                savePath = AppInstallHelper.getRomVersion();
            }
            if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) {
                return 0;
            }
            String key = requestInfo.getFileName();
            // 计算下载ID
            int downloadId = Downloader2.getDownloadId(TextUtils.isEmpty(key) ? url : key, savePath);
            DownloadSettings downloadSettings = DownloadSettings.parse(requestInfo.getExtraJson());
            // When the request settings contain a given key, the settings already stored on an
            // existing DownloadInfo for this id replace the request's JSON; a parse failure keeps
            // the request's JSON.
            if (downloadSettings.contains(decrypt_string.decrypt(new int[]{}))) {
                DownloadInfo downloadInfo = Downloader.getInstance(Downloader2.getAppContext()).getDownloadInfo(downloadId);
                if (downloadInfo != null) {
                    try {
                        requestInfo.setExtraJson(new JSONObject(downloadInfo.getDownloadSettingString()));
                    } catch (Throwable e) {}
                }
            }
            // Stored under the id before it is read back at the next lines and passed to the task
            // builder.
            DownloadSettings.putSettings(downloadId, requestInfo.getExtraJson());
            boolean download = requestInfo.isNotifyOnComplete();
            DownloadSettings settings = DownloadSettings.getSettings(downloadId);
            // The setting defaults to 1. If the caller did not ask for force, the file already
            // exists at savePath and fileName, and the Downloader has no record for this id, force
            // is turned on.
            if (settings.getInt(decrypt_string.decrypt(new int[]{}), 1) == 1
                    && !download
                    && DownloadUtils.isFileExist(savePath, fileName)
                    && Downloader.getInstance(requestInfo.getContext()).getDownloadInfo(downloadId) == null) {
                download = true;
            }
            IDownloadListener downloadListener = requestInfo.getProgressListener();
            // A notification listener is created only when the caller gave none and notifications
            // or debug mode are on; a notification builder on the request takes priority over the
            // field-based constructor.
            if (downloadListener == null && (requestInfo.isEnabled() || requestInfo.isDebugMode())) {
                if (requestInfo.getNotificationBuilder() != null) {
                    downloadListener = new NotificationDownloadListener(requestInfo.getNotificationBuilder());
                } else {
                    downloadListener = new NotificationDownloadListener(
                            requestInfo.getContext(),
                            downloadId,
                            title,
                            savePath,
                            fileName,
                            requestInfo.getInstallPrompt());
                }
            }
            DownloadDepend downloadEventListener = requestInfo.getDownloadEventListener();
            if (downloadEventListener == null) {
                // The default dependency reads downloadFailureListener each time it fires, so a
                // listener set after this download starts still receives failures.
                downloadEventListener = new DownloadDepend() {
                    @Override
                    public void onStatus(final DownloadInfo downloadInfo, final BaseException baseException, final int groupId) {
                        if (downloadFailureListener != null) {
                            downloadFailureListener.onFailure(downloadInfo, baseException, groupId);
                        }
                    }
                };
            }
            List<DownloadCompleteHandler> completeHandlers = Downloader2.getDownloadCompleteHandlers();
            // Globally registered completion handlers are added to the request's own listeners,
            // which are attached to the task after it is built.
            if (!completeHandlers.isEmpty()) {
                // 添加所有注册的下载完成处理器
                for (DownloadCompleteHandler handler : completeHandlers) {
                    requestInfo.addListener(handler);
                }
            }
            String installPrompt = requestInfo.getInstallPrompt();
            try {
                // An empty prompt starts a new JSON object; otherwise it is parsed, two flags are
                // added, and it is serialized again. If parsing fails the original prompt string
                // is passed through unchanged.
                JSONObject extra = TextUtils.isEmpty(installPrompt) ? (new JSONObject()) : (new JSONObject(
                        installPrompt));
                extra.put(decrypt_string.decrypt(new int[]{}), requestInfo.isDeleteOnCancel());
                extra.put(decrypt_string.decrypt(new int[]{}), requestInfo.isDebugMode());
                installPrompt = extra.toString();
            } catch (Throwable e) {}
            boolean showNotification = false;
            if (requestInfo.isEnabled() || requestInfo.isDebugMode()) {
                showNotification = true;
                DownloadSettings downloadSettings2 = DownloadSettings.getSettings(downloadId);
                // The icon URL, taken from requestInfo.getCookie(), is registered with IconLoader
                // only when the stored setting is 1 or more.
                if (downloadSettings2.getStoredInt(decrypt_string.decrypt(new int[]{})) >= 1) {
                    IconLoader.getInstance().setIconUrl(downloadId, requestInfo.getCookie());
                }
            }
            // 构建DownloadTask
            DownloadTask task = DownloadTaskBuilder.with(requestInfo.getContext())
                    .url(url)
                    .backUpUrls(requestInfo.getExtraUrls())
                    .name(fileName)
                    .title(title)
                    .savePath(savePath)
                    .onlyWifi(requestInfo.isAllowOverwrite())
                    .extraHeaders(extraHeaders)
                    .depend(downloadEventListener)
                    .retryCount(requestInfo.getMaxRetry())
                    .backUpUrlRetryCount(requestInfo.getChunkCount())
                    .showNotification(showNotification)
                    .extra(installPrompt)
                    .mimeType(mimeType)
                    .minProgressTimeMsInterval(requestInfo.getChunkSize())
                    .maxProgressCount(requestInfo.getRetryCount())
                    .mainThreadListener(requestInfo.getDownloadListener()) // 主线程回调进度监听
                    .notificationListener(downloadListener)
                    .notificationEventListener(createDownloadListener(requestInfo.getNotificationHelper()))
                    .force(download)
                    .autoResumed(requestInfo.isAllowPause())
                    .showNotificationForAutoResumed(requestInfo.isForceDownload())
                    .chunkStategy(requestInfo.getDownloadTask())
                    .chunkAdjustCalculator(requestInfo.getDownloadRecorder())
                    .needHttpsToHttpRetry(requestInfo.isNeedHttpsToHttpRetry())
                    .packageName(requestInfo.getNotificationChannel())
                    .md5(requestInfo.getHintText())
                    .expectFileLength(requestInfo.getTotalBytes())
                    .needRetryDelay(requestInfo.isRetryOnFailure())
                    .retryDelayTimeArray(requestInfo.getDownloadUrl())
                    .needDefaultHttpServiceBackUp(requestInfo.isAutoInstall())
                    .needReuseFirstConnection(requestInfo.isAutoResume())
                    .needReuseChunkRunnable(requestInfo.isWifiOnly())
                    .needIndependentProcess(requestInfo.isInterceptInstall())
                    .enqueueType(requestInfo.getEnqueueType())
                    .monitorDepend(requestInfo.getInterceptor())
                    .retryDelayTimeCalculator(requestInfo.getTaskProcessor())
                    .headConnectionAvailable(requestInfo.isIgnoreHttps())
                    .fileUriProvider(requestInfo.getUriProvider())
                    .diskSpaceHandler(requestInfo.getDownloadStrategy())
                    .needChunkDowngradeRetry(requestInfo.isIgnoreProgressUpdate())
                    .notificationClickCallback(requestInfo.getNetworkHelper())
                    .downloadSetting(requestInfo.getExtraJson())
                    .iconUrl(requestInfo.getCookie())
                    .needSDKMonitor(requestInfo.isAutoOpen())
                    .monitorScene(requestInfo.getMimeType())
                    .extraMonitorStatus(requestInfo.getSizes())
                    .executorGroup(requestInfo.getPriority())
                    .throttleNetSpeed(requestInfo.getStartTime())
                    .distinctDirectory(requestInfo.isOpenAfterInstall())
                    .taskKey(requestInfo.getFileName())
                    .setAutoInstall(requestInfo.isEnableNotify());

            // The request's listener list, including the global handlers added above, replaces the
            // task's completion handlers only when it is non-empty.
            if (task != null && !requestInfo.getListeners().isEmpty()) {
                task.setDownloadCompleteHandlers(requestInfo.getListeners());
            }
            if (task != null) {
                // The dialog appears only when notifications are requested, the request allows it,
                // the activity is alive, and PromptHelper reports notifications disabled.
                if (showNotification
                        && requestInfo.isAllowResume()
                        && requestInfo.getActivity() != null
                        && !requestInfo.getActivity().isFinishing()
                        && !PromptHelper.isNotificationEnabled()) {
                    final String finalTitle = title;
                    final boolean finalIsAntiHijacking = isAntiHijacking;
                    final int finalIconRes = iconRes;
                    PromptHelper.showDialog(requestInfo.getActivity(), new DownloadActionListener() {
                        @Override
                        public void onConfirm() {
                            Logger2.info(TAG, decrypt_string.decrypt(new int[]{}) + finalTitle);
                            configureTask(task, finalIconRes, finalIsAntiHijacking);
                        }

                        @Override
                        public void onCancel() {
                            Logger2.info(TAG, decrypt_string.decrypt(new int[]{}) + finalTitle);
                            configureTask(task, finalIconRes, finalIsAntiHijacking);
                        }
                    });
                } else {
                    Logger2.info(TAG, decrypt_string.decrypt(new int[]{}) + title);
                    configureTask(task, iconRes, isAntiHijacking);
                    // The returned DownloadInfo is not used.
                    task.getDownloadInfo();
                }
            }
            return downloadId;
        } catch (Throwable throwable) {
            // Any throwable is reported to the request's monitor dependency as error 1003 and 0 is
            // returned, even though settings may already have been stored under the id.
            DownloadMonitor.reportToMonitorDepend(requestInfo.getInterceptor(),
                    null,
                    new BaseException(1003,
                            DownloadUtils.getErrorMessage(throwable, decrypt_string.decrypt(new int[]{}))),
                    0);
            Logger2.error(TAG, String.format(decrypt_string.decrypt(new int[]{}), throwable));
            return 0;
        }
    }

    private void configureTask(DownloadTask task, int iconRes, boolean isAntiHijacking) {
        // 启动下载
        if (task == null) { return; }
        // download() runs before getDownloadInfo, so the info read next reflects the started task.
        task.download();
        DownloadInfo downloadInfo = task.getDownloadInfo();
        // The icon resource value is stored as the anti-hijack error code whenever info exists;
        // the redirected flag is only ever set to true here, never cleared.
        if (downloadInfo != null) { downloadInfo.setAntiHijackErrorCode(iconRes); }
        if (downloadInfo != null && isAntiHijacking) { downloadInfo.setSavePathRedirected(isAntiHijacking); }
    }

    /**
     * 构建额外的HTTP头参数
     *
     * @param resourceKeys 原始资源键列表
     * @return 处理后的资源键列表，缺少默认头时补上
     */
    private List<ResourceKey> buildExtraHeaders(List<ResourceKey> resourceKeys) {
        // New ResourceKey objects are created, so the caller's list and entries are never changed.
        List<ResourceKey> copiedKeys = new ArrayList<>();
        boolean hasDefaultHeader = false;
        String defaultHeaderKey = decrypt_string.decrypt(new int[]{});
        // 复制现有资源键
        if (resourceKeys != null && resourceKeys.size() > 0) {
            for (ResourceKey resourceKey : resourceKeys) {
                // Null entries and entries with an empty key or value are dropped; duplicates are
                // kept.
                if (resourceKey != null && !TextUtils.isEmpty(resourceKey.getUrl())
                        && !TextUtils.isEmpty(resourceKey.getName())) {
                    if (resourceKey.getUrl().equals(defaultHeaderKey)) {
                        hasDefaultHeader = true;
                    }
                    copiedKeys.add(new ResourceKey(resourceKey.getUrl(), resourceKey.getName()));
                }
            }
        }
        // 如果不存在默认头，则添加默认值
        if (!hasDefaultHeader) {
            // Added only when no kept entry uses the default key. For example, [(k, v), null] with
            // k different from the default key becomes [(k, v), (default key,
            // DeviceInfo.DEVICE_INFO)].
            copiedKeys.add(new ResourceKey(defaultHeaderKey, DeviceInfo.DEVICE_INFO));
        }
        return copiedKeys;
    }

    public String resolveFileName(String url, String fileName) {
        // An empty URL returns the given name unchanged, including null.
        if (TextUtils.isEmpty(url)) { return fileName; }
        // Unlike startDownload, this checks the suffix on the URL rather than on the file name.
        if (url.endsWith(decrypt_string.decrypt(new int[]{})) && !AppInstallHelper.isApkMimeType(fileName)) {
            return decrypt_string.decrypt(new int[]{});
        }
        return fileName;
    }

    /**
     * 创建下载通知监听器
     * @param downloadListener 应用层提供的通知监听器
     */
    private DownloadNotificationListener createDownloadListener(final DownloadNotifier downloadListener) {
        // A null notifier gives a null listener, which is passed to the builder as is.
        if (downloadListener == null) { return null; }
        return new DownloadNotificationListener() {
            @Override
            public void onStatusChanged(int status, DownloadInfo downloadInfo, String path, String name) {
                // Statuses 1, 3, 5, 6 and 7 forward the status and timing, 8 forwards the package
                // name, 9 dispatches an action with the app context, 10 forwards the whole info,
                // and others are ignored.
                switch (status) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        downloadListener.notifyStatus(
                                status, path, downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                        break;
                    case 8:
                        downloadListener.notifyPackage(status, downloadInfo.getPackageName(), path, name);
                        break;
                    case 9:
                        downloadListener.dispatchAction(Downloader2.getAppContext(), path);
                        break;
                    case 10:
                        downloadListener.updateInfo(downloadInfo);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean shouldNotify(boolean isShowNotification) {
                return downloadListener.shouldNotify(isShowNotification);
            }

            @Override
            public String getNotificationChannel() {
                return downloadListener.getChannelId();
            }

            @Override
            public boolean interceptInstall(boolean needsPermissionCheck) {
                // Never intercepts installation, whatever the notifier would decide.
                return false;
            }
        };
    }

    /**
     * 根据URL在各个下载目录中查找下载信息
     *
     * @param url 原始URL
     * @return 匹配的下载信息，未找到返回null
     */
    public DownloadInfo findDownloadInfo(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        try {
            // Directories are tried in order: global save directory, app-specific external
            // Downloads, public Downloads, then internal files directory; the first match wins.
            DownloadInfo downloadInfo = findDownloadInfoInDir(context, url, getDefaultSaveDir());
            if (downloadInfo == null) {
                downloadInfo = findDownloadInfoInDir(context, url, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            }
            if (downloadInfo == null) {
                downloadInfo = findDownloadInfoInDir(context, url, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
            if (downloadInfo == null) {
                downloadInfo = findDownloadInfoInDir(context, url, context.getFilesDir());
            }
            DownloadSettings globalSettings = DownloadSettings.getGlobalSettings();
            boolean redirectedPathEnabled = globalSettings.contains(decrypt_string.decrypt(new int[]{}));
            // Redirected records are searched only when nothing matched by directory and the
            // global settings contain a given key.
            if (downloadInfo == null && redirectedPathEnabled) {
                return findRedirectedDownloadInfo(context, url);
            }
            return downloadInfo;
        } catch (Throwable t) {
            Object[] objArr = new Object[] { t.getMessage() };
            Logger2.info(TAG, String.format(decrypt_string.decrypt(new int[]{}), objArr));
        }
        return null;
    }

    private DownloadInfo findDownloadInfoInDir(Context context, String url, File dir) {
        // getExternalFilesDir can return null when external storage is unavailable, and this guard
        // turns that into not found.
        if (context == null || TextUtils.isEmpty(url) || dir == null) {
            return null;
        }
        return Downloader.getInstance(context).getDownloadInfo(url, dir.getAbsolutePath());
    }

    public List<DownloadInfo> getUnCompletedDownloadInfos(Context context) {
        // Results are filtered by one fixed MIME type passed to the Downloader.
        return Downloader.getInstance(context).getUnCompletedDownloadInfosWithMimeType(
                decrypt_string.decrypt(new int[]{}));
    }

    public List<DownloadInfo> getDownloadingDownloadInfos(Context context) {
        return Downloader.getInstance(context).getDownloadingDownloadInfosWithMimeType(
                decrypt_string.decrypt(new int[]{}));
    }

    public void setDownloadEventHandler(DownloadEventHandler handler) {
        downloadEventHandler = handler;
    }

    public void setReserveWifiStatusListener2(ReserveWifiStatusListener listener) {
        // Stored in the Downloader singleton, so getReserveWifiStatusListener2 reads it back from
        // there.
        Downloader.getInstance(Downloader2.getAppContext()).setReserveWifiStatusListener(listener);
    }

    public void setDownloadInfoProvider(DownloadInfoProvider provider) {
        this.downloadInfoProvider = provider;
    }

    public void setDownloadStatusListener(DownloadStatusListener listener) {
        this.downloadStatusListener = listener;
    }

    /**
     * 注册动态接收器并调度自动恢复任务
     *
     * @param delaySeconds 延迟时间（秒）
     */
    public void startAutoResume(int delaySeconds) {
        // If this global setting is 0 or less, neither the receiver nor the timer is set up.
        int enabled = DownloadSettings.getGlobalSettings().getInt(decrypt_string.decrypt(new int[]{}), 1);
        if (enabled <= 0) { return; }
        // registerDynamicReceiver already schedules with argument 0; the call below cancels that
        // timer and reschedules, so a positive delaySeconds wins and 0 falls back to the
        // configured delay.
        registerDynamicReceiver();
        // 调度自动恢复任务
        scheduleAutoResume(delaySeconds);
    }

    /**
     * 设置接收器注册状态回调
     */
    public void setNetworkStateListener(DownloadTaskCallback listener) {
        // onRegistered and onUnregistered are called while the downloadReceiver lock is held.
        this.networkStateListener = listener;
    }

    /**
     * 设置是否延迟初始化
     */
    public void setDelayedInit(boolean delay) {
        // Has an effect only before the first successful initialize; after that the flag is no
        // longer read.
        this.delayedInit = delay;
    }

}
