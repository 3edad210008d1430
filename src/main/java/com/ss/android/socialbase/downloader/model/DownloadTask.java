/*
 * Holds everything about one download, both before and while the engine runs it. Most builder
 * calls write straight into the shared DownloadInfo. Collaborators such as the depend, the
 * monitor, the chunk strategy and the retry objects stay as fields on the task and are read back
 * through getters. Listeners sit in three SparseArrays chosen by ListenerType, and every add,
 * remove, copy or forward locks the array it touches. download() passes the task to the
 * DownloadHandlerManager singleton and then reads the id from the DownloadInfo.
 */
package com.ss.android.socialbase.downloader.model;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.downloader.RetryDelayCalculator;
import com.ss.android.socialbase.downloader.downloader.RetryPolicy;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One download as it is started: its DownloadInfo, its listeners by type (keyed by a hash), and
 * the objects it depends on. DownloadTaskBuilder.with(context) starts a task, the fluent calls
 * fill it and download() hands it to the engine.
 */
public class DownloadTask {
    /**
     * The constructor stores the given DownloadInfo by reference, so builder calls change that
     * same object and anyone else holding it sees the changes.
     */
    private final DownloadInfo downloadInfo;
    /**
     * Listeners are keyed by an int hash, so a second listener put under the same hash replaces
     * the first. SparseArray is not thread-safe, so every method here synchronizes on the array
     * itself, and outside code iterating an array from getDownloadListeners should lock it the
     * same way.
     */
    private final SparseArray<IDownloadListener> mainListeners = new SparseArray<>();
    private final SparseArray<IDownloadListener> notificationListeners = new SparseArray<>();
    private final SparseArray<IDownloadListener> otherListeners = new SparseArray<>();
    /**
     * The list object is final and getDownloadCompleteHandlers returns it live, so
     * setDownloadCompleteHandlers refills it instead of swapping it out.
     */
    private final List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();
    private DownloadDepend depend;
    private MonitorDepend monitorDepend;
    private DownloadNotificationListener notificationEventListener;
    private DownloadHandler notificationClickCallback;
    private DiskSpaceHandler diskSpaceHandler;
    private IDownloadFileUriProvider fileUriProvider;
    private ChunkStrategy chunkStrategy;
    private RetryPolicy retryPolicy;
    private RetryDelayCalculator retryDelayCalculator;
    /**
     * This stays 0 until autoCalAndGetHashCodeForSameTask stores a value.
     */
    private int hashCodeForSameTask;
    private boolean autoSetHashCodeForSameTask;

    public DownloadTask() {
        // The no-arg form gives the task a fresh, empty DownloadInfo of its own.
        this(new DownloadInfo());
    }

