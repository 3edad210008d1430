package com.ss.android.socialbase.downloader.cache;

import android.os.RemoteException;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.IDownloadCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadCheckable;
import com.ss.android.socialbase.downloader.depend.IDownloadFailureListener;
import com.ss.android.socialbase.downloader.depend.IDownloadInfoOperator;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadRegistry;
import com.ss.android.socialbase.downloader.depend.IDownloadSegment;
import com.ss.android.socialbase.downloader.depend.IDownloadTaskService;
import com.ss.android.socialbase.downloader.depend.IRemoteCallback;
import com.ss.android.socialbase.downloader.depend.IRemoteFilePathService;
import com.ss.android.socialbase.downloader.depend.IRemoteIntService;
import com.ss.android.socialbase.downloader.depend.IRemoteLongService;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.IDownloadProcess;
import com.ss.android.socialbase.downloader.utils.AidlConverter;

/**
 * A DownloadTask in its binder form (IDownloadProcess) and back. What crosses: the info, the
 * listeners of each ListenerType (counted by getTaskStatus(type), fetched by
 * getSegmentInfo(type, index)), the notification event listener, the notification click callback,
 * the file Uri provider, the depend, the chunk strategy and the retry delay calculator; the task's
 * monitor depend, retry policy and completion handlers stay in the calling process.
 */
public class IpcTaskConverter {

    /**
     * A null task gives null. Otherwise the stub holds the task itself rather than a snapshot, so
     * later remote calls see its current info and listeners.
     */
    public static IDownloadProcess toIpcTask(final DownloadTask task) {
        if (task == null) {
            return null;
        }
        return new IDownloadProcess.Stub() {
            @Override
            public DownloadInfo getDownloadInfo() {
                return task.getDownloadInfo();
            }

            @Override
            public int getTaskStatus(int type) {
                // The type must be a ListenerType ordinal; any other value throws
                // ArrayIndexOutOfBoundsException. The lock is on the group's array, as
                // ListenerNotifier locks the array it is given.
                SparseArray<IDownloadListener> listeners = task.getDownloadListeners(ListenerType.values()[type]);
                synchronized (listeners) {
                    return listeners.size();
                }
            }

            @Override
            public IDownloadSegment getSegmentInfo(int type, int index) {
                ListenerType listenerType = ListenerType.values()[type];
                SparseArray<IDownloadListener> listeners = task.getDownloadListeners(listenerType);
                IDownloadListener listener;
                synchronized (listeners) {
                    // The count and each fetch are separate calls, so the group may shrink in
                    // between. An index at or past the size then yields null instead of throwing.
                    listener = index < listeners.size() ? listeners.valueAt(index) : null;
                }
                // Conversion runs outside the lock. The flag is true for the NOTIFICATION and
                // OTHER groups and false only for MAIN.
                return AidlConverter.toAidlListener(listener, listenerType != ListenerType.MAIN);
            }

            @Override
            public IDownloadCallback getConfig() {
                return AidlConverter.toAidlNotificationListener(task.getNotificationEventListener());
            }

            @Override
            public IDownloadInfoOperator getCallback() {
                return AidlConverter.toAidlDownloadHandler(task.getNotificationClickCallback());
            }

            @Override
            public IUriResolver getRecordService() {
                return AidlConverter.toAidlFileUriProvider(task.getFileUriProvider());
            }

            @Override
            public IDownloadSegment getMonitor(int type) {
                return null;
            }

            @Override
            public IDownloadCheckable getTaskService() {
                return null;
            }

            @Override
            public IDownloadTaskService getDetail(int index) {
                return null;
            }

            @Override
            public IRemoteFilePathService getNotifier() {
                return null;
            }

            @Override
            public int getActiveCount() {
                return 0;
            }

            @Override
            public IRemoteCallback getSegments() {
                return null;
            }

            @Override
            public IDownloadFailureListener getQueue() {
                return AidlConverter.toAidlDepend(task.getDepend());
            }

            @Override
            public IRemoteLongService getTaskSet() {
                return AidlConverter.toAidlRetryDelayCalculator(task.getRetryDelayCalculator());
            }

            @Override
            public IRemoteIntService getBinder() {
                return AidlConverter.toAidlChunkStrategy(task.getChunkStrategy());
            }

            @Override
            public IDownloadRegistry getMonitorService() {
                return null;
            }
        };
    }

    /**
     * Each ipcTask call is a binder transaction, so a RemoteException from any of them ends the
     * rebuild and no partial task is returned. A null ipcTask gives null.
     */
    public static DownloadTask toDownloadTask(IDownloadProcess ipcTask) throws RemoteException {
        if (ipcTask == null) {
            return null;
        }
        DownloadTask task = new DownloadTask(ipcTask.getDownloadInfo());
        for (ListenerType type : ListenerType.values()) {
            // Groups are walked in ordinal order, and the remote count bounds the index loop. A
            // group of 3 listeners costs 1 count call plus 3 fetch calls.
            int count = ipcTask.getTaskStatus(type.ordinal());
            for (int i = 0; i < count; i++) {
                IDownloadListener listener = AidlConverter.toListener(ipcTask.getSegmentInfo(type.ordinal(), i));
                if (listener != null) {
                    // Listeners that convert to null are skipped. Each kept one is keyed by its
                    // own hashCode in the group it came from.
                    task.addDownloadListener(listener.hashCode(), listener, type, false);
                }
            }
        }
        // Remote getters pair with local setters: getConfig with the notification event listener,
        // getCallback with the click callback, getRecordService with the Uri provider, getQueue
        // with the depend, getBinder with the chunk strategy and getTaskSet with the retry delay
        // calculator.
        task.setNotificationEventListener(AidlConverter.toNotificationListener(ipcTask.getConfig()));
        task.notificationClickCallback(AidlConverter.toDownloadHandler(ipcTask.getCallback()));
        task.fileUriProvider(AidlConverter.toFileUriProvider(ipcTask.getRecordService()));
        task.depend(AidlConverter.toDepend(ipcTask.getQueue()));
        task.chunkStategy(AidlConverter.toChunkStrategy(ipcTask.getBinder()));
        task.retryDelayTimeCalculator(AidlConverter.toRetryDelayCalculator(ipcTask.getTaskSet()));
        return task;
    }
}
