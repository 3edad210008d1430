/*
 * Declares the engine contract that the independent process's binder drives: every remote call
 * IndependentDownloadBinder receives, except setLogLevel, is forwarded to one of these methods on
 * a DownloadManagerImpl. Most calls key on an int download id. Listener calls add a channel value
 * and a ListenerType. Chunk calls address a segment by index and, for sub-chunks, also by a host
 * index. Several methods, such as resolveId, startTask and dispatchById, have no caller in the
 * binder.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.DownloadProcessCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * The engine's operations in one process: tasks, listeners, records and the foreground service.
 * impls.DownloadManagerImpl is the in-process one; its record calls carry the DownloadCache names.
 */
public interface IDownloadManager {
    boolean deleteDownloadInfo(int id);

    boolean isRunning(int id);

    long getDownloadedBytes(int id);

    boolean isMultiProcess();

    boolean deleteDownloadData(int id);

    DownloadNotificationListener getNotificationListener(int dwnId);

    void resumeTaskById(int dwnId);

    void setNotificationListener(int id, DownloadNotificationListener listener);

    IDownloadFileUriProvider getFileUriProvider(int dwnId);

    void forceRestart(int dwnId);

    void setThrottleSpeed(int id, long speed);

    boolean tryStartRetryDelay(int dwnId);

    List<DownloadChunk> getChunks(int downloadId);

    void resumeDownload(int dwnId);

    void deleteDownloadChunks(int downloadId);

    int getMonitorValue(int dwnId);

    int getDownloadStatus(int downloadId);

    DownloadInfo getDownloadInfo(int dwnId);

    void restartReserved(int downloadId);

    boolean isForegroundActive();

    DownloadHandler getDownloadHandler(int downloadId);

    List<DownloadInfo> findInfos(String packageName);

    boolean isForegroundRunning();

    boolean hasTask(int id);

    void dispatchById(int id);

    void pauseTask(int taskId, boolean warnIfInactive);

    List<DownloadInfo> getAllInfos();

    List<DownloadInfo> findInfosByTag(String tag);

    void clearAll();

    void resumeReserveWifi(List<String> names);

    void pauseAll();

    void resumeMimeTasks(List<String> mimeTag);

    void cancelTask(int dwnId, boolean disableTask);

    boolean updateDownloadInfo(DownloadInfo downloadInfo);

    List<DownloadInfo> findInfosByKey(String key);

    DownloadInfo getDownloadInfoByKeys(String str, String id);

    List<DownloadInfo> getTaskInfosForKey(String key);

    List<DownloadInfo> getTaskInfos(String key);

    int resolveId(String str, String id);

    void cancelWithListeners(int id, boolean force);

    /**
     * The independent binder passes the listener's hash here as offset, the same value it gives
     * addListener as channelId. It passes its isBackup flag as shoudIgnore and decodes
     * listenerType from an ordinal it received over IPC.
     */
    void removeListener(int dwnId, int offset, IDownloadListener downloadListener, ListenerType listenerType, boolean shoudIgnore);

    boolean hasAnyInfo();

    /**
     * The binder's addDownloadListener passes its hash as channelId and its isBackup flag as
     * isSticky, after wrapping the remote listener with AidlConverter.toListener.
     */
    void addListener(int id, int channelId, IDownloadListener listener, ListenerType listenerType, boolean isSticky);

    /**
     * The binder's setDownloadListener passes its isBackup flag as ignoreDownloadEnd and its
     * notify flag as isSticky, so the two booleans arrive in that order.
     */
    void addListenerAndNotify(int id, int channelId, IDownloadListener listener, ListenerType type, boolean ignoreDownloadEnd, boolean isSticky);

    /**
     * Tasks that reach this method from the binder arrived as IDownloadProcess and were rebuilt by
     * IpcTaskConverter.
     */
    void enqueueTask(DownloadTask downloadTask);

    boolean removeFileIfExists(DownloadInfo downloadInfo);

    void updateDownloadInfoInMemory(DownloadInfo downloadInfo);

    void syncDownloadInfoAndChunks(int downloadId, List<DownloadChunk> chunks);

    /**
     * The binder's stopForeground always passes false as changed and forwards its
     * removeNotification flag as running.
     */
    void updateForeground(boolean changed, boolean running);

    void startService();

    void showNotification(int id, Notification notification);

    void startTask(DownloadTask downloadTask);

    void saveDownloadChunks(int downloadId, List<DownloadChunk> chunks);

    void addDownloadChunk(DownloadChunk chunk);

    void updateChunkOffset(int downloadId, int chunkIdx, long bytes);

    /**
     * chunkIndex and hostChunkIndex arrive from remote callers unchanged, so any range check on
     * them happens in the implementation.
     */
    void updateSubChunkOffset(int downloadId, int chunkIndex, int hostChunkIndex, long offset);

    void updateSubChunkIndex(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex);

    /**
     * The binder's setChunkCount forwards its reason argument here as calculateReason.
     */
    void notifyTaskListeners(int downloadId, int calculateReason);

    void addTaskListener(DownloadProcessCallback downloadTaskListener);
}
