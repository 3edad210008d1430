/*
 * Implements IDownloadManager by forwarding each call to collaborators taken from Downloader2 in
 * the constructor. A download manager handles task control, listeners and live info, a
 * DownloadCache handles stored infos and chunks, and a service delegate handles foreground state,
 * notifications and task submission. Every call through the manager first checks it for null and
 * otherwise does nothing or returns null, false or 0. Some operations skip the manager and go
 * straight to the DownloadHandlerManager singleton, and task listeners live in Downloader2, so
 * every instance shares them. Because the fields are final, Downloader2 must already hold its
 * managers when an instance is built.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.DownloadProcessCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.IDownloadManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.ut.DownloadMonitor;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.cache.DebugFlags;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;

import java.util.List;

public class DownloadManagerImpl implements IDownloadManager {

    /**
     * Task-control backend; null-checked at every use.
     */
    private final BaseDownloadManager    downloadProxy;
    /**
     * Store for persisted DownloadInfo and chunk records; queries by name, tag or key return null
     * when it is null.
     */
    private final DownloadCache          downloadInfoStore;
    /**
     * Receives foreground, notification and task-start calls; which delegate it is depends on the
     * constructor's multiMode flag.
     */
    private final DownloadServiceDelegate foregroundNotifier;
    /**
     * Global setting read once at construction, default false; it gates isForegroundActive only.
     */
    private final boolean          monitorEnabled;

    /**
     * Single-mode constructor, so the delegate comes from getChunkCntCalculator.
     */
    public DownloadManagerImpl() {
        this(false);
    }

    public DownloadManagerImpl(boolean multiMode) {
        this.downloadProxy = Downloader2.getDownloadManager();
        this.downloadInfoStore = Downloader2.getDownloadCache();

        // multiMode picks the delegate for foreground state, notifications and task start: false
        // uses getChunkCntCalculator, true uses getMonitorDelegate.
        this.foregroundNotifier = (!multiMode) ? Downloader2.getChunkCntCalculator() : Downloader2.getMonitorDelegate();
        // Because the flag is read only here, changing the global setting later has no effect on
        // an existing instance.
        this.monitorEnabled = DownloadSettings.getGlobal().optBoolean(decrypt_string.decrypt(new int[]{10312,59,45,58,62,33,43,45,23,41,36,33,62,45}), false);
    }
    @Override
    public boolean deleteDownloadInfo(int id) {
        return downloadInfoStore.deleteDownloadInfo(id);
    }

    @Override
    public boolean isRunning(int id) {
        return downloadProxy != null && downloadProxy.isTaskRunning(id);
    }
    /**
     * Prefers per-chunk progress for chunked tasks, because a multi-chunk task's total comes from
     * its chunk records rather than the info's current byte count.
     */
    @Override
    public long getDownloadedBytes(int id) {
        // Fetch basic task info first
        DownloadInfo task = (downloadInfoStore == null) ? null : downloadInfoStore.getDownloadInfo(id);

        // Non-chunked task, return current bytes progress
        if (task == null || task.getChunkCount() <= 1) {
            return (task != null) ? task.getCurBytes() : 0;
        }

        // Chunked task, compute from the chunk list
        List<DownloadChunk> chunkArray = (downloadInfoStore == null) ? null : downloadInfoStore.getDownloadChunks(id);
        // The sum is used only when the stored chunk list matches the expected count. For example,
        // a task with chunk count 3 and three stored chunks returns their sum, but with only two
        // stored it returns 0 rather than a partial total.
        if (chunkArray != null && chunkArray.size() == task.getChunkCount()) {
            return DownloadUtils.sumChunkBytes(chunkArray);
        }

        // Chunk list missing or incomplete
        return 0;
    }
    @Override
    public boolean isMultiProcess() {
        return Downloader2.isDownloadInMultiProcess();
    }
    @Override
    public boolean deleteDownloadData(int id) {
        return downloadInfoStore.deleteDownloadData(id);
    }

    @Override
    public DownloadNotificationListener getNotificationListener(int dwnId) {
        return downloadProxy != null ? downloadProxy.getNotificationEventListener(dwnId) : null;
    }

    @Override
    public void resumeTaskById(int dwnId) {
        if (downloadProxy != null) {
            downloadProxy.resumeTask(dwnId);
        }
    }

    @Override
    public void setNotificationListener(int id, DownloadNotificationListener listener) {
        if (downloadProxy != null) {
            downloadProxy.setNotificationEventListener(id, listener);
        }
    }
    @Override
    public IDownloadFileUriProvider getFileUriProvider(int dwnId) {
        return downloadProxy != null ? downloadProxy.getFileUriProvider(dwnId) : null;
    }
    @Override
    public void forceRestart(int dwnId) {
        if (downloadProxy != null) {
            downloadProxy.forceRestartIgnoreRecommendSize(dwnId);
        }
    }

    @Override
    public void setThrottleSpeed(int id, long speed) {
        if (downloadProxy != null) {
            downloadProxy.setThrottleNetSpeed(id, speed);
        }
    }

    @Override
    public boolean tryStartRetryDelay(int dwnId) {
        return downloadProxy != null && downloadProxy.tryStartRetryDelayTask(dwnId);
    }

    @Override
    public List<DownloadChunk> getChunks(int downloadId) {
        return downloadInfoStore.getDownloadChunks(downloadId);
    }
    @Override
    public void resumeDownload(int dwnId) {
        if (downloadProxy != null) {
            downloadProxy.resumeDownload(dwnId);
        }
    }
    @Override
    public void deleteDownloadChunks(int downloadId) {
        downloadInfoStore.deleteDownloadChunks(downloadId);
    }
    /**
     * Takes the value from DownloadHandlerManager's service type for the id, not from the task
     * manager or cache.
     */
    @Override
    public int getMonitorValue(int dwnId) {
        return DownloadHandlerManager.getInstance().getServiceType(dwnId);
    }
    /**
     * Returns 0 both when the manager is null and when it has no info for the id, so callers
     * cannot tell those cases from a stored status of 0.
     */
    @Override
    public int getDownloadStatus(int downloadId) {
        DownloadInfo taskMeta = (downloadProxy == null) ? null : downloadProxy.getDownloadInfo(downloadId);
        return taskMeta != null ? taskMeta.getStatus() : 0;
    }
    @Override
    public DownloadInfo getDownloadInfo(int dwnId) {
        return downloadProxy != null ? downloadProxy.getDownloadInfo(dwnId) : null;
    }
    @Override
    public void restartReserved(int downloadId) {
        if (downloadProxy != null) {
            downloadProxy.restartReservedTask(downloadId);
        }
    }
    /**
     * True only when the settings flag is on, a delegate exists and it reports foreground; with
     * the flag off, it is false even if the service is in the foreground.
     */
    @Override
    public boolean isForegroundActive() {
        return monitorEnabled && foregroundNotifier != null && foregroundNotifier.isForeground();
    }
    @Override
    public DownloadHandler getDownloadHandler(int downloadId) {
        DownloadHandler downloadHandler = (downloadProxy != null) ? downloadProxy.getNotificationClickCallback(downloadId) : null;
        // Falls back to the shared handler from Downloader2.getDownloadConfig when the proxy is
        // null or has no handler for the id.
        return (downloadHandler != null) ? downloadHandler : Downloader2.getDownloadConfig();
    }
    @Override
    public List<DownloadInfo> findInfos(String packageName) {
        return (downloadInfoStore != null) ? downloadInfoStore.getDownloadInfosByName(packageName) : null;
    }
    @Override
    public boolean isForegroundRunning() {
        return foregroundNotifier != null && foregroundNotifier.isStarted();
    }

    /**
     * False both when the manager is null and when it has no task for the id.
     */
    @Override
    public boolean hasTask(int id) {
        return downloadProxy != null && downloadProxy.hasTask(id);
    }
    @Override
    public void dispatchById(int id) {
        // Goes straight to DownloadHandlerManager and does not consult the proxy.
        DownloadHandlerManager.getInstance().updateTask(id);
    }
    /**
     * The flag is passed through to the manager's pauseDownload unchanged.
     */
    @Override
    public void pauseTask(int taskId, boolean warnIfInactive) {
        if (downloadProxy != null) {
            downloadProxy.pauseDownload(taskId, warnIfInactive);
        }
    }
    @Override
    public List<DownloadInfo> getAllInfos() {
        return (downloadInfoStore != null) ? downloadInfoStore.getAllDownloadInfo() : null;
    }
    /**
     * Not an interface method; it forwards to the manager's cancelDownload with the flag passed
     * through. removeFileIfExists calls it with true.
     */
    public void setDownloadEnabled(int downloadId, boolean continueLoad) {
        if (downloadProxy != null) {
            downloadProxy.cancelDownload(downloadId, continueLoad);
        }
    }
    @Override
    public List<DownloadInfo> findInfosByTag(String tag) {
        return (downloadInfoStore != null) ? downloadInfoStore.getDownloadInfosByMimeType(tag) : null;
    }
    @Override
    public void clearAll() {
        downloadInfoStore.clearAll();
    }
    @Override
    public void resumeReserveWifi(List<String> names) {
        if (downloadProxy != null) {
            downloadProxy.resumeReserveWifiTasks(names);
        }
    }
    @Override
    public void pauseAll() {
        if (downloadProxy != null) {
            downloadProxy.pauseAll();
        }
    }
    @Override
    public void resumeMimeTasks(List<String> mimeTag) {
        if (downloadProxy != null) {
            downloadProxy.resumeMimeTasksForNetwork(mimeTag);
        }
    }
    /**
     * Cancellation goes to DownloadHandlerManager rather than the task manager, so it runs even
     * when the manager is null.
     */
    @Override
    public void cancelTask(int dwnId, boolean disableTask) {
        DownloadHandlerManager dlHandler = DownloadHandlerManager.getInstance();
        dlHandler.cancelTask(dwnId, disableTask);
    }
    @Override
    public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        return downloadInfoStore.updateDownloadInfo(downloadInfo);
    }
    @Override
    public List<DownloadInfo> findInfosByKey(String key) {
        return (downloadInfoStore != null) ? downloadInfoStore.getDownloadInfosByDomain(key) : null;
    }
    /**
     * Maps the two strings to an id with Downloader2.getDownloadId, the same id resolveId returns,
     * then looks it up in the task manager. It yields null if the manager is missing or has no
     * entry for the id.
     */
    @Override
    public DownloadInfo getDownloadInfoByKeys(String str, String id) {
        return getDownloadInfo(Downloader2.getDownloadId(str, id));
    }
    /**
     * Unlike findInfosByTag, which reads the cache, this asks the live task manager.
     */
    @Override
    public List<DownloadInfo> getTaskInfosForKey(String key) {
        return (downloadProxy != null) ? downloadProxy.getDownloadInfosByMime(key) : null;
    }
    /**
     * Queries the task manager's in-memory tasks by the given key rather than reading the cache.
     */
    @Override
    public List<DownloadInfo> getTaskInfos(String key) {
        return (downloadProxy != null) ? downloadProxy.getDownloadInfosByUrl(key) : null;
    }
    @Override
    public int resolveId(String str, String id) {
        return Downloader2.getDownloadId(str, id);
    }
    @Override
    public void cancelWithListeners(int id, boolean force) {
        if (downloadProxy != null) {
            downloadProxy.cancelWithListeners(id, force);
        }
    }
    @Override
    public void removeListener(int dwnId, int offset, IDownloadListener downloadListener, ListenerType listenerType, boolean shoudIgnore) {
        if (downloadProxy != null) {
            downloadProxy.removeDownloadListener(dwnId, offset, downloadListener, listenerType, shoudIgnore);
        }
    }
    /**
     * Returns the cache's isInitialized result, not a count or presence check of stored infos.
     */
    @Override
    public boolean hasAnyInfo() {
        return downloadInfoStore.isInitialized();
    }
    @Override
    public void addListener(int id, int channelId, IDownloadListener listener, ListenerType listenerType, boolean isSticky) {
        if (downloadProxy != null) {
            downloadProxy.addDownloadListener(id, channelId, listener, listenerType, isSticky);
        }
    }
    @Override
    public void addListenerAndNotify(int id, int channelId, IDownloadListener listener, ListenerType type, boolean ignoreDownloadEnd, boolean isSticky) {
        if (downloadProxy != null) {
            downloadProxy.addListenerAndNotify(id, channelId, listener, type, ignoreDownloadEnd, isSticky);
        }
    }
    /**
     * Hands the task to the delegate's onTaskCompleted; when no delegate exists, the task is
     * silently dropped.
     */
    @Override
    public void enqueueTask(DownloadTask downloadTask) {
        if (foregroundNotifier != null) {
            foregroundNotifier.onTaskCompleted(downloadTask);
        }
    }
    /**
     * Returns false for a null info. Otherwise it asks DownloadUtils.checkFileState about the
     * status, save path and name, and cancels the task only when that check is true, returning the
     * check result either way.
     */
    @Override
    public boolean removeFileIfExists(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return false;
        boolean postFileDeletion =
                DownloadUtils.checkFileState(downloadInfo.getStatus(), downloadInfo.getSavePath(),
                        downloadInfo.getName());
        if (postFileDeletion) {
            // With debug flag 33554432 set, cancellation goes through cancelWithListeners with
            // force true. Otherwise it goes through cancelDownload via setDownloadEnabled, also
            // with true.
            if (DebugFlags.isEnabled(33554432)) {
                this.cancelWithListeners(downloadInfo.getId(), true);
            } else {
                this.setDownloadEnabled(downloadInfo.getId(), true);
            }
        }
        return postFileDeletion;
    }
    @Override
    public void updateDownloadInfoInMemory(DownloadInfo downloadInfo) {
        downloadInfoStore.updateDownloadInfoInMemory(downloadInfo);
    }
    @Override
    public void syncDownloadInfoAndChunks(int downloadId, List<DownloadChunk> chunks) {
        downloadInfoStore.syncDownloadInfoAndChunks(downloadId, chunks);
    }
    /**
     * Only the running flag reaches the delegate; the changed flag is not used.
     */
    @Override
    public void updateForeground(boolean changed, boolean running) {
        if (foregroundNotifier != null) {
            foregroundNotifier.stopForeground2(running);
        }
    }

    @Override
    public void startService() {

    }
    /**
     * Shows the notification by starting the delegate in the foreground under the given id.
     */
    @Override
    public void showNotification(int id, Notification notification) {
        if (foregroundNotifier != null) {
            foregroundNotifier.startForeground2(id, notification);
        }
    }
    /**
     * With a delegate, the task is submitted for running. Without one, the task does not run; a
     * 1003 BaseException is reported to the task's monitor dependency instead, together with the
     * info's status (0 when the task has no info). A null task with no delegate does nothing.
     */
    @Override
    public void startTask(DownloadTask downloadTask) {
        if (foregroundNotifier != null) {
            foregroundNotifier.submitTask(downloadTask);
        } else if (downloadTask != null) {
            int status = 0;
            DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                status = downloadInfo.getStatus();
            }
            DownloadMonitor.reportToMonitorDepend(downloadTask.getMonitorDepend(),
                    downloadInfo,
                    new BaseException(1003,
                            decrypt_string.decrypt(new int[]{30894,202,193,217,192,194,193,207,202,253,203,220,216,199,205,203,230,207,192,202,194,203,220,142,199,221,142,192,219,194,194})),
                    status);
        }
    }
    /**
     * This and the chunk methods below pass straight to the cache with no null check and no change
     * to the arguments.
     */
    @Override
    public void saveDownloadChunks(int downloadId, List<DownloadChunk> chunks) {
        downloadInfoStore.saveDownloadChunks(downloadId, chunks);
    }
    @Override
    public void addDownloadChunk(DownloadChunk chunk) {
        downloadInfoStore.addDownloadChunk(chunk);
    }
    @Override
    public void updateChunkOffset(int downloadId, int chunkIdx, long bytes) {
        downloadInfoStore.updateChunkOffset(downloadId, chunkIdx, bytes);
    }

    @Override
    public void updateSubChunkOffset(int downloadId, int chunkIndex, int hostChunkIndex, long offset) {
        downloadInfoStore.updateSubChunkOffset(downloadId, chunkIndex, hostChunkIndex, offset);
    }

    @Override
    public void updateSubChunkIndex(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        downloadInfoStore.updateSubChunkIndex(downloadId, chunkIndex, hostChunkIndex, newChunkIndex);
    }
    /**
     * Calls every non-null listener registered in Downloader2, passing the reason first and the id
     * second. Nothing happens when Downloader2 returns no listener list.
     */
    @Override
    public void notifyTaskListeners(int downloadId, int calculateReason) {
        int       reason = calculateReason;
        if (Downloader2.getTaskListeners() != null) {
            for (DownloadProcessCallback taskListener : Downloader2.getTaskListeners()) {
                if (taskListener != null) {
                    taskListener.onAction(reason, downloadId);
                }
            }
        }
    }

    /**
     * Registers in Downloader2's shared list, so the listener also receives notifyTaskListeners
     * calls made through any other instance.
     */
    @Override
    public void addTaskListener(DownloadProcessCallback downloadTaskListener) {
        Downloader2.addTaskListener(downloadTaskListener);
    }
}
