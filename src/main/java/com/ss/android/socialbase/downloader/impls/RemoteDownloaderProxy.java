/*
 * Routes IDownloadManager calls over AIDL to a download service in another process. While no
 * binder is connected, it falls back to an in-process DownloadManagerImpl or to a fixed default.
 * The monitor delegate from Downloader2 runs the connection: the constructor registers this proxy
 * as its callback, onServiceConnected stores the binder interface, and onServiceDisconnected
 * clears it. Every method that calls the binder first copies remoteService into a local. A
 * RemoteException is printed and turned into false, 0, -1, null or no action. Service start and
 * task submission go through the delegate instead of the binder.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.DownloadProcessCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.downloader.DownloadListener2;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.IDownloadAidlService;
import com.ss.android.socialbase.downloader.downloader.IDownloadManager;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.utils.AidlConverter;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;

import java.util.List;

public class RemoteDownloaderProxy implements DownloadListener2, IDownloadManager {
    private static final String TAG = "pm";
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected. It is volatile so
     * a value set by the connection callbacks is seen by every calling thread.
     */
    private volatile IDownloadAidlService remoteService;
    /**
     * Consulted only by the methods that fall back locally. The others return a fixed default or
     * do nothing while disconnected.
     */
    private IDownloadManager localDownloader = new DownloadManagerImpl();
    /**
     * The same delegate that DownloadServiceStarter.obtain(true) returns. It starts the remote
     * service and reports connection changes back to this proxy.
     */
    private DownloadServiceDelegate downloadServiceManager = Downloader2.getMonitorDelegate();

    public RemoteDownloaderProxy() {
        // Registering here lets the delegate's connect and disconnect events reach
        // onServiceConnected and onServiceDisconnected. Without this, remoteService would never be
        // set and every call would take its disconnected path.
        this.downloadServiceManager.setCallback(this);
    }

    @Override
    public boolean isRunning(int i) {
        // Copying the volatile field once means the null check and the remote call use the same
        // binder, even if a disconnect clears the field in between.
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // When disconnected, the local manager answers. A failed remote call reports false
            // instead of falling back.
            return this.localDownloader.isRunning(i);
        }
        try {
            return service.isDownloading(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean hasTask(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // This method has no local fallback, so without a connection it reports false for
            // every id.
            return false;
        }
        try {
            return service.canResume(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public long getDownloadedBytes(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // Returns 0 both when disconnected and on remote failure, so a caller cannot tell
            // either case from a task with nothing downloaded.
            return 0L;
        }
        try {
            return service.getCurBytes(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    public boolean deleteDownloadInfo(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // When disconnected the local manager deletes. When connected, only the remote service
            // is asked.
            return this.localDownloader.deleteDownloadInfo(i);
        }
        try {
            return service.removeDownloadInfo(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public DownloadNotificationListener getNotificationListener(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service != null) {
            try {
                // AidlConverter wraps the AIDL object returned by the service into the local
                // listener type. The result is null when disconnected and on RemoteException.
                return AidlConverter.toNotificationListener(service.getNotificationListener(i));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void resumeDownload(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // Disconnected calls are dropped silently, and nothing is queued for when a binder
            // returns.
            return;
        }
        try {
            service.pause(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service != null) {
            try {
                // Converted the same way as the notification listener above, and null in the same
                // two cases.
                return AidlConverter.toFileUriProvider(service.getFileUriProvider(i));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void restartReserved(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // Falls back to the local manager, unlike forceRestart below, which does nothing while
            // disconnected.
            this.localDownloader.restartReserved(i);
            return;
        }
        try {
            service.restart(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean deleteDownloadData(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // Returns false without a binder, with no local fallback.
            return false;
        }
        try {
            return service.isTaskForeground(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public List<DownloadChunk> getChunks(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // A remote failure returns null rather than an empty list, so callers must check for
            // null on both paths.
            return this.localDownloader.getChunks(i);
        }
        try {
            return service.getDownloadChunks(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void forceRestart(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // Does nothing while disconnected. When connected, it forwards the id to the service's
            // cancel.
            return;
        }
        try {
            service.cancel(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeTaskById(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // The local manager handles the id while no binder is held.
            this.localDownloader.resumeTaskById(i);
            return;
        }
        try {
            service.resume(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMonitorValue(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // When disconnected, the value is the service type that DownloadHandlerManager holds
            // for the id. A remote failure gives -1.
            return DownloadHandlerManager.getInstance().getServiceType(i);
        }
        try {
            return service.getProcessStatus(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int getDownloadStatus(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // 0 covers both the disconnected case and a failed call, with no local lookup.
            return 0;
        }
        try {
            return service.getStatus(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void startService() {
        // Does not check remoteService; startTask, enqueueTask and dispatchById likewise go
        // through the delegate.
        if (this.downloadServiceManager != null) {
            this.downloadServiceManager.startService();
        }
    }

    @Override
    public DownloadInfo getDownloadInfo(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // Same pattern as getChunks: local answer without a binder, null on remote failure.
            return this.localDownloader.getDownloadInfo(i);
        }
        try {
            return service.getDownloadInfo(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void deleteDownloadChunks(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            // Dropped while disconnected. The local manager's chunks are not touched here.
            service.clearDownloadData(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadHandler getDownloadHandler(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service != null) {
            try {
                // AidlConverter wraps the result into a local DownloadHandler. It is null when
                // disconnected or on failure.
                return AidlConverter.toDownloadHandler(service.getDownloadHandler(i));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean tryStartRetryDelay(int i) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // Returns false when disconnected, so no delayed retry is attempted locally.
            return false;
        }
        try {
            return service.retryDelayedTask(i);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void dispatchById(int i) {
        if (this.downloadServiceManager != null) {
            // The id is passed unchanged to the delegate's setLogLevel, and no binder call is
            // made.
            this.downloadServiceManager.setLogLevel(i);
        }
    }

    @Override
    public boolean isForegroundRunning() {
        // Reports only whether a binder is held. A binder that has died still counts as true until
        // onServiceDisconnected clears the field.
        return this.remoteService != null;
    }

    @Override
    public List<DownloadInfo> getTaskInfosForKey(String str) {
        IDownloadAidlService service = this.remoteService;
        if (service != null) {
            try {
                // Returns null, not an empty list, while disconnected, because this query has no
                // local fallback.
                return service.getUnfinishedDownloadInfos(str);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public List<DownloadInfo> findInfos(String str) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // Uses the local manager's findInfos when disconnected and the service's failed-info
            // query when connected.
            return this.localDownloader.findInfos(str);
        }
        try {
            return service.getFailedDownloadInfos(str);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void pauseTask(int i, boolean z) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            // Both arguments are forwarded unchanged. The call is dropped while disconnected.
            service.clearDownloadCache(i, z);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseAll() {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // Pausing all tasks falls back locally, so tasks in this process still get paused
            // without a connection.
            this.localDownloader.pauseAll();
            return;
        }
        try {
            service.pauseAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DownloadInfo> getAllInfos() {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return this.localDownloader.getAllInfos();
        }
        try {
            // Returns null on remote failure, while the local path returns whatever the manager
            // holds.
            return service.getAllDownloadInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public DownloadInfo getDownloadInfoByKeys(String str, String str2) {
        // Resolves the id from the two keys through resolveId, then reuses getDownloadInfo, so the
        // same remote-or-local choice applies.
        return getDownloadInfo(resolveId(str, str2));
    }

    @Override
    public void onServiceDisconnected() {
        // Clearing the field sends every later call down its disconnected path. A call that
        // already copied the old binder may still fail and return its default.
        this.remoteService = null;
    }

    @Override
    public List<DownloadInfo> getTaskInfos(String str) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return this.localDownloader.getTaskInfos(str);
        }
        try {
            return service.getDownloadInfoList(str);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean hasAnyInfo() {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return this.localDownloader.hasAnyInfo();
        }
        try {
            // Without a binder, the local manager decides. A failed remote call reports false.
            return service.isCacheReady();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void clearAll() {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            // Does nothing while disconnected, with no local fallback.
            service.resumeAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMultiProcess() {
        // Answered from Downloader2's configuration and independent of whether a binder is
        // connected.
        return Downloader2.isDownloadInMultiProcess();
    }

    @Override
    public List<DownloadInfo> findInfosByKey(String str) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return this.localDownloader.findInfosByKey(str);
        }
        try {
            return service.getSucceededDownloadInfos(str);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void cancelWithListeners(int i, boolean z) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            // The id and flag are forwarded unchanged. Nothing is remembered if disconnected.
            service.setAutoResume(i, z);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DownloadInfo> findInfosByTag(String str) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return this.localDownloader.findInfosByTag(str);
        }
        try {
            return service.getDownloadInfosByTag(str);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void resumeReserveWifi(List<String> list) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // The same list object goes to the local manager or to the remote call, depending on
            // the connection.
            this.localDownloader.resumeReserveWifi(list);
            return;
        }
        try {
            service.restartAsyncWaitingTasks(list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // When connected, the remote result replaces the local update entirely. A
            // RemoteException gives false.
            return this.localDownloader.updateDownloadInfo(downloadInfo);
        }
        try {
            return service.updateDownloadInfo(downloadInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int resolveId(String str, String str2) {
        // Computed by Downloader2 without any use of the connection, so it works before the
        // service binds.
        return Downloader2.getDownloadId(str, str2);
    }

    @Override
    public void cancelTask(int i, boolean z) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            this.localDownloader.cancelTask(i, z);
            return;
        }
        try {
            // When disconnected, the local manager's cancelTask receives the same id and flag.
            service.setDownloadInBackground(i, z);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeMimeTasks(List<String> list) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            this.localDownloader.resumeMimeTasks(list);
            return;
        }
        try {
            // The list goes to the remote restartFailedTasks or to the local resumeMimeTasks.
            service.restartFailedTasks(list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addListener(int i, int i2, IDownloadListener iDownloadListener, ListenerType listenerType, boolean z) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            service.addDownloadListener(i, i2,
                    AidlConverter.toAidlListener(iDownloadListener, listenerType != ListenerType.MAIN),
                    listenerType.ordinal(), z);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeListener(int i, int i2, IDownloadListener iDownloadListener, ListenerType listenerType, boolean z) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            // Converted exactly as in addListener. Without a connection the removal is dropped,
            // and no local listener state is changed.
            service.removeDownloadListener(i, i2,
                    AidlConverter.toAidlListener(iDownloadListener, listenerType != ListenerType.MAIN),
                    listenerType.ordinal(), z);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isForegroundActive() {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // Without a binder the remote foreground state cannot be read, so a warning is logged
            // and false is returned.
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{46416, 57, 35, 3, 53, 34, 38, 57, 51, 53, 22, 63, 34, 53, 55, 34, 63, 37, 62, 52, 124, 112, 49, 57, 52, 60, 3, 53, 34, 38, 57, 51, 53, 112, 57, 35, 112, 62, 37, 60, 60}));
            return false;
        }
        Logger2.info(TAG, decrypt_string.decrypt(new int[]{13270, 183, 191, 178, 186, 133, 179, 164, 160, 191, 181, 179, 248, 191, 165, 133, 179, 164, 160, 191, 181, 179, 144, 185, 164, 179, 177, 164, 185, 163, 184, 178}));
        try {
            return service.isServiceForeground();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void addListenerAndNotify(int i, int i2, IDownloadListener iDownloadListener, ListenerType listenerType, boolean z, boolean z2) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            // Uses the same conversion as addListener, plus a second boolean, z2, that is
            // forwarded as is.
            service.setDownloadListener(i, i2,
                    AidlConverter.toAidlListener(iDownloadListener, listenerType != ListenerType.MAIN),
                    listenerType.ordinal(), z, z2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean removeFileIfExists(DownloadInfo downloadInfo) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return this.localDownloader.removeFileIfExists(downloadInfo);
        }
        try {
            // A RemoteException leaves the try block and reaches the shared return false below.
            return service.saveDownloadInfo(downloadInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            // Null tasks are ignored. Otherwise the task goes to the delegate's submitTask whether
            // or not a binder is connected.
            return;
        }
        if (this.downloadServiceManager != null) {
            this.downloadServiceManager.submitTask(downloadTask);
        }
    }

    @Override
    public void saveDownloadChunks(int i, List<DownloadChunk> list) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            this.localDownloader.saveDownloadChunks(i, list);
            return;
        }
        try {
            // When disconnected the chunks are saved through the local manager. Otherwise they go
            // to the remote updateChunks.
            service.updateChunks(i, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNotification(int i, Notification notification) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // When disconnected, a warning is logged and the notification is dropped. The service
            // is not made foreground later.
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{58227, 0, 7, 18, 1, 7, 53, 28, 1, 22, 20, 1, 28, 6, 29, 23, 95, 83, 18, 26, 23, 31, 32, 22, 1, 5, 26, 16, 22, 83, 26, 0, 83, 29, 6, 31, 31}));
            return;
        }
        // The logged message ends with the notification id appended as a number.
        Logger2.info(TAG, decrypt_string.decrypt(new int[]{11905, 224, 232, 229, 237, 210, 228, 243, 247, 232, 226, 228, 175, 242, 245, 224, 243, 245, 199, 238, 243, 228, 230, 243, 238, 244, 239, 229, 173, 161, 232, 229, 161, 188, 161}) + i);
        try {
            service.startForeground(i, notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateForeground(boolean z, boolean z2) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{30054, 21, 18, 9, 22, 32, 9, 20, 3, 1, 20, 9, 19, 8, 2, 74, 70, 7, 15, 2, 10, 53, 3, 20, 16, 15, 5, 3, 70, 15, 21, 70, 8, 19, 10, 10}));
            return;
        }
        Logger2.info(TAG, decrypt_string.decrypt(new int[]{15166, 95, 87, 90, 82, 109, 91, 76, 72, 87, 93, 91, 16, 77, 74, 81, 78, 120, 81, 76, 91, 89, 76, 81, 75, 80, 90}));
        try {
            // The remote call receives only the second flag, z2.
            service.stopForeground(z2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enqueueTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        if (this.downloadServiceManager != null) {
            // Like startTask, null is ignored and the task goes to the delegate, here through
            // onTaskCompleted, regardless of the connection.
            this.downloadServiceManager.onTaskCompleted(downloadTask);
        }
    }

    @Override
    public void syncDownloadInfoAndChunks(int i, List<DownloadChunk> list) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            // No local fallback, so chunk syncing is dropped while no binder is held.
            service.syncChunks(i, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDownloadChunk(DownloadChunk downloadChunk) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            // The chunk is added locally when no service is bound.
            this.localDownloader.addDownloadChunk(downloadChunk);
            return;
        }
        try {
            service.insertChunk(downloadChunk);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateChunkOffset(int i, int i2, long j) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            this.localDownloader.updateChunkOffset(i, i2, j);
            return;
        }
        try {
            // All three arguments are forwarded in the same order to updateChunkBytes.
            service.updateChunkBytes(i, i2, j);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSubChunkOffset(int i, int i2, int i3, long j) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            this.localDownloader.updateSubChunkOffset(i, i2, i3, j);
            return;
        }
        try {
            // Four arguments are forwarded in order. The local path receives them in the same
            // order.
            service.updateSubChunkBytes(i, i2, i3, j);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSubChunkIndex(int i, int i2, int i3, int i4) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            this.localDownloader.updateSubChunkIndex(i, i2, i3, i4);
            return;
        }
        try {
            // When connected the remote updateChunkIndex is called. Otherwise the local
            // updateSubChunkIndex runs.
            service.updateChunkIndex(i, i2, i3, i4);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addTaskListener(DownloadProcessCallback downloadProcessCallback) {
        IDownloadAidlService service = this.remoteService;
        if (service != null) {
            try {
                // The callback is wrapped for AIDL so the remote process can call onAction on it.
                // It is registered only if a binder is already held.
                service.setProcessCallback(AidlConverter.toAidlProcessCallback(downloadProcessCallback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyTaskListeners(int i, int i2) {
        IDownloadAidlService service = this.remoteService;
        if (service != null) {
            try {
                // Both ints are forwarded to setChunkCount, and nothing is sent while
                // disconnected.
                service.setChunkCount(i, i2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setNotificationListener(int i, DownloadNotificationListener downloadNotificationListener) {
        IDownloadAidlService service = this.remoteService;
        if (service != null) {
            try {
                // AidlConverter wraps the listener before the call. It is not kept anywhere while
                // disconnected.
                service.setNotificationListener(i, AidlConverter.toAidlNotificationListener(downloadNotificationListener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceConnected(IBinder iBinder) {
        // remoteService must be set before addTaskListener runs below, because that method reads
        // the field and would otherwise drop the callback.
        this.remoteService = IDownloadAidlService.Stub.asInterface(iBinder);
        // The process callback is registered only when DownloadUtils enables it. Without it,
        // onAction never runs in this process.
        if (DownloadUtils.isProcessCallbackEnabled()) {
            addTaskListener(new DownloadProcessCallback() {
                // action 1: pause and copy the chunks across, action 2: cancel
                @Override
                public void onAction(int i, int i2) {
                    // Action 1 pauses the task through Downloader in this process. It then reads
                    // the chunks from getHandler(false), copies them, and pushes the copy to
                    // getHandler(true) with syncDownloadInfoAndChunks. If the chunk list is null,
                    // the pause still happens but nothing is synced. Actions other than 1 and 2
                    // are ignored.
                    if (i2 == 1) {
                        Downloader.getInstance(Downloader2.getAppContext()).pause(i);
                        List<DownloadChunk> chunks = DownloadHandlerManager.getHandler(false).getChunks(i);
                        if (chunks != null) {
                            chunks = DownloadUtils.copyChunks(chunks);
                            DownloadHandlerManager.getHandler(true).syncDownloadInfoAndChunks(i, chunks);
                        }
                    } else if (i2 == 2) {
                        // Action 2 cancels the task through Downloader in this process, and
                        // nothing is synced.
                        Downloader.getInstance(Downloader2.getAppContext()).cancel(i);
                    }
                }
            });
        }
    }

    @Override
    public void setThrottleSpeed(int i, long j) {
        IDownloadAidlService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            // The id and long value go to the remote updateCurBytes. The call is dropped when
            // disconnected.
            service.updateCurBytes(i, j);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDownloadInfoInMemory(DownloadInfo downloadInfo) {
    }
}
