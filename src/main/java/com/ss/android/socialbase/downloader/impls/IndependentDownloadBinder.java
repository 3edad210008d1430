/*
 * Routes the AIDL calls of the independent download service onto one IDownloadManager owned by
 * this binder, so the remote proxy acts on this process's engine state. Arguments pass straight
 * through except where a type can't cross the binder. Listeners, notification listeners, file-URI
 * providers, handlers and process callbacks are wrapped by AidlConverter. A task arrives as
 * IDownloadProcess and is rebuilt by IpcTaskConverter, and a ListenerType travels as its int
 * ordinal. Calls from other processes run on this process's binder thread pool, so several can
 * reach the manager at the same time.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.cache.IpcTaskConverter;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.IDownloadCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadInfoOperator;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.IDownloadSegment;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.downloader.IDownloadAidlService;
import com.ss.android.socialbase.downloader.downloader.IDownloadManager;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.IDownloadProcess;
import com.ss.android.socialbase.downloader.utils.AidlConverter;

import java.util.List;

/**
 * The binder that the independent process's download service hands out
 * (DownloadServiceConnection.onBind): it answers RemoteDownloaderProxy's calls with the engine of
 * its own process, a DownloadManagerImpl over the independent service's delegate. A task handed
 * in is enqueued there, which starts it in this process.
 */
public class IndependentDownloadBinder extends IDownloadAidlService.Stub {
    /**
     * Built once with the binder and never replaced, so every call below reaches the same manager
     * instance. The true argument goes to DownloadManagerImpl's constructor, which decides what it
     * selects.
     */
    private final IDownloadManager manager = new DownloadManagerImpl(true);

    @Override
    public void tryDownload(IDownloadProcess task) throws RemoteException {
        // The manager accepts only a DownloadTask, so the IPC form is converted first. In this
        // process, enqueueing is what starts the download.
        manager.enqueueTask(IpcTaskConverter.toDownloadTask(task));
    }

    @Override
    public void setLogLevel(int level) {
        // This is the only call that bypasses the manager: the level is set through a static call
        // on Logger2, not per download.
        Logger2.setLogLevel(level);
    }

    @Override
    public boolean isDownloading(int id) {
        return manager.isRunning(id);
    }

    @Override
    public boolean canResume(int id) {
        return manager.hasTask(id);
    }

    @Override
    public long getCurBytes(int id) {
        return manager.getDownloadedBytes(id);
    }

    @Override
    public boolean removeDownloadInfo(int id) {
        return manager.deleteDownloadInfo(id);
    }

    @Override
    public IDownloadCallback getNotificationListener(int id) {
        // Local objects going out are wrapped into their AIDL interface so they can be returned
        // across the binder. This is the reverse of the conversion in setNotificationListener
        // below. The result for an id with no listener depends on AidlConverter.
        return AidlConverter.toAidlNotificationListener(manager.getNotificationListener(id));
    }

    @Override
    public void pause(int id) {
        manager.resumeDownload(id);
    }

    @Override
    public IUriResolver getFileUriProvider(int id) {
        // The file-URI provider is wrapped the same way before it is returned across the binder.
        return AidlConverter.toAidlFileUriProvider(manager.getFileUriProvider(id));
    }

    @Override
    public void restart(int id) {
        manager.restartReserved(id);
    }

    @Override
    public boolean isTaskForeground(int id) {
        return manager.deleteDownloadData(id);
    }

    @Override
    public List<DownloadChunk> getDownloadChunks(int id) {
        // When the caller is in another process, the returned list is parcelled on the way back.
        // The caller therefore receives copies, not the manager's own chunk objects.
        return manager.getChunks(id);
    }

    @Override
    public void cancel(int id) {
        manager.forceRestart(id);
    }

    @Override
    public void resume(int id) {
        manager.resumeTaskById(id);
    }

    @Override
    public int getProcessStatus(int id) {
        return manager.getMonitorValue(id);
    }

    @Override
    public int getStatus(int id) {
        return manager.getDownloadStatus(id);
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        return manager.getDownloadInfo(id);
    }

    @Override
    public void clearDownloadData(int id) {
        manager.deleteDownloadChunks(id);
    }

    @Override
    public IDownloadInfoOperator getDownloadHandler(int id) {
        // The handler is wrapped into IDownloadInfoOperator before it is returned to the remote
        // side.
        return AidlConverter.toAidlDownloadHandler(manager.getDownloadHandler(id));
    }

    @Override
    public boolean retryDelayedTask(int id) {
        return manager.tryStartRetryDelay(id);
    }

    @Override
    public List<DownloadInfo> getUnfinishedDownloadInfos(String key) {
        return manager.getTaskInfosForKey(key);
    }

    @Override
    public List<DownloadInfo> getFailedDownloadInfos(String key) {
        return manager.findInfos(key);
    }

    @Override
    public void clearDownloadCache(int id, boolean flag) {
        manager.pauseTask(id, flag);
    }

