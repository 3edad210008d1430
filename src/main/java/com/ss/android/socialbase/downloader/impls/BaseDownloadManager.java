/*
 * Keeps each download task in per-state SparseArrays keyed by download id: active, paused, failed,
 * retry-delay and completed. It also keeps groups of tasks that share a same-task hash, and a
 * waiting queue for tasks whose enqueue type is not ENQUEUE_NONE. startDownloadTask either routes
 * a task through the queue or calls startTask, which takes the id out of the inactive maps,
 * registers it as active and hands it to the subclass through storeTask. Status messages reach
 * handleMsg on the main looper; it notifies listeners, then updateTaskState moves the task between
 * maps and starts the next queued task. Cancel paths reset the status, clear the notification on
 * the main thread, and delete files and stored records on the IO executor under the instance
 * monitor.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.cache.BoundedCache;
import com.ss.android.socialbase.downloader.cache.DebugFlags;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.cache.ListenerNotifier;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.ut.DownloadMonitor;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.thread.DownloadWorker;
import com.ss.android.socialbase.downloader.thread.MessageHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Subclasses supply the worker layer: the entity lookup, the id list, speed throttling, dispatch,
 * the running check, and the storage or removal of active tasks. This class owns only the
 * bookkeeping maps and listener dispatch.
 */
public abstract class BaseDownloadManager implements MessageHandler.MessageCallback {
    /**
     * One task per download id that is registered as started. startTask puts entries here, and
     * removeSameTaskEntry is the only place that takes them out.
     */
    private final SparseArray<DownloadTask> activeTasks = new SparseArray<>();
    /**
     * Filled by updateTaskState for codes -6 and -3 with whatever activeTasks held for the id,
     * which may be null.
     */
    private final SparseArray<DownloadTask> pausedTasks = new SparseArray<>();
    /**
     * Filled by updateTaskState for codes -1 and -7, and only if the id is still active and not
     * already present. The network and mime resume paths read this map.
     */
    private final SparseArray<DownloadTask> failedTasks = new SparseArray<>();
    /**
     * Filled for code 7 from the active map. tryStartRetryDelayTask and restartReservedTask read
     * from it.
     */
    private final SparseArray<DownloadTask> retryDelayTasks = new SparseArray<>();
    /**
     * Filled for code 8 without removing the id from activeTasks. restartAsyncTask restarts tasks
     * from here.
     */
    private final SparseArray<DownloadTask> completedTasks = new SparseArray<>();
    /**
     * The outer key is the download id and the inner key is the task's same-task hash. handleMsg
     * uses this map to find the exact task when a message carries a nonzero hash in arg2.
     */
    private final SparseArray<SparseArray<DownloadTask>> sameTaskGroups = new SparseArray<>();
    /**
     * Holds listeners that were added before any task object existed for an id (flag 32768).
     * startTask moves them onto the real task when that id starts.
     */
    private final BoundedCache<Integer, DownloadTask> pendingListenerTasks = new BoundedCache<>();
    /**
     * SystemClock.uptimeMillis value recorded when an id is registered as active in startTask.
     */
    private final SparseArray<Long> startTimes = new SparseArray<>();
    /**
     * Tasks with an enqueue type. The head is the task being run, and dequeueAndStartNext pops it
     * when that id reports a terminal code.
     */
    private final LinkedBlockingDeque<DownloadTask> waitingQueue = new LinkedBlockingDeque<>();
    /**
     * Bound to the main looper with this instance as callback, so handleMsg and every posted
     * listener callback run on the main thread.
     */
    protected final MessageHandler mainHandler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * The persisted DownloadInfo lookup. Many methods consult it before falling back to the
     * in-memory task maps.
     */
    private final DownloadCache downloadInfoStore = Downloader2.getDownloadCache();

    protected BaseDownloadManager() {
    }

    /**
     * May return null. cancelWithListeners treats null as "no worker exists" and only then
     * notifies NOTIFICATION listeners itself.
     */
    protected abstract DownloadWorker getDownloadEntity(int downloadId);

    /**
     * pauseAll tolerates a null result, but getDownloadInfosByMime iterates the result directly,
     * so it must be non-null there.
     */
    protected abstract List<Integer> getDownloadIds();

    public abstract void applyThrottleNetSpeed(int id, long netSpeed);

    public abstract void dispatchEntity(DownloadWorker downloader);

    /**
     * Used in enqueueTask and startTask to avoid starting an id a second time while it runs.
     */
    public abstract boolean isTaskRunning(int id);

    /**
     * resumeDownload calls this while holding the activeTasks monitor.
     */
    protected abstract void removeActiveTask(int downloadId);

    /**
     * The last step of startTask, after the id is in activeTasks and startTimes.
     */
    protected abstract void storeTask(int downloadId, DownloadTask task);