    public DownloadTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * Starts the download and returns its id.
     */
    public int download() {
        // The engine is handed the task first, and the id is read from the DownloadInfo only after
        // startTask returns.
        DownloadHandlerManager.getInstance().startTask(this);
        return downloadInfo.getId();
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getDownloadId() {
        return downloadInfo.getId();
    }

    public boolean canShowNotification() {
        return downloadInfo.canShowNotification();
    }

    // ----- listeners -----

    public SparseArray<IDownloadListener> getDownloadListeners(ListenerType type) {
        // Every type other than MAIN and NOTIFICATION falls into otherListeners. A null type
        // throws NullPointerException, because Java cannot switch on a null enum.
        switch (type) {
            case MAIN:
                return mainListeners;
            case NOTIFICATION:
                return notificationListeners;
            default:
                return otherListeners;
        }
    }

    /**
     * A null listener is ignored. Adding the same listener twice under the same hash leaves one
     * entry, because put overwrites by key.
     */
    public void addDownloadListener(int hash, IDownloadListener listener, ListenerType type, boolean isBackup) {
        if (listener == null) {
            return;
        }
        SparseArray<IDownloadListener> listeners = getDownloadListeners(type);
        synchronized (listeners) {
            listeners.put(hash, listener);
        }
    }

    public void removeDownloadListener(int hash, IDownloadListener listener, ListenerType type, boolean isBackup) {
        SparseArray<IDownloadListener> listeners = getDownloadListeners(type);
        synchronized (listeners) {
            // With a null listener, whatever sits under the hash is removed. Otherwise the entry
            // goes only if it is the very same instance (reference equality), so a different
            // listener that happens to share the hash is kept.
            if (listener == null || listeners.get(hash) == listener) {
                listeners.remove(hash);
            }
        }
    }

    /**
     * Takes over the listeners parked on a placeholder task.
     */
    public void copyListenerFromPendingTask(DownloadTask pending) {
        // Each type's array on the pending task is locked, and addDownloadListener then locks this
        // task's matching array, so two locks are held at once. Keys already present here are
        // overwritten by the pending task's listeners.
        for (ListenerType type : ListenerType.values()) {
            SparseArray<IDownloadListener> listeners = pending.getDownloadListeners(type);
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    addDownloadListener(listeners.keyAt(i), listeners.valueAt(i), type, false);
                }
            }
        }
    }

    /**
     * Another task with this id is running: this task's listeners are added to it instead.
     */
    public void addListenerToDownloadingSameTask() {
        // The flag is set before any listener is forwarded, so it is already set while the loop
        // runs.
        downloadInfo.setAddListenerToSameTask(true);
        int id = getDownloadId();
        for (ListenerType type : ListenerType.values()) {
            SparseArray<IDownloadListener> listeners = getDownloadListeners(type);
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    // The service handler is looked up again for each listener, and each listener
                    // goes across with its original hash and type.
                    DownloadHandlerManager.getInstance().getServiceHandler(id)
                            .addListener(id, listeners.keyAt(i), listeners.valueAt(i), type, false);
                }
            }
        }
    }

    public int getHashCodeForSameTask() {
        return hashCodeForSameTask;
    }

    public boolean isAutoSetHashCodeForSameTask() {
        return autoSetHashCodeForSameTask;
    }

    /**
     * Tasks for the same URL, folder and name share this hash.
     */
    public int autoCalAndGetHashCodeForSameTask() {
        // Null parts become the text "null" in the concatenation. For url "u", savePath "p" and
        // name "n", the hash is that of "upn", and it is stored in the field as well as returned.
        hashCodeForSameTask = (downloadInfo.getUrl() + downloadInfo.getSavePath() + downloadInfo.getName()).hashCode();
        return hashCodeForSameTask;
    }

    // ----- what the task depends on -----

    public DownloadDepend getDepend() {
        return depend;
    }

    public MonitorDepend getMonitorDepend() {
        return monitorDepend;
    }

    public DownloadNotificationListener getNotificationEventListener() {
        return notificationEventListener;
    }

    /**
     * This writes the same field as the builder call notificationEventListener, so whichever runs
     * last wins.
     */
    public void setNotificationEventListener(DownloadNotificationListener listener) {
        this.notificationEventListener = listener;
    }

    public DownloadHandler getNotificationClickCallback() {
        return notificationClickCallback;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return fileUriProvider;
    }

    public ChunkStrategy getChunkStrategy() {
        return chunkStrategy;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public RetryDelayCalculator getRetryDelayCalculator() {
        return retryDelayCalculator;
    }

    public List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public void setDownloadCompleteHandlers(List<DownloadCompleteHandler> handlers) {
        // The existing handlers are cleared first, so passing null or an empty list leaves no
        // handlers. The elements are then added into this task's own list, not into the caller's
        // list.
        downloadCompleteHandlers.clear();
        if (handlers != null) {
            downloadCompleteHandlers.addAll(handlers);
        }
    }

    // ----- builder calls -----

    public DownloadTask url(String url) {
        // Each builder call from here on sets one value and returns this, so calls can chain in
        // any order before download().
        downloadInfo.setUrl(url);
        return this;
    }

    public DownloadTask backUpUrls(List<String> urls) {
        downloadInfo.setBackUpUrls(urls);
        return this;
    }

    public DownloadTask name(String name) {
        downloadInfo.setName(name);
        return this;
    }

    public DownloadTask title(String title) {
        downloadInfo.setTitle(title);
        return this;
    }

    public DownloadTask savePath(String savePath) {
        downloadInfo.setSavePath(savePath);
        return this;
    }

    public DownloadTask onlyWifi(boolean onlyWifi) {
        downloadInfo.setOnlyWifi(onlyWifi);
        return this;
    }

    public DownloadTask extraHeaders(List<ResourceKey> headers) {
        downloadInfo.setExtraHeaders(headers);
        return this;
    }

    public DownloadTask depend(DownloadDepend depend) {
        this.depend = depend;
        return this;
    }

    public DownloadTask retryCount(int retryCount) {
        downloadInfo.setRetryCount(retryCount);
        return this;
    }

    public DownloadTask backUpUrlRetryCount(int count) {
        downloadInfo.setBackUpUrlRetryCount(count);
        return this;
    }

    public DownloadTask showNotification(boolean show) {
        downloadInfo.setShowNotification(show);
        return this;
    }

    public DownloadTask extra(String extra) {
        downloadInfo.setExtra(extra);
        return this;
    }

    public DownloadTask mimeType(String mimeType) {
        downloadInfo.setMimeType(mimeType);
        return this;
    }

    public DownloadTask minProgressTimeMsInterval(int interval) {
        downloadInfo.setMinProgressTimeMsInterval(interval);
        return this;
    }

    public DownloadTask maxProgressCount(int count) {
        downloadInfo.setMaxProgressCount(count);
        return this;
    }

    public DownloadTask mainThreadListener(IDownloadListener listener) {
        // A null listener gets hash 0 but is then dropped by addDownloadListener's null check.
        // Otherwise the listener's own hashCode is its key, so registering one object twice keeps
        // a single entry.
        addDownloadListener(listener == null ? 0 : listener.hashCode(), listener, ListenerType.MAIN, false);
        return this;
    }

    public DownloadTask notificationListener(IDownloadListener listener) {
        // Works like mainThreadListener but files the listener under the NOTIFICATION type.
        addDownloadListener(listener == null ? 0 : listener.hashCode(), listener, ListenerType.NOTIFICATION, false);
        return this;
    }

    public DownloadTask notificationEventListener(DownloadNotificationListener listener) {
        // This sets the same field as setNotificationEventListener.
        this.notificationEventListener = listener;
        return this;
    }

    public DownloadTask force(boolean force) {
        downloadInfo.setForce(force);
        return this;
    }

    public DownloadTask autoResumed(boolean autoResumed) {
        downloadInfo.setAutoResumed(autoResumed);
        return this;
    }

    public DownloadTask showNotificationForAutoResumed(boolean show) {
        downloadInfo.setShowNotificationForAutoResumed(show);
        return this;
    }

    public DownloadTask chunkStategy(ChunkStrategy chunkStrategy) {
        this.chunkStrategy = chunkStrategy;
        return this;
    }

    public DownloadTask chunkAdjustCalculator(RetryPolicy retryPolicy) {
        // The argument is stored as the task's retry policy and is read back by getRetryPolicy.
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadTask needHttpsToHttpRetry(boolean need) {
        downloadInfo.setNeedHttpsToHttpRetry(need);
        return this;
    }

    public DownloadTask packageName(String packageName) {
        downloadInfo.setPackageName(packageName);
        return this;
    }

    public DownloadTask md5(String md5) {
        downloadInfo.setMd5(md5);
        return this;
    }

    public DownloadTask expectFileLength(long length) {
        downloadInfo.setExpectFileLength(length);
        return this;
    }

    public DownloadTask needRetryDelay(boolean need) {
        downloadInfo.setNeedRetryDelay(need);
        return this;
    }

    public DownloadTask retryDelayTimeArray(String array) {
        downloadInfo.setRetryDelayTimeArray(array);
        return this;
    }

    public DownloadTask needDefaultHttpServiceBackUp(boolean need) {
        downloadInfo.setNeedDefaultHttpServiceBackUp(need);
        return this;
    }

    public DownloadTask needReuseFirstConnection(boolean need) {
        downloadInfo.setNeedReuseFirstConnection(need);
        return this;
    }

    public DownloadTask needReuseChunkRunnable(boolean need) {
        downloadInfo.setNeedReuseChunkRunnable(need);
        return this;
    }

    public DownloadTask needIndependentProcess(boolean need) {
        downloadInfo.setNeedIndependentProcess(need);
        return this;
    }

    public DownloadTask enqueueType(EnqueueType enqueueType) {
        downloadInfo.setEnqueueType(enqueueType);
        return this;
    }

    public DownloadTask monitorDepend(MonitorDepend monitorDepend) {
        this.monitorDepend = monitorDepend;
        return this;
    }

    public DownloadTask retryDelayTimeCalculator(RetryDelayCalculator calculator) {
        // This is kept on the task rather than on the DownloadInfo and is read back by
        // getRetryDelayCalculator.
        this.retryDelayCalculator = calculator;
        return this;
    }

    public DownloadTask headConnectionAvailable(boolean available) {
        downloadInfo.setHeadConnectionAvailable(available);
        return this;
    }

    public DownloadTask fileUriProvider(IDownloadFileUriProvider provider) {
        this.fileUriProvider = provider;
        return this;
    }

    public DownloadTask diskSpaceHandler(DiskSpaceHandler handler) {
        this.diskSpaceHandler = handler;
        return this;
    }

    public DownloadTask needChunkDowngradeRetry(boolean need) {
        downloadInfo.setNeedChunkDowngradeRetry(need);
        return this;
    }

    public DownloadTask notificationClickCallback(DownloadHandler callback) {
        this.notificationClickCallback = callback;
        return this;
    }

    public DownloadTask downloadSetting(JSONObject settings) {
        // The JSONObject is turned into a string at call time, so later changes to the object are
        // not seen. Passing null stores a null setting string.
        downloadInfo.setDownloadSettingString(settings == null ? null : settings.toString());
        return this;
    }

    public DownloadTask iconUrl(String iconUrl) {
        downloadInfo.setIconUrl(iconUrl);
        return this;
    }

    public DownloadTask needSDKMonitor(boolean need) {
        downloadInfo.setNeedSDKMonitor(need);
        return this;
    }

    public DownloadTask monitorScene(String scene) {
        downloadInfo.setMonitorScene(scene);
        return this;
    }

    public DownloadTask extraMonitorStatus(int[] statuses) {
        downloadInfo.setExtraMonitorStatus(statuses);
        return this;
    }

    public DownloadTask executorGroup(int group) {
        downloadInfo.setExecutorGroup(group);
        return this;
    }

    public DownloadTask throttleNetSpeed(long speed) {
        downloadInfo.setThrottleNetSpeed(speed);
        return this;
    }

    public DownloadTask distinctDirectory(boolean distinct) {
        downloadInfo.setDistinctDirectory(distinct);
        return this;
    }

    public DownloadTask taskKey(String taskKey) {
        downloadInfo.setTaskKey(taskKey);
        return this;
    }

    public DownloadTask setAutoInstall(boolean autoInstall) {
        // Like the other flags, this goes into the DownloadInfo and returns this, so it can end a
        // chain.
        downloadInfo.setAutoInstall(autoInstall);
        return this;
    }
}