    @Override
    public void pauseAll() {
        manager.pauseAll();
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        return manager.getAllInfos();
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList(String url) {
        return manager.getTaskInfos(url);
    }

    @Override
    public boolean isCacheReady() {
        return manager.hasAnyInfo();
    }

    @Override
    public void resumeAll() {
        manager.clearAll();
    }

    @Override
    public List<DownloadInfo> getSucceededDownloadInfos(String key) {
        return manager.findInfosByKey(key);
    }

    @Override
    public void setAutoResume(int id, boolean flag) {
        manager.cancelWithListeners(id, flag);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByTag(String tag) {
        return manager.findInfosByTag(tag);
    }

    @Override
    public void restartAsyncWaitingTasks(List<String> names) {
        manager.resumeReserveWifi(names);
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        return manager.updateDownloadInfo(info);
    }

    @Override
    public void setDownloadInBackground(int id, boolean flag) {
        manager.cancelTask(id, flag);
    }

    @Override
    public void restartFailedTasks(List<String> mimeTypes) {
        manager.resumeMimeTasks(mimeTypes);
    }

    @Override
    public void addDownloadListener(int id, int hash, IDownloadSegment listener, int type, boolean isBackup) {
        // type is decoded as an index into ListenerType.values(). A value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException before the manager is reached.
        // For example, 0 selects the first declared type. The hash becomes channelId and isBackup
        // becomes isSticky.
        manager.addListener(id, hash, AidlConverter.toListener(listener), ListenerType.values()[type], isBackup);
    }

    @Override
    public void removeDownloadListener(int id, int hash, IDownloadSegment listener, int type, boolean isBackup) {
        // Uses the same hash and ordinal decoding as addDownloadListener, so the remote side must
        // send identical values to reach the same registration. isBackup is passed as shoudIgnore.
        manager.removeListener(id, hash, AidlConverter.toListener(listener), ListenerType.values()[type], isBackup);
    }

    @Override
    public boolean isServiceForeground() {
        return manager.isForegroundActive();
    }

    @Override
    public void setDownloadListener(int id, int hash, IDownloadSegment listener, int type, boolean isBackup, boolean notify) {
        // Both flags are forwarded in order: isBackup becomes ignoreDownloadEnd and notify becomes
        // isSticky.
        manager.addListenerAndNotify(id, hash, AidlConverter.toListener(listener), ListenerType.values()[type], isBackup, notify);
    }

    @Override
    public boolean saveDownloadInfo(DownloadInfo info) {
        return manager.removeFileIfExists(info);
    }

    @Override
    public void updateChunks(int id, List<DownloadChunk> chunks) {
        manager.saveDownloadChunks(id, chunks);
    }

    @Override
    public void startForeground(int id, Notification notification) {
        manager.showNotification(id, notification);
    }

    @Override
    public void stopForeground(boolean removeNotification) {
        // changed is fixed at false here, and the caller's removeNotification flag is forwarded as
        // running.
        manager.updateForeground(false, removeNotification);
    }

    @Override
    public void syncChunks(int id, List<DownloadChunk> chunks) {
        // The id and the caller's chunk list go to the manager together, so the record and its
        // segments are synchronised in one call.
        manager.syncDownloadInfoAndChunks(id, chunks);
    }

    @Override
    public void insertChunk(DownloadChunk chunk) {
        manager.addDownloadChunk(chunk);
    }

    @Override
    public void updateChunkBytes(int id, int chunkIndex, long offset) {
        // The chunk index and byte offset pass through unchanged; nothing here checks that the
        // index exists for this id.
        manager.updateChunkOffset(id, chunkIndex, offset);
    }

    @Override
    public void updateSubChunkBytes(int id, int chunkIndex, int hostChunkIndex, long offset) {
        // hostChunkIndex is forwarded with chunkIndex unchanged, so the pair must identify the
        // sub-chunk exactly as the caller recorded it.
        manager.updateSubChunkOffset(id, chunkIndex, hostChunkIndex, offset);
    }

    @Override
    public void updateChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        // newChunkIndex replaces the sub-chunk's index in the manager; the three indices are
        // forwarded in the same order they arrived.
        manager.updateSubChunkIndex(id, chunkIndex, hostChunkIndex, newChunkIndex);
    }

    @Override
    public void setProcessCallback(IDownloadProgressListener callback) {
        // The remote progress listener is wrapped into a DownloadProcessCallback before the
        // manager adds it. The manager then reaches the remote side through that wrapper.
        manager.addTaskListener(AidlConverter.toProcessCallback(callback));
    }

    @Override
    public void setChunkCount(int id, int reason) {
        // The reason value is forwarded as calculateReason, so the manager notifies its task
        // listeners for this id with it.
        manager.notifyTaskListeners(id, reason);
    }

    @Override
    public void setNotificationListener(int id, IDownloadCallback listener) {
        // An incoming remote callback is converted into a local DownloadNotificationListener,
        // which is the opposite direction to getNotificationListener above.
        manager.setNotificationListener(id, AidlConverter.toNotificationListener(listener));
    }

    @Override
    public void updateCurBytes(int id, long value) {
        manager.setThrottleSpeed(id, value);
    }
}