    /**
     * Restarts failed tasks whose mime type is in the list. A task marked only-wifi is restarted
     * only when wifi is connected, and wifi is actually checked only when flag 1048576 is on.
     * Otherwise it is assumed present. Exceptions are logged and the loop stops.
     */
    public synchronized void resumeMimeTasksForNetwork(List<String> mimeTypes) {
        try {
            boolean wifiConnected = true;
            if (DebugFlags.isEnabled(1048576)) {
                wifiConnected = DownloadUtils.isWifi(Downloader2.getAppContext());
            }
            for (int i = 0; i < this.failedTasks.size(); i++) {
                int keyAt = this.failedTasks.keyAt(i);
                DownloadTask task = this.failedTasks.get(keyAt);
                if (task != null) {
                    DownloadInfo info = task.getDownloadInfo();
                    // A null mime type on the info never matches, so tasks without one stay
                    // failed.
                    if (info != null && info.getMimeType() != null && mimeTypes.contains(info.getMimeType()) && (!info.isOnlyWifi() || wifiConnected)) {
                        info.setAutoResumed(true);
                        info.setShowNotificationForNetworkResumed(true);
                        // The auto-resumed flags are set before the start so that startTask and
                        // the notification layer see them on this run.
                        startDownloadTask(task);
                        // startTask normally removes the id from failedTasks, which shrinks the
                        // array and shifts later keys down one index. Stepping i back rereads the
                        // same index. For example, with three entries, removing index 0 moves the
                        // old index 1 to 0, and i goes to -1 and then back to 0. If the start
                        // returned early and the key remains, i is not changed.
                        if (this.failedTasks.indexOfKey(keyAt) < 0) {
                            i--;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only runs on wifi. It scans active tasks paused with the reserve-on-wifi flag whose mime
     * type is listed, restarts each one and reports the change to the reserve-wifi listener if one
     * is registered.
     */
    public synchronized void resumeReserveWifiTasks(List<String> downloadMimeTypes) {
        try {
            if (!DownloadUtils.isWifi(Downloader2.getAppContext())) {
                return;
            }
            for (int i = 0; i < this.activeTasks.size(); i++) {
                int downloadId = this.activeTasks.keyAt(i);
                DownloadTask task = this.activeTasks.get(downloadId);
                if (task != null) {
                    DownloadInfo info = task.getDownloadInfo();
                    // isPausedForReserveWifi needs both a paused status and the
                    // pause-reserve-on-wifi flag.
                    if (info != null && info.getMimeType() != null && downloadMimeTypes.contains(info.getMimeType()) && isPausedForReserveWifi(info)) {
                        info.setAutoResumed(true);
                        info.setShowNotificationForNetworkResumed(true);
                        startDownloadTask(task);
                        // Must follow startDownloadTask, because that method clears this flag
                        // before it starts the task.
                        info.setDownloadFromReserveWifi(true);
                        ReserveWifiStatusListener wifiStatusListener = Downloader.getInstance(Downloader2.getAppContext()).getReserveWifiStatusListener();
                        if (wifiStatusListener != null) {
                            wifiStatusListener.onStatusChanged(info, 5, 2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False for null info, otherwise true only when both the paused-status check and the
     * reserve-on-wifi flag hold.
     */
    private boolean isPausedForReserveWifi(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        return info.statusInPause() && info.isPauseReserveOnWifi();
    }

    /**
     * Calls resumeDownload for each id the subclass reports, so the per-status effects are those
     * of that method. A null id list ends the call with nothing done.
     */
    public void pauseAll() {
        List<Integer> ids = getDownloadIds();
        if (ids == null) {
            return;
        }
        for (Integer id : ids) {
            resumeDownload(id.intValue());
        }
    }

    /**
     * Looks up the task in activeTasks, or in any map when flag 65536 is on. If it finds one, it
     * posts onCanceled to MAIN listeners and, when notifications are allowed, to NOTIFICATION
     * listeners. It then marks the stored info -4 and hands off to cancelWithListeners. The return
     * value is always true.
     */
    public boolean pauseDownload(int id, boolean force) {
        synchronized (this) {
            DownloadTask task = this.activeTasks.get(id);
            if (task == null && DebugFlags.isEnabled(65536)) {
                task = findTaskById(id);
            }
            if (task != null) {
                DownloadSettings settings = DownloadSettings.obtain(id);
                // optBoolean defaults to true, so onRetryWait runs only when that setting is
                // explicitly false.
                if (!settings.optBoolean(decrypt_string.decrypt(new int[]{32225, 135, 136, 153, 190, 142, 143, 190, 130, 128, 143, 130, 132, 141, 190, 130, 128, 141, 141, 190, 149, 150, 136, 130, 132}), true)) {
                    new DownloadTaskHandler(task, this.mainHandler).onRetryWait();
                }
                // The info and both listener arrays are captured now, so the posted runnable uses
                // the values read under the lock rather than later ones.
                final DownloadInfo taskDownloadInfo = task.getDownloadInfo();
                final SparseArray<IDownloadListener> mNotificationListeners = task.getDownloadListeners(ListenerType.MAIN);
                final SparseArray<IDownloadListener> mSubNotificationListeners = task.getDownloadListeners(ListenerType.NOTIFICATION);
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadInfo downloadInfo = taskDownloadInfo;
                        if (mNotificationListeners != null) {
                            // Iterates under the array's own monitor, so any change made under the
                            // same monitor cannot interleave with the callbacks.
                            synchronized (mNotificationListeners) {
                                for (int listenerSize = 0; listenerSize < mNotificationListeners.size(); listenerSize++) {
                                    int listenerKey = mNotificationListeners.keyAt(listenerSize);
                                    IDownloadListener listener = mNotificationListeners.get(listenerKey);
                                    if (listener != null) {
                                        listener.onCanceled(downloadInfo);
                                    }
                                }
                            }
                        }
                        // NOTIFICATION listeners are skipped when the info is null or cannot show
                        // notifications.
                        if (taskDownloadInfo != null && taskDownloadInfo.canShowNotification() && mSubNotificationListeners != null) {
                            synchronized (mSubNotificationListeners) {
                                for (int listenerSize2 = 0; listenerSize2 < mSubNotificationListeners.size(); listenerSize2++) {
                                    int listenerKey2 = mSubNotificationListeners.keyAt(listenerSize2);
                                    IDownloadListener listener2 = mSubNotificationListeners.get(listenerKey2);
                                    if (listener2 != null) {
                                        listener2.onCanceled(downloadInfo);
                                    }
                                }
                            }
                        }
                    }
                });
            }
            DownloadInfo downloadInfo = this.downloadInfoStore.getDownloadInfo(id);
            // With flag 65536 the stored status is set to -4 whenever info exists. Without it,
            // only a status that DownloadStatus.isDownloading accepts is changed.
            if (DebugFlags.isEnabled(65536)) {
                if (downloadInfo != null) {
                    downloadInfo.setStatus(-4);
                }
            } else if (downloadInfo != null && DownloadStatus.isDownloading(downloadInfo.getStatus())) {
                downloadInfo.setStatus(-4);
            }
            // Runs even when no task was found, so notification cancel, file deletion and record
            // removal still happen for the id.
            cancelWithListeners(id, force);
            return true;
        }
    }

    /**
     * Status 11 leaves everything unchanged and returns false. For any other status, including a
     * missing info, the subclass's active entry is removed first. With no info, an activeTasks
     * entry gets onDownloadRetry. Otherwise the status is reset, a status of 1 triggers
     * onDownloadRetry, and a downloading status is set to -2.
     */
    public boolean resumeDownload(int id) {
        synchronized (this) {
            Logger2.d(decrypt_string.decrypt(new int[]{7263, 30, 61, 44, 27, 48, 40, 49, 51, 48, 62, 59, 26, 49, 56, 54, 49, 58}), decrypt_string.decrypt(new int[]{29451, 123, 106, 126, 120, 110, 43, 98, 111, 54}) + id);
            DownloadInfo downloadInfo = this.downloadInfoStore.getDownloadInfo(id);
            if (downloadInfo == null || downloadInfo.getStatus() != 11) {
                // Holds the activeTasks monitor as well as the instance monitor while the subclass
                // drops its entry.
                synchronized (this.activeTasks) {
                    removeActiveTask(id);
                }
                // With no stored info, the result depends only on whether this class still has an
                // active task object for the id.
                if (downloadInfo == null) {
                    DownloadTask activeTask = this.activeTasks.get(id);
                    if (activeTask != null) {
                        new DownloadTaskHandler(activeTask, this.mainHandler).onDownloadRetry();
                        return true;
                    }
                    return false;
                }
                // May turn status 7, or any pending retry delay, into 5 before the checks below
                // read the status.
                resetDownloadStatus(downloadInfo);
                if (downloadInfo.getStatus() == 1) {
                    DownloadTask activeTask2 = this.activeTasks.get(id);
                    if (activeTask2 != null) {
                        new DownloadTaskHandler(activeTask2, this.mainHandler).onDownloadRetry();
                        return true;
                    }
                    return false;
                }
                // True only when the status was changed to -2. Any other status falls through to
                // false.
                if (DownloadStatus.isDownloading(downloadInfo.getStatus())) {
                    downloadInfo.setStatus(-2);
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Resets status and clears the notification on the main thread. The IO executor then looks up
     * the entity and runs eraseTask, which keeps the stored record. Listeners are not told.
     */
    public void cancelDownload(int id, boolean force) {
        DownloadInfo downloadInfo = this.downloadInfoStore.getDownloadInfo(id);
        if (downloadInfo != null) {
            resetDownloadStatus(downloadInfo);
        }
        // Posted to the main handler so the notification manager is called on the main thread
        // whatever thread cancels.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotificationManager.getInstance().cancelNotification(id);
            }
        });
        Downloader2.runOnIoExecutor(new Runnable() {
            @Override
            public void run() {
                // eraseTask is synchronized on this instance, so on the IO thread it waits for any
                // synchronized call in progress.
                BaseDownloadManager.this.getDownloadEntity(id);
                BaseDownloadManager.this.eraseTask(id, force);
            }
        }, false);
    }

    /**
     * Like cancelDownload, but the IO step uses removeTask, which deletes the stored record and
     * runs updateTaskState with code -4. That frees the active slot and advances the waiting
     * queue.
     */
    public void cancelWithListeners(int id, boolean force) {
        DownloadInfo downloadInfo = this.downloadInfoStore.getDownloadInfo(id);
        if (downloadInfo != null) {
            resetDownloadStatus(downloadInfo);
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotificationManager.getInstance().cancelNotification(id);
            }
        });
        Downloader2.runOnIoExecutor(new Runnable() {
            @Override
            public void run() {
                // NOTIFICATION listeners are told only when no worker entity exists for the id. This call
                // runs on the submitted task's thread, not the main thread.
                if (BaseDownloadManager.this.getDownloadEntity(id) == null) {
                    // findTaskById searches all five state maps, so a paused, failed or completed
                    // task is still told of the cancel.
                    DownloadTask clickTask = BaseDownloadManager.this.findTaskById(id);
                    if (clickTask != null) {
                        DownloadInfo downloadInfo2 = clickTask.getDownloadInfo();
                        SparseArray<IDownloadListener> downloadListeners = clickTask.getDownloadListeners(ListenerType.NOTIFICATION);
                        if (downloadListeners != null) {
                            synchronized (downloadListeners) {
                                for (int index = 0; index < downloadListeners.size(); index++) {
                                    int key = downloadListeners.keyAt(index);
                                    IDownloadListener listener = downloadListeners.get(key);
                                    if (listener != null) {
                                        listener.onCanceled(downloadInfo2);
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs whether or not listeners were notified or any task was found.
                BaseDownloadManager.this.removeTask(id, force);
            }
        }, false);
    }

    /**
     * Deletes files, erases and deletes the stored info, and then clears every map entry for the
     * id. Any Throwable is logged so that the IO thread's runnable finishes normally.
     */
    private synchronized void removeTask(int id, boolean force) {
        Logger2.d(decrypt_string.decrypt(new int[]{59312, 241, 210, 195, 244, 223, 199, 222, 220, 223, 209, 212, 245, 222, 215, 217, 222, 213}), decrypt_string.decrypt(new int[]{11529, 106, 101, 108, 104, 123, 77, 102, 126, 103, 101, 102, 104, 109, 77, 104, 125, 104, 64, 103, 90, 124, 107, 93, 97, 123, 108, 104, 109, 51, 51, 96, 109, 52}) + id + decrypt_string.decrypt(new int[]{45742, 142, 202, 203, 194, 203, 218, 203, 250, 207, 220, 201, 203, 218, 232, 199, 194, 203, 147}) + force);
        try {
            DownloadInfo downloadInfo = this.downloadInfoStore.getDownloadInfo(id);
            if (downloadInfo != null) {
                // force deletes everything recorded for the download. Without it, only the temp
                // file named by temp path and temp name is removed.
                if (force) {
                    DownloadUtils.deleteAllDownloadFiles(downloadInfo);
                } else {
                    DownloadUtils.deleteFile(downloadInfo.getTempPath(), downloadInfo.getTempName());
                }
                downloadInfo.erase();
            }
            // An SQLiteException while deleting the record is logged and ignored, so the in-memory
            // cleanup below still runs.
            try {
                this.downloadInfoStore.deleteDownloadInfo(id);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            // Hash 0 makes removeSameTaskEntry drop both the active entry and the whole same-task
            // group. Code -4 then lets dequeueAndStartNext pop this id if it heads the queue and
            // start the next task.
            updateTaskState(id, 0, -4);
            if (this.failedTasks.get(id) != null) {
                this.failedTasks.remove(id);
            }
            if (this.pausedTasks.get(id) != null) {
                this.pausedTasks.remove(id);
            }
            // Drops listeners parked for an id that will not start now, and releases the per-id
            // settings.
            this.pendingListenerTasks.remove(Integer.valueOf(id));
            DownloadSettings.release(id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Unlike removeTask, this keeps the stored info. It erases it in memory, deletes its chunks
     * and writes it back. activeTasks, the same-task groups and the waiting queue are not touched;
     * only the failed, paused and pending entries are cleared.
     */
    private synchronized void eraseTask(int id, boolean force) {
        try {
            DownloadInfo downloadInfo = this.downloadInfoStore.getDownloadInfo(id);
            if (downloadInfo != null) {
                // force is passed through, so DownloadUtils decides how much to delete.
                DownloadUtils.deleteDownloadFiles(downloadInfo, force);
                downloadInfo.erase();
            }
            // An SQLiteException here is logged and the map cleanup continues.
            try {
                this.downloadInfoStore.deleteDownloadChunks(id);
                this.downloadInfoStore.updateDownloadInfo(downloadInfo);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            if (this.failedTasks.get(id) != null) {
                this.failedTasks.remove(id);
            }
            if (this.pausedTasks.get(id) != null) {
                this.pausedTasks.remove(id);
            }
            this.pendingListenerTasks.remove(Integer.valueOf(id));
            DownloadSettings.release(id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Acts only on an active task. It sets the ignore-recommended-size flag and restarts the task
     * through the normal start path.
     */
    public synchronized void forceRestartIgnoreRecommendSize(int downloadId) {
        DownloadTask task = this.activeTasks.get(downloadId);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                info.setForceIgnoreRecommendSize(true);
                startDownloadTask(task);
            }
        }
    }

    /**
     * The stored record wins. The active task's info is used only when the store has none for the
     * id.
     */
    public synchronized DownloadInfo getDownloadInfo(int id2) {
        DownloadInfo downloadInfo;
        downloadInfo = this.downloadInfoStore.getDownloadInfo(id2);
        if (downloadInfo == null) {
            DownloadTask activeTask = this.activeTasks.get(id2);
            if (activeTask != null) {
                downloadInfo = activeTask.getDownloadInfo();
            }
        }
        return downloadInfo;
    }

    /**
     * Checks active, paused, failed, retry-delay and completed in that order, and the first map
     * that holds the id decides. An id can sit in pausedTasks and activeTasks at once when its
     * same-task group is not empty, and then the active task wins.
     */
    public synchronized IDownloadFileUriProvider getFileUriProvider(int id2) {
        DownloadTask task = this.activeTasks.get(id2);
        if (task != null) {
            return task.getFileUriProvider();
        }
        DownloadTask task2 = this.pausedTasks.get(id2);
        if (task2 != null) {
            return task2.getFileUriProvider();
        }
        DownloadTask task3 = this.failedTasks.get(id2);
        if (task3 != null) {
            return task3.getFileUriProvider();
        }
        DownloadTask task4 = this.retryDelayTasks.get(id2);
        if (task4 != null) {
            return task4.getFileUriProvider();
        }
        DownloadTask task5 = this.completedTasks.get(id2);
        if (task5 != null) {
            return task5.getFileUriProvider();
        }
        return null;
    }

    /**
     * Uses the same search order as getFileUriProvider, returning the task's notification event
     * listener or null.
     */
    public synchronized DownloadNotificationListener getNotificationEventListener(int id2) {
        DownloadTask task = this.activeTasks.get(id2);
        if (task != null) {
            return task.getNotificationEventListener();
        }
        DownloadTask task2 = this.pausedTasks.get(id2);
        if (task2 != null) {
            return task2.getNotificationEventListener();
        }
        DownloadTask task3 = this.failedTasks.get(id2);
        if (task3 != null) {
            return task3.getNotificationEventListener();
        }
        DownloadTask task4 = this.retryDelayTasks.get(id2);
        if (task4 != null) {
            return task4.getNotificationEventListener();
        }
        DownloadTask task5 = this.completedTasks.get(id2);
        if (task5 != null) {
            return task5.getNotificationEventListener();
        }
        return null;
    }

    /**
     * Only affects an active task. For an id in any other map the listener is silently not set.
     */
    public synchronized void setNotificationEventListener(int id2, DownloadNotificationListener listener) {
        DownloadTask task = this.activeTasks.get(id2);
        if (task != null) {
            task.setNotificationEventListener(listener);
        }
    }

    /**
     * Same lookup order as getFileUriProvider, returning the click callback or null.
     */
    public synchronized DownloadHandler getNotificationClickCallback(int id2) {
        DownloadTask task = this.activeTasks.get(id2);
        if (task != null) {
            return task.getNotificationClickCallback();
        }
        DownloadTask task2 = this.pausedTasks.get(id2);
        if (task2 != null) {
            return task2.getNotificationClickCallback();
        }
        DownloadTask task3 = this.failedTasks.get(id2);
        if (task3 != null) {
            return task3.getNotificationClickCallback();
        }
        DownloadTask task4 = this.retryDelayTasks.get(id2);
        if (task4 != null) {
            return task4.getNotificationClickCallback();
        }
        DownloadTask task5 = this.completedTasks.get(id2);
        if (task5 != null) {
            return task5.getNotificationClickCallback();
        }
        return null;
    }

    /**
     * Id 0 is never a task. Only active and failed entries count, so paused, retry-delay and
     * completed tasks report false.
     */
    public synchronized boolean hasTask(int id2) {
        if (id2 != 0) {
            if (this.activeTasks.get(id2) != null || this.failedTasks.get(id2) != null) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Always returns true, even when the fallback finds nothing to restart. An active task has its
     * reserve-wifi flag cleared and is restarted.
     */
    public synchronized boolean resumeTask(int id2) {
        DownloadTask task = this.activeTasks.get(id2);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                info.setDownloadFromReserveWifi(false);
            }
            startDownloadTask(task);
        } else {
            // Covers ids that left activeTasks after failing or entering retry delay.
            restartReservedTask(id2);
        }
        return true;
    }

    /**
     * Prefers a failed task over a retry-delay one for the same id. It returns false only when
     * neither map holds the id.
     */
    public synchronized boolean restartReservedTask(int downloadId) {
        DownloadTask task = this.failedTasks.get(downloadId);
        if (task == null) {
            task = this.retryDelayTasks.get(downloadId);
        }
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                info.setDownloadFromReserveWifi(false);
            }
            startDownloadTask(task);
            return true;
        }
        return false;
    }

    /**
     * Returns true for any completed task with info, even when canReStartAsyncTask is false and
     * nothing starts. It returns false only when there is no such task.
     */
    public synchronized boolean restartAsyncTask(int downloadId) {
        DownloadTask task = this.completedTasks.get(downloadId);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                if (info.canReStartAsyncTask()) {
                    startDownloadTask(task);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates with enableProgress true, so a listener added to a finished or failed idle task
     * gets that result replayed.
     */
    public synchronized void addDownloadListener(int id2, int listenerHash, IDownloadListener listener, ListenerType listenType, boolean isBackup) {
        addListenerAndNotify(id2, listenerHash, listener, listenType, isBackup, true);
    }

    /**
     * If a task exists, the listener is attached. When the task is idle, a MAIN listener, or a
     * NOTIFICATION one with notifications allowed, is then told the terminal status at once. With
     * no task and flag 32768 on, the listener is parked on a pending task built from the stored
     * info.
     */
    public synchronized void addListenerAndNotify(final int id2, int listenerHash, final IDownloadListener listener, final ListenerType listenType, boolean isBackup, boolean enableProgress) {
        DownloadTask task = findTaskById(id2);
        if (task != null) {
            task.addDownloadListener(listenerHash, listener, listenType, isBackup);
            final DownloadInfo downloadInfo = task.getDownloadInfo();
            if (enableProgress && downloadInfo != null) {
                boolean canShowAutoComplete = true;
                // Listeners of other types, and any listener while the id runs, get nothing
                // replayed, because the running worker reports progress itself.
                if (!isTaskRunning(id2) && (listenType == ListenerType.MAIN || listenType == ListenerType.NOTIFICATION)) {
                    // For example, a NOTIFICATION listener on an info that cannot show
                    // notifications keeps canShowAutoComplete true and gets no post. A MAIN
                    // listener always clears it.
                    if (listenType != ListenerType.NOTIFICATION || downloadInfo.canShowNotification()) {
                        canShowAutoComplete = false;
                    }
                    if (!canShowAutoComplete) {
                        this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                IDownloadListener iDownloadListener = listener;
                                if (iDownloadListener != null) {
                                    // Only -3 (success) and -1 (failure, sent with code 1000) are
                                    // replayed. Any other status produces no callback.
                                    if (downloadInfo.getStatus() == -3) {
                                        listener.onSuccessed(downloadInfo);
                                    } else if (downloadInfo.getStatus() == -1) {
                                        listener.onFailed(downloadInfo, new BaseException(1000, decrypt_string.decrypt(new int[]{23289, 141, 139, 128, 217, 152, 157, 157, 217, 149, 144, 138, 141, 156, 151, 156, 139, 217, 159, 150, 139, 217, 159, 152, 144, 149, 156, 157, 217, 141, 152, 138, 146})));
                                    }
                                }
                            }
                        });
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }
            return;
        }
        if (DebugFlags.isEnabled(32768)) {
            DownloadInfo info = this.downloadInfoStore.getDownloadInfo(id2);
            // A record already at -3 gets no parked listener, because there is no later run to
            // deliver events to.
            if (info != null && info.getStatus() != -3) {
                DownloadTask pendingTask = this.pendingListenerTasks.get(id2);
                // An existing pending task is reused, so several listeners added before the start
                // accumulate on one object.
                if (pendingTask == null) {
                    pendingTask = new DownloadTask(info);
                    this.pendingListenerTasks.put(id2, pendingTask);
                }
                pendingTask.addDownloadListener(listenerHash, listener, listenType, isBackup);
            }
        }
    }

    public synchronized void removeDownloadListener(int id2, int listenerHash, IDownloadListener listener, ListenerType listenType, boolean isBackup) {
        DownloadTask task = findTaskById(id2);
        // Falls back to the pending cache so that parked listeners can also be removed before the
        // task starts.
        if (task == null) {
            task = this.pendingListenerTasks.get(id2);
        }
        if (task != null) {
            task.removeDownloadListener(listenerHash, listener, listenType, isBackup);
        }
    }

    public List<DownloadInfo> getDownloadInfosByMime(String mime) {
        // An empty or null mime type returns null, not an empty list.
        if (TextUtils.isEmpty(mime)) {
            return null;
        }
        // Not synchronized itself; each getDownloadInfo call takes the monitor separately.
        // getDownloadIds is iterated with no null check.
        List<Integer> ids = getDownloadIds();
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        for (Integer id2 : ids) {
            int downloadId = id2.intValue();
            DownloadInfo info = getDownloadInfo(downloadId);
            if (info != null && mime.equals(info.getMimeType())) {
                downloadInfos.add(info);
            }
        }
        return downloadInfos;
    }

    public synchronized List<DownloadInfo> getDownloadInfosByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<DownloadInfo> downloadInfos = this.downloadInfoStore.getDownloadInfosByUrl(url);
        // Active tasks are scanned only when the store has no match for the URL.
        if (downloadInfos == null || downloadInfos.isEmpty()) {
            downloadInfos = new ArrayList<>();
            for (int i = 0; i < this.activeTasks.size(); i++) {
                DownloadTask task = this.activeTasks.valueAt(i);
                if (task != null && task.getDownloadInfo() != null && url.equals(task.getDownloadInfo().getUrl())) {
                    downloadInfos.add(task.getDownloadInfo());
                }
            }
            return downloadInfos;
        }
        return downloadInfos;
    }

    private DownloadTask findTaskById(int id2) {
        DownloadTask task = this.activeTasks.get(id2);
        // Search order is active, failed, paused, retry-delay, completed. This differs from the
        // getter order used by getFileUriProvider.
        if (task == null && (task = this.failedTasks.get(id2)) == null && (task = this.pausedTasks.get(id2)) == null && (task = this.retryDelayTasks.get(id2)) == null) {
            return this.completedTasks.get(id2);
        }
        return task;
    }

    /**
     * Null task or info is ignored.
     */
    public synchronized void startDownloadTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadInfo info = task.getDownloadInfo();
        if (info == null) {
            return;
        }
        // Cleared on every start. Callers that need the flag, such as resumeReserveWifiTasks, set
        // it again afterwards.
        info.setDownloadFromReserveWifi(false);
        // Any enqueue type goes through the waiting queue. ENQUEUE_NONE starts at once with a
        // status reset.
        if (info.getEnqueueType() != EnqueueType.ENQUEUE_NONE) {
            enqueueTask(task);
        } else {
            startTask(task, true);
        }
    }

    /**
     * Keeps a single running task at the head of waitingQueue. Callers hold the instance monitor.
     * The InterruptedException from put is swallowed; put on this unbounded deque does not wait
     * for space.
     */
    private void enqueueTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadInfo downloadInfo = task.getDownloadInfo();
        if (downloadInfo == null) {
            return;
        }
        try {
            // An empty queue means nothing is queued, so the task starts and becomes the head.
            if (this.waitingQueue.isEmpty()) {
                startTask(task, true);
                this.waitingQueue.put(task);
            } else if (downloadInfo.getEnqueueType() == EnqueueType.ENQUEUE_TAIL) {
                if (this.waitingQueue.getFirst().getDownloadId() == task.getDownloadId() && isTaskRunning(task.getDownloadId())) {
                    return;
                }
                Iterator<DownloadTask> it = this.waitingQueue.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    DownloadTask temp = it.next();
                    if (temp != null && temp.getDownloadId() == task.getDownloadId()) {
                        it.remove();
                        break;
                    }
                }
                this.waitingQueue.put(task);
                // prepareDownload runs for the queued task. The task itself is started later by
                // dequeueAndStartNext.
                DownloadTaskHandler downloadTaskHandler = new DownloadTaskHandler(task, this.mainHandler);
                downloadTaskHandler.prepareDownload();
            } else {
                // Any other enqueue type jumps the queue. The current head goes through
                // resumeDownload, which sets a downloading head to -2, and this task starts now.
                DownloadTask firstTask = this.waitingQueue.getFirst();
                if (firstTask.getDownloadId() == task.getDownloadId() && isTaskRunning(task.getDownloadId())) {
                    return;
                }
                resumeDownload(firstTask.getDownloadId());
                startTask(task, true);
                // Pushed to the front unless it already was the head. For example, queue [A, B]
                // and a new head-type task C gives resumeDownload(A), a start of C, and [C, A, B].
                if (firstTask.getDownloadId() != task.getDownloadId()) {
                    this.waitingQueue.putFirst(task);
                }
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * Called from updateTaskState after a terminal code. It pops the head only when the head is
     * this id, and then starts whatever heads the queue. For example, [A, B] with A done gives a
     * start of B. If B reports first, A stays the head and startTask sees A as running and
     * returns.
     */
    private void dequeueAndStartNext(int downloadId) {
        if (this.waitingQueue.isEmpty()) {
            return;
        }
        DownloadTask firstTask = this.waitingQueue.getFirst();
        if (firstTask != null && firstTask.getDownloadId() == downloadId) {
            this.waitingQueue.poll();
        }
        if (this.waitingQueue.isEmpty()) {
            return;
        }
        DownloadTask task = this.waitingQueue.getFirst();
        if (task != null) {
            startTask(task, true);
        }
    }

    private void startTask(DownloadTask task, boolean resetStatus) {
        if (task == null) {
            return;
        }
        final DownloadInfo downloadInfo = task.getDownloadInfo();
        if (downloadInfo == null) {
            return;
        }
        // An invalid entity is reported to the monitor with code 1003 and never registered.
        if (downloadInfo.isEntityInvalid()) {
            DownloadMonitor.reportToMonitorDepend(task.getMonitorDepend(), downloadInfo, new BaseException(1003, decrypt_string.decrypt(new int[]{6518, 18, 25, 1, 24, 26, 25, 23, 18, 63, 24, 16, 25, 86, 31, 5, 86, 63, 24, 0, 23, 26, 31, 18, 90, 86, 3, 4, 26, 86, 31, 5, 86}) + downloadInfo.getUrl() + decrypt_string.decrypt(new int[]{10573, 109, 35, 44, 32, 40, 109, 36, 62, 109}) + downloadInfo.getName() + decrypt_string.decrypt(new int[]{33505, 193, 146, 128, 151, 132, 177, 128, 149, 137, 193, 136, 146, 193}) + downloadInfo.getSavePath()), downloadInfo.getStatus());
            return;
        }
        DownloadSettings settings = DownloadSettings.obtain(downloadInfo.getId());
        // optInt defaults to 0, so this offline failure (code 1049) applies only when the setting
        // is 1, the network is down and the task has downloaded before.
        if (settings.optInt(decrypt_string.decrypt(new int[]{46825, 135, 134, 182, 135, 140, 157, 182, 134, 153, 157}), 0) == 1 && !DownloadUtils.isNetworkAvailable(Downloader2.getAppContext()) && !downloadInfo.isFirstDownload()) {
            DownloadTaskHandler downloadTaskHandler = new DownloadTaskHandler(task, this.mainHandler);
            downloadTaskHandler.onFailure(new BaseException(1049, decrypt_string.decrypt(new int[]{24233, 199, 204, 221, 222, 198, 219, 194, 246, 199, 198, 221, 246, 200, 223, 200, 192, 197, 200, 203, 197, 204})));
            return;
        }
        boolean isAlreadyDownloading = false;
        int downloadId = downloadInfo.getId();
        // False only on the retry-delay path, where status 7 and the delay state must survive into
        // the run.
        if (resetStatus) {
            resetDownloadStatus(downloadInfo);
        }
        // The id leaves every inactive map before the running check. A start rejected below still
        // leaves the task out of failed, paused, retry-delay and completed.
        DownloadTask alreadyDownloadingTask = this.failedTasks.get(downloadId);
        if (alreadyDownloadingTask != null) {
            this.failedTasks.remove(downloadId);
        }
        DownloadTask alreadyDownloadingTask2 = this.pausedTasks.get(downloadId);
        if (alreadyDownloadingTask2 != null) {
            this.pausedTasks.remove(downloadId);
        }
        DownloadTask alreadyDownloadingTask3 = this.retryDelayTasks.get(downloadId);
        if (alreadyDownloadingTask3 != null) {
            this.retryDelayTasks.remove(downloadId);
        }
        DownloadTask alreadyDownloadingTask4 = this.completedTasks.get(downloadId);
        if (alreadyDownloadingTask4 != null) {
            this.completedTasks.remove(downloadId);
        }
        int downloadStatus = 0;
        String logTag = decrypt_string.decrypt(new int[]{23349, 116, 87, 70, 113, 90, 66, 91, 89, 90, 84, 81, 112, 91, 82, 92, 91, 80});
        // An id the subclass reports running is not started again unless it may restart
        // asynchronously. The new task's listeners are attached to the running one instead, and
        // code 1003 is reported.
        if (isTaskRunning(downloadId) && !downloadInfo.canReStartAsyncTask()) {
            Logger2.d(logTag, decrypt_string.decrypt(new int[]{27242, 11, 4, 5, 30, 2, 15, 24, 74, 30, 11, 25, 1, 74, 29, 3, 30, 2, 74, 25, 11, 7, 15, 74, 3, 14, 74, 3, 25, 74, 14, 5, 29, 4, 6, 5, 11, 14, 3, 4, 13, 74, 29, 2, 15, 4, 74, 30, 24, 19, 46, 5, 29, 4, 6, 5, 11, 14}));
            task.addListenerToDownloadingSameTask();
            DownloadMonitor.reportToMonitorDepend(task.getMonitorDepend(), downloadInfo, new BaseException(1003, decrypt_string.decrypt(new int[]{22812, 120, 115, 107, 114, 112, 115, 125, 120, 85, 114, 122, 115, 60, 117, 111, 60, 117, 111, 88, 115, 107, 114, 112, 115, 125, 120, 117, 114, 123, 60, 125, 114, 120, 60, 125, 120, 120, 80, 117, 111, 104, 121, 114, 121, 110, 72, 115, 79, 125, 113, 121, 72, 125, 111, 119, 60, 117, 111, 60, 122, 125, 112, 111, 121})), downloadInfo.getStatus());
            return;
        }
        Logger2.d(logTag, decrypt_string.decrypt(new int[]{49755, 53, 52, 123, 63, 52, 44, 53, 55, 52, 58, 63, 50, 53, 60, 123, 47, 58, 40, 48, 123, 97}) + downloadId);
        // Marks the info so the async restart path is taken when the worker runs.
        if (downloadInfo.canReStartAsyncTask()) {
            downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.ASYNC_HANDLE_RESTART);
        }
        // Listeners parked by addListenerAndNotify under flag 32768 move onto this task, and the
        // pending entry is dropped.
        if (DebugFlags.isEnabled(32768)) {
            DownloadTask pendingTask = this.pendingListenerTasks.remove(Integer.valueOf(downloadId));
            if (pendingTask != null) {
                task.copyListenerFromPendingTask(pendingTask);
            }
        }
        // Captured before the duplicate check but recorded only if the task is registered.
        long startTime = SystemClock.uptimeMillis();
        // A second guard using this class's own map: an active task whose status is downloading
        // absorbs the new task's listeners, and nothing is stored.
        DownloadTask downloadingTask = this.activeTasks.get(downloadId);
        if (downloadingTask != null && downloadingTask.getDownloadInfo() != null) {
            downloadStatus = downloadingTask.getDownloadInfo().getStatus();
            if (DownloadStatus.isDownloading(downloadStatus)) {
                isAlreadyDownloading = true;
            }
        }
        Logger2.d(logTag, decrypt_string.decrypt(new int[]{45854, 125, 127, 112, 62, 127, 122, 122, 62, 114, 119, 109, 106, 123, 112, 123, 108, 62}) + isAlreadyDownloading + decrypt_string.decrypt(new int[]{38306, 130, 142, 130, 205, 206, 198, 246, 195, 209, 201, 241, 214, 195, 214, 215, 209, 130, 203, 209, 130, 152}) + downloadStatus);
        if (isAlreadyDownloading) {
            task.addListenerToDownloadingSameTask();
            return;
        }
        // Must come before activeTasks.put. The put replaces any earlier task object for the id
        // that was not downloading.
        registerSameTask(task);
        this.activeTasks.put(downloadId, task);
        this.startTimes.put(downloadId, Long.valueOf(startTime));
        // Hands the registered task to the subclass, which decides how the worker is run.
        storeTask(downloadId, task);
    }

    /**
     * Adds the task to its id's same-task group, keyed by its hash. A hash of 0, whether given or
     * auto-computed, leaves the task ungrouped, so handleMsg reaches it only through activeTasks
     * with arg2 equal to 0.
     */
    private void registerSameTask(DownloadTask task) {
        int hashCodeForSameTask = task.getHashCodeForSameTask();
        if (hashCodeForSameTask == 0 && task.isAutoSetHashCodeForSameTask()) {
            hashCodeForSameTask = task.autoCalAndGetHashCodeForSameTask();
        }
        if (hashCodeForSameTask == 0) {
            return;
        }
        SparseArray<DownloadTask> sameTasks = this.sameTaskGroups.get(task.getDownloadId());
        if (sameTasks == null) {
            sameTasks = new SparseArray<>();
            this.sameTaskGroups.put(task.getDownloadId(), sameTasks);
        }
        String message = decrypt_string.decrypt(new int[]{27630, 154, 156, 151, 173, 143, 141, 134, 139, 189, 143, 131, 139, 186, 143, 157, 133, 185, 135, 154, 134, 162, 135, 157, 154, 139, 128, 139, 156, 166, 143, 157, 134, 173, 129, 138, 139, 206, 135, 138, 212}) + task.getDownloadId() + decrypt_string.decrypt(new int[]{30794, 106, 38, 35, 57, 62, 47, 36, 47, 56, 106, 34, 43, 57, 9, 37, 46, 47, 112}) + hashCodeForSameTask;
        Logger2.d(decrypt_string.decrypt(new int[]{38613, 148, 183, 166, 145, 186, 162, 187, 185, 186, 180, 177, 144, 187, 178, 188, 187, 176}), message);
        // A second task with the same hash under the same id replaces the first in the group.
        sameTasks.put(hashCodeForSameTask, task);
    }

    public void setThrottleNetSpeed(int downloadId, long netSpeed) {
        // Not synchronized. It sets the speed on the stored info if one exists and always forwards
        // it to the subclass.
        DownloadInfo info = this.downloadInfoStore.getDownloadInfo(downloadId);
        if (info != null) {
            info.setThrottleNetSpeed(netSpeed);
        }
        applyThrottleNetSpeed(downloadId, netSpeed);
    }

    public synchronized boolean tryStartRetryDelayTask(int downloadId) {
        DownloadTask delayTask = this.retryDelayTasks.get(downloadId);
        if (delayTask != null) {
            DownloadInfo info = delayTask.getDownloadInfo();
            if (info != null) {
                // Returns true once a retry-delay task with info is found, even if
                // canStartRetryDelayTask declines and nothing starts.
                if (info.canStartRetryDelayTask()) {
                    startTask(delayTask, false);
                }
                return true;
            }
        }
        // Fallback for an id with no retry-delay task in memory: a new task is built from the
        // stored info.
        DownloadInfo downloadInfo = this.downloadInfoStore.getDownloadInfo(downloadId);
        if (downloadInfo != null && downloadInfo.canStartRetryDelayTask()) {
            DownloadTask newTask = new DownloadTask(downloadInfo);
            // resetStatus is false so the delay state is not turned into status 5 before the run.
            startTask(newTask, false);
            // Returns false even though a task was started from the stored record.
            return false;
        }
        return false;
    }

    /**
     * Drops the id from activeTasks once no same-task member remains. Hash 0 removes the active
     * entry and the whole group at once.
     */
    private void removeSameTaskEntry(int downloadId, int hashCode) {
        String prefix = decrypt_string.decrypt(new int[]{3287, 165, 178, 186, 184, 161, 178, 131, 182, 164, 188, 247, 190, 179, 237, 247});
        String hashCodeStr = downloadId + decrypt_string.decrypt(new int[]{36617, 41, 101, 96, 122, 125, 108, 103, 108, 123, 41, 97, 104, 122, 74, 102, 109, 108, 51, 41});
        String str = decrypt_string.decrypt(new int[]{26795, 234, 201, 216, 239, 196, 220, 197, 199, 196, 202, 207, 238, 197, 204, 194, 197, 206});
        Logger2.d(str, prefix + hashCodeStr + hashCode);
        if (hashCode == 0) {
            this.activeTasks.remove(downloadId);
            this.sameTaskGroups.remove(downloadId);
            return;
        }
        // For example, a group holding hashes h1 and h2: removing h1 leaves size 1 and the active
        // entry stays. Removing h2 then leaves size 0, so the active entry and the group both go.
        SparseArray<DownloadTask> sparseArray = this.sameTaskGroups.get(downloadId);
        if (sparseArray != null) {
            sparseArray.remove(hashCode);
            Logger2.d(str, decrypt_string.decrypt(new int[]{64624, 17, 22, 4, 21, 2, 80, 20, 31, 7, 30, 28, 31, 17, 20, 36, 17, 3, 27, 39, 25, 4, 24, 60, 25, 3, 4, 21, 30, 21, 2, 61, 17, 0, 80, 2, 21, 29, 31, 6, 21, 36, 17, 3, 27, 80, 4, 17, 3, 27, 49, 2, 2, 17, 9, 94, 3, 25, 10, 21, 74, 80}) + sparseArray.size());
            if (sparseArray.size() == 0) {
                this.activeTasks.remove(downloadId);
                this.sameTaskGroups.remove(downloadId);
            }
        } else {
            // An id that was never grouped is simply removed from the active map.
            this.activeTasks.remove(downloadId);
        }
    }

    public synchronized void updateTaskState(int downloadId, int hashCode, int msgWhat) {
        // Moves a task between state maps by message code. -1 and -7 mean failed, -6 paused, -3
        // into pausedTasks as well, -4 removed, 7 retry-delay and 8 completed; any other code is
        // ignored. Every branch except -6 also advances the waiting queue.
        if (msgWhat != -7) {
            if (msgWhat != -6) {
                switch (msgWhat) {
                    case -4:
                        removeSameTaskEntry(downloadId, hashCode);
                        dequeueAndStartNext(downloadId);
                        return;
                    case -3:
                        DownloadTask completedDownloadingTask = this.activeTasks.get(downloadId);
                        // The active value is copied without a null check, so a null may be stored
                        // for the id.
                        this.pausedTasks.put(downloadId, completedDownloadingTask);
                        removeSameTaskEntry(downloadId, hashCode);
                        dequeueAndStartNext(downloadId);
                        return;
                    case -2:
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    default:
                        return;
                    // break leaves the switch and reaches the failed-handling block shared with
                    // -7.
                    case -1:
                        break;
                    case 7:
                        // The task moves to retry-delay only when it is still active. An existing
                        // retry-delay entry is kept rather than replaced.
                        DownloadTask downloadingTask = this.activeTasks.get(downloadId);
                        if (downloadingTask != null) {
                            DownloadTask delayTask = this.retryDelayTasks.get(downloadId);
                            if (delayTask == null) {
                                this.retryDelayTasks.put(downloadId, downloadingTask);
                            }
                            removeSameTaskEntry(downloadId, hashCode);
                        }
                        dequeueAndStartNext(downloadId);
                        return;
                    case 8:
                        // The active entry is kept, so a completed async task still counts as
                        // active and present for the id.
                        DownloadTask downloadingTaskCache = this.activeTasks.get(downloadId);
                        if (downloadingTaskCache != null && this.completedTasks.get(downloadId) == null) {
                            this.completedTasks.put(downloadId, downloadingTaskCache);
                        }
                        dequeueAndStartNext(downloadId);
                        return;
                }
            } else {
                // Code -6 does not advance the waiting queue, so a queued head that pauses keeps
                // its place.
                DownloadTask pausedDownloadingTask = this.activeTasks.get(downloadId);
                this.pausedTasks.put(downloadId, pausedDownloadingTask);
                removeSameTaskEntry(downloadId, hashCode);
                return;
            }
        }
        // Shared by -1 and -7. An existing failed entry for the id wins, and the queue advances
        // even when no active task was found.
        DownloadTask failedDownloadingTask = this.activeTasks.get(downloadId);
        if (failedDownloadingTask != null) {
            DownloadTask failedTask = this.failedTasks.get(downloadId);
            if (failedTask == null) {
                this.failedTasks.put(downloadId, failedDownloadingTask);
            }
            removeSameTaskEntry(downloadId, hashCode);
        }
        dequeueAndStartNext(downloadId);
    }

    private void resetDownloadStatus(DownloadInfo info) {
        try {
            if (info != null) {
                // Only status 7, or a pending retry delay, is changed. For example, status 7 with
                // DELAY_RETRY_NONE becomes 5. Any other status with no delay is left as it is.
                if (info.getStatus() != 7 && info.getRetryDelayStatus() == RetryDelayStatus.DELAY_RETRY_NONE) {
                    return;
                }
                // The status is changed before the delay state is cleared, and any Throwable is
                // logged instead of being thrown to the caller.
                info.setStatus(5);
                info.setRetryDelayStatus(RetryDelayStatus.DELAY_RETRY_NONE);
                Logger2.d(decrypt_string.decrypt(new int[]{62759, 102, 69, 84, 99, 72, 80, 73, 75, 72, 70, 67, 98, 73, 64, 78, 73, 66}), decrypt_string.decrypt(new int[]{43800, 123, 121, 118, 123, 125, 116, 89, 116, 121, 106, 117}));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        int downloadId = msg.arg1;
        int hashCode = msg.arg2;
        Logger2.d(decrypt_string.decrypt(new int[]{8233, 104, 75, 90, 109, 70, 94, 71, 69, 70, 72, 77, 108, 71, 78, 64, 71, 76}), decrypt_string.decrypt(new int[]{8245, 93, 84, 91, 81, 89, 80, 120, 70, 82, 21, 92, 81, 15, 21}) + downloadId + decrypt_string.decrypt(new int[]{1869, 109, 33, 36, 62, 57, 40, 35, 40, 63, 109, 37, 44, 62, 14, 34, 41, 40, 119, 109}) + hashCode);
        // arg1 is the download id, arg2 the same-task hash, and obj an optional exception; the
        // exception is null when obj is not an Exception.
        BaseException baseException = msg.obj instanceof Exception ? (BaseException) msg.obj : null;
        // Runs on the main looper but takes the same monitor as the public methods, so a map
        // change cannot interleave with the lookup and update.
        synchronized (this) {
            DownloadTask task = null;
            // Hash 0 means the ungrouped active task. Otherwise the group member with that hash is
            // looked up.
            if (hashCode == 0) {
                task = this.activeTasks.get(downloadId);
            } else {
                SparseArray<DownloadTask> sparseArray = this.sameTaskGroups.get(downloadId);
                if (sparseArray != null) {
                    task = sparseArray.get(hashCode);
                }
            }
            // A message for an id or hash with no task is dropped, with no listener call and no
            // state change.
            if (task != null) {
                // The first argument is the message code even though dispatchTaskError names it
                // downloadId. Listeners are notified before updateTaskState moves the task between
                // maps.
                dispatchTaskError(msg.what, baseException, task);
                updateTaskState(downloadId, hashCode, msg.what);
            }
        }
    }

    /**
     * Forwards one status message to both listener groups through ListenerNotifier, with the code
     * arriving in the first parameter.
     */
    private void dispatchTaskError(int downloadId, BaseException baseException, DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadInfo info = task.getDownloadInfo();
        SparseArray<IDownloadListener> mNotificationListeners = task.getDownloadListeners(ListenerType.MAIN);
        SparseArray<IDownloadListener> mSubNotificationListeners = task.getDownloadListeners(ListenerType.NOTIFICATION);
        // NOTIFICATION listeners are enabled when the task can show notifications or when the info
        // installs automatically without one.
        boolean canShowNotification = task.canShowNotification() || info.isAutoInstallWithoutNotification();
        // MAIN listeners are always passed as enabled.
        ListenerNotifier.notifyListeners(downloadId, mNotificationListeners, true, info, baseException);
        ListenerNotifier.notifyListeners(downloadId, mSubNotificationListeners, canShowNotification, info, baseException);
    }
}
