/*
 * Collects the settings for one app download request through setters and exposes them through
 * getters. Nearly every setter stores one field and returns this so calls can be chained. Several
 * fields start with non-zero defaults, and some have a getter but no setter in this class, so they
 * report their initial values. Handlers added with addListener go into a list guarded by that
 * list's own lock.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.DownloadNotifier;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;
import com.ss.android.socialbase.downloader.downloader.RetryDelayCalculator;
import com.ss.android.socialbase.downloader.downloader.RetryPolicy;
import com.ss.android.socialbase.downloader.model.ResourceKey;
import com.ss.android.socialbase.downloader.notification.NotificationRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadRequestBuilder {

    /**
     * Stored by reference as given; getExtraJson returns the same object, so later changes made by
     * the caller show up here.
     */
    private JSONObject extraJson;
    private String savePath;
    private boolean autoResume;
    /**
     * Starts as true, unlike most boolean flags here, so isDeleteOnCancel reports true until
     * setDeleteOnCancel(false) is called.
     */
    private boolean deleteOnCancel = true;
    private String downloadUrl;
    /**
     * Stays 0 until setIconRes is called, and nothing here checks that the value is a valid
     * resource id.
     */
    private int iconRes;
    private boolean openAfterInstall;
    private boolean ignoreHttps;
    /**
     * This field, like activity, networkHelper, downloadEventListener, downloadStrategy,
     * notificationHelper, sizes, downloadTask, downloadRecorder, taskProcessor and startTime, has
     * a getter but no setter in this class, so its getter returns the initial null or zero.
     */
    private NotificationRecord notificationBuilder;
    private DownloadHandler networkHelper;
    /**
     * The initial default file name is the result of a decrypt_string.decrypt call, and
     * setDefaultFileName replaces it. It is separate from fileName, which starts as null and has
     * its own setter.
     */
    private String defaultFileName = decrypt_string.decrypt(new int[]{15071, 190, 175, 175, 179, 182, 188, 190, 171, 182, 176, 177, 240, 169, 177, 187, 241, 190, 177, 187, 173, 176, 182, 187, 241, 175, 190, 188, 180, 190, 184, 186, 242, 190, 173, 188, 183, 182, 169, 186});
    /**
     * Defaults to 5 and is returned by getMaxRetry. It is a separate value from retryCount, which
     * starts at 0.
     */
    private int maxRetry = 5;
    private Activity activity;
    /**
     * Starts as true, so isAutoInstall reports true unless setAutoInstall(false) is called.
     */
    private boolean autoInstall = true;
    /**
     * Starts at 150 and is independent of chunkCount, which starts at 0; each has its own setter
     * and getter.
     */
    private int chunkSize = 150;
    private DownloadDepend downloadEventListener;
    private boolean ignoreProgressUpdate;
    private List<String> extraUrls;
    private String fileName;
    private DiskSpaceHandler downloadStrategy;
    /**
     * Set only by the constructor and returned by getUrl. setDownloadUrl writes the separate
     * downloadUrl field, so it never changes this value.
     */
    private String url;
    private String hintText;
    private List<ResourceKey> downloadInfos;
    /**
     * Starts as EnqueueType.ENQUEUE_NONE; setEnqueueType stores whatever it is given, including
     * null.
     */
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    private IDownloadListener progressListener;
    private boolean useSystemDownloader;
    private String cookie;
    private int retryCount;
    /**
     * Starts as true, so isEnabled reports true until setEnabled(false) is called.
     */
    private boolean enabled = true;
    /**
     * Created once and never reassigned, so the lock that addListener takes on it is the same
     * object for the builder's whole life.
     */
    private List<DownloadCompleteHandler> listeners = new ArrayList<>();
    private DownloadNotifier notificationHelper;
    private int[] sizes;
    private String installPrompt;
    private String packageName;
    private MonitorDepend interceptor;
    private IDownloadFileUriProvider uriProvider;
    private boolean debugModeDefault;
    private ChunkStrategy downloadTask;
    private long totalBytes;
    /**
     * Starts as true, while notifyOnComplete starts as false; the two flags are set and read
     * independently.
     */
    private boolean enableNotify = true;
    private boolean notifyOnComplete;
    private RetryPolicy downloadRecorder;
    private long startTime;
    private boolean interceptInstall;
    public DownloadRequestBuilder(@NonNull Context context, @NonNull String downloadUrl) {
        this.context = context.getApplicationContext();
        this.url = downloadUrl;
    }
    private String notificationChannel;
    private boolean debugMode;
    private String mimeType;
    /**
     * Stored without a range check; it stays 0 until setPriority is called.
     */
    private int priority;
    private RetryDelayCalculator taskProcessor;
    /**
     * Written by setTitle and read by getTitle; no method here uses the name description.
     */
    private String description;
    public DownloadRequestBuilder setSavePath(@NonNull String path) {
        this.savePath = path;
        return this;
    }
    /**
     * Declared after the constructor, but it is a plain field, so the constructor's assignment
     * works wherever the declaration sits.
     */
    private Context context;

    /**
     * Writes autoResume, which isAutoResume reads back. isAllowResume reads the separate
     * allowResume field, which starts as true.
     */
    public DownloadRequestBuilder setAutoResume(boolean allowResume) {
        this.autoResume = allowResume;
        return this;
    }

    public DownloadRequestBuilder setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a call chain.
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public DownloadRequestBuilder setOpenAfterInstall(boolean openAfterInstall) {
        this.openAfterInstall = openAfterInstall;
        return this;
    }

    public DownloadRequestBuilder setIgnoreHttps(boolean ignoreHttps) {
        this.ignoreHttps = ignoreHttps;
        return this;
    }

    /**
     * Passing null replaces the initial default name with null; the class keeps no copy of the
     * earlier value to fall back to.
     */
    public DownloadRequestBuilder setDefaultFileName(String fileName) {
        this.defaultFileName = fileName;
        return this;
    }

    public DownloadRequestBuilder setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public DownloadRequestBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadRequestBuilder setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    public DownloadRequestBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public DownloadRequestBuilder setInterceptInstall(boolean interceptInstall) {
        this.interceptInstall = interceptInstall;
        return this;
    }

    public DownloadRequestBuilder setUseSystemDownloader(boolean useSystemDownloader) {
        this.useSystemDownloader = useSystemDownloader;
        return this;
    }

    public DownloadRequestBuilder setAllowOverwrite(boolean allowOverwrite) {
        this.allowOverwrite = allowOverwrite;
        return this;
    }

    public DownloadRequestBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public DownloadRequestBuilder setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public DownloadRequestBuilder setRetryOnFailure(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
        return this;
    }

    public DownloadRequestBuilder setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public DownloadRequestBuilder setAllowPause(boolean allowPause) {
        this.allowPause = allowPause;
        return this;
    }

    public DownloadRequestBuilder setIgnoreProgressUpdate(boolean ignoreProgressUpdate) {
        this.ignoreProgressUpdate = ignoreProgressUpdate;
        return this;
    }

    public DownloadRequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DownloadRequestBuilder setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
        return this;
    }

    /**
     * Stores the list reference as given, and getDownloadInfos hands back that same list.
     */
    public DownloadRequestBuilder setDownloadInfos(List<ResourceKey> downloadInfos) {
        this.downloadInfos = downloadInfos;
        return this;
    }

    public boolean isAllowPause() {
        return allowPause;
    }

    public DownloadRequestBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequestBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
    /**
     * Adds the handler only when it is not null and not already present by equals, all under the
     * list's lock. Adding the same handler twice therefore leaves one entry.
     */
    public DownloadRequestBuilder addListener(DownloadCompleteHandler downloadListener) {
        synchronized (listeners) {
            if (downloadListener != null && !listeners.contains(downloadListener)) {
                listeners.add(downloadListener);
            }
        }
        return this;
    }

    /**
     * Stored as given, with no check against zero or negative sizes.
     */
    public DownloadRequestBuilder setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    public DownloadRequestBuilder setEnqueueType(EnqueueType enqueueType) {
        this.enqueueType = enqueueType;
        return this;
    }

    public DownloadRequestBuilder setUriProvider(IDownloadFileUriProvider uriProvider) {
        this.uriProvider = uriProvider;
        return this;
    }

    public DownloadRequestBuilder setProgressListener(IDownloadListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public DownloadRequestBuilder setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    public DownloadRequestBuilder setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public DownloadRequestBuilder setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public DownloadRequestBuilder setExtraUrls(List<String> extraUrls) {
        this.extraUrls = extraUrls;
        return this;
    }

    public DownloadRequestBuilder setTitle(String title) {
        this.description = title;
        return this;
    }

    public DownloadRequestBuilder setInterceptor(MonitorDepend interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * No range check: zero or negative values pass straight through to getChunkSize.
     */
    public DownloadRequestBuilder setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
        return this;
    }

    public DownloadRequestBuilder setInstallPrompt(String prompt) {
        this.installPrompt = prompt;
        return this;
    }

    public DownloadRequestBuilder setDeleteOnCancel(boolean deleteOnCancel) {
        this.deleteOnCancel = deleteOnCancel;
        return this;
    }

    public DownloadRequestBuilder setNotifyOnComplete(boolean notifyOnComplete) {
        this.notifyOnComplete = notifyOnComplete;
        return this;
    }

    public DownloadRequestBuilder setEnableNotify(boolean enableNotify) {
        this.enableNotify = enableNotify;
        return this;
    }

    public DownloadRequestBuilder setNotificationChannel(String channel) {
        this.notificationChannel = channel;
        return this;
    }

    public ChunkStrategy getDownloadTask() {
        return downloadTask;
    }

    public RetryPolicy getDownloadRecorder() {
        return downloadRecorder;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getInstallPrompt() {
        return installPrompt;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isIgnoreProgressUpdate() {
        return ignoreProgressUpdate;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isIgnoreHttps() {
        return ignoreHttps;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    /**
     * Returns the live list, not a copy. A caller that iterates it while another thread may call
     * addListener should hold the list's lock too.
     */
    public List<DownloadCompleteHandler> getListeners() {
        return listeners;
    }

    public boolean isUseSystemDownloader() {
        return useSystemDownloader;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public IDownloadListener getProgressListener() {
        return progressListener;
    }

    public int getPriority() {
        return priority;
    }

    public List<String> getExtraUrls() {
        return extraUrls;
    }

    public boolean isInterceptInstall() {
        return interceptInstall;
    }

    public DownloadNotifier getNotificationHelper() {
        return notificationHelper;
    }

    public RetryDelayCalculator getTaskProcessor() {
        return taskProcessor;
    }

    public String getMimeType() {
        return mimeType;
    }

    public MonitorDepend getInterceptor() {
        return interceptor;
    }

    public String getSavePath() {
        return savePath;
    }

    public Activity getActivity() {
        return activity;
    }

    public DownloadHandler getNetworkHelper() {
        return networkHelper;
    }

    public DiskSpaceHandler getDownloadStrategy() {
        return downloadStrategy;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public int[] getSizes() {
        return sizes;
    }

    public NotificationRecord getNotificationBuilder() {
        return notificationBuilder;
    }

    public boolean isAllowResume() {
        return allowResume;
    }

    public boolean isAllowOverwrite() {
        return allowOverwrite;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public IDownloadFileUriProvider getUriProvider() {
        return uriProvider;
    }

    public boolean isDebugModeDefault() {
        return debugModeDefault;
    }

    public String getCookie() {
        return cookie;
    }

    public String getHintText() {
        return hintText;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * autoOpen is declared further down with the initializer true, and no setter here changes it.
     */
    public boolean isAutoOpen() {
        return autoOpen;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public DownloadDepend getDownloadEventListener() {
        return downloadEventListener;
    }

    /** The listener told the download's states on the main thread. */
    public DownloadRequestBuilder setDownloadListener(IDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    /**
     * Shares its type with progressListener, but the two are stored separately:
     * setDownloadListener fills this one and setProgressListener fills the other.
     */
    public IDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public String getDefaultFileName() {
        return defaultFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isEnableNotify() {
        return enableNotify;
    }

    public String getNotificationChannel() {
        return notificationChannel;
    }

    public boolean isDeleteOnCancel() {
        return deleteOnCancel;
    }

    public List<ResourceKey> getDownloadInfos() {
        return downloadInfos;
    }

    public boolean isNotifyOnComplete() {
        return notifyOnComplete;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isOpenAfterInstall() {
        return openAfterInstall;
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    public Context getContext() {
        return context;
    }
    /**
     * These fields are declared after the methods, but their initializers still run before the
     * constructor body, as all instance initializers do. So autoOpen and allowResume are already
     * true by the time any method can run.
     */
    private boolean autoOpen = true;
    private boolean retryOnFailure;
    private int chunkCount;
    private boolean allowResume = true;
    private boolean wifiOnly;
    /**
     * allowPause and allowOverwrite start as false and change only through setAllowPause and
     * setAllowOverwrite.
     */
    private boolean allowPause = false;
    private boolean allowOverwrite = false;
    private IDownloadListener downloadListener;
    private boolean forceDownload;
    /**
     * Has a getter but no setter in this class, so isNeedHttpsToHttpRetry reports false.
     */
    private boolean needHttpsToHttpRetry;

    public DownloadRequestBuilder setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return needHttpsToHttpRetry;
    }
}
