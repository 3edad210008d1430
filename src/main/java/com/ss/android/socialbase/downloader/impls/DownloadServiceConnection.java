/*
 * Talks to the download service running in a separate process through a bound AIDL interface.
 * Until the binding completes, submitted tasks are cached through cacheTask and a requested log
 * level is held in pendingId. onServiceConnected applies that level and then drains taskMap over
 * IPC, so submitTask can be called at any time. Disconnect and binding-death callbacks drop the
 * interface and notify the registered listener; the next submit then caches again and restarts the
 * service. When the class itself is bound as a service, onBind returns a new binder.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.cache.IpcTaskConverter;
import com.ss.android.socialbase.downloader.downloader.AbstractDownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.downloader.DownloadListener2;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.IDownloadAidlService;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.util.List;

public class DownloadServiceConnection extends AbstractDownloadService implements ServiceConnection {

    private static final String logTag =
            DownloadServiceConnection.class.getSimpleName();
    /**
     * Receives connect and disconnect notices; it is set through setCallback.
     */
    private DownloadListener2 connectionListener;
    /**
     * Null until onServiceConnected runs, and null again after a disconnect or binding death. Each
     * method checks it before making an IPC call.
     */
    private IDownloadAidlService downloadService;
    /**
     * Log level waiting for a connection; -1 means none is pending. It is not reset after being
     * applied, so every later connection sends it again.
     */
    private int pendingId = -1;

    /**
     * Method onTaskCompleted.
     *
     * @param downloadTask entity
     */
    @Override
    public void onTaskCompleted(DownloadTask downloadTask) {

        // Marks the task in the handler manager, then starts it through the in-process download
        // manager. A null task or a missing manager ends the call early.
        if (downloadTask == null) {
            return;
        }

        DownloadHandlerManager.getInstance().markTask(downloadTask.getDownloadId(), true);
        BaseDownloadManager idGenerator = Downloader2.getDownloadManager();
        if (idGenerator != null) {
            idGenerator.startDownloadTask(downloadTask);
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // Clearing the interface makes the next submitTask cache its task and start the service
        // again. started is not changed here.
        downloadService = null;
        DownloadListener2 connectionListener =
                this.connectionListener;
        if (connectionListener != null) {
            connectionListener.onServiceDisconnected();
        }
    }

    /**
     * Method onServiceConnected.
     *
     * @param name ComponentName
     * @param service IBinder
     *
     * @see android.content.ServiceConnection#onServiceConnected(ComponentName, IBinder)
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        Logger2.d(logTag, decrypt_string.decrypt(new int[]{10127, 224, 225, 220, 234, 253, 249, 230, 236, 234, 204, 224, 225, 225, 234, 236, 251, 234, 235, 175}));

        // asInterface wraps the binder for IPC calls. A null result skips everything below,
        // leaving the cache and flags untouched.
        downloadService = IDownloadAidlService.Stub.asInterface(service);

        // The listener is copied to a local so a concurrent setCallback cannot swap it between the
        // null check and the call.
        DownloadListener2 connectionListener =
                this.connectionListener;

        if (connectionListener != null) {
            connectionListener.onServiceConnected(service);
        }
        Logger2.d(logTag, decrypt_string.decrypt(new int[]{14407, 40, 41, 20, 34, 53, 49, 46, 36, 34, 4, 40, 41, 41, 34, 36, 51, 34, 35, 103, 38, 46, 35, 43, 20, 34, 53, 49, 46, 36, 34, 102, 122, 41, 50, 43, 43}) + (downloadService != null) + decrypt_string.decrypt(new int[]{15821, 237, 189, 168, 163, 169, 164, 163, 170, 153, 172, 190, 166, 190, 227, 190, 164, 183, 168, 247}) + taskMap.size());
        if (downloadService != null) {
            DownloadHandlerManager.getInstance().onServiceConnected();
            // Inherited flags: the service is now marked running, and any start request still open
            // is treated as done.
            started = true;
            startRequested = false;
            int pendingLogLevel = this.pendingId;
            // A log level requested before the connection is sent now. A failed IPC call only
            // prints the trace and does not stop the flush.
            if (pendingLogLevel != -1) {
                try {
                    downloadService.setLogLevel(pendingLogLevel);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (downloadService != null) {
                // Cached tasks are sent only after the pending log level has been applied.
                flushPendingTasks2();
            }
        }
    }

    /**
     * Method onServiceDisconnected.
     *
     * @param name ComponentName
     *
     * @see android.content.ServiceConnection#onServiceDisconnected(ComponentName)
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

        Logger2.d(logTag, decrypt_string.decrypt(new int[]{4661, 90, 91, 102, 80, 71, 67, 92, 86, 80, 113, 92, 70, 86, 90, 91, 91, 80, 86, 65, 80, 81, 21}));

        // Clearing both the interface and started makes later submits cache their tasks and start
        // the service again.
        downloadService = null;
        started = false;

        DownloadListener2 connectionListener =
                this.connectionListener;

        if (connectionListener != null) {
            connectionListener.onServiceDisconnected();
        }
    }

    /**
     * Sends any pending downloads that are cached in memory to the service.
     */
    private void flushPendingTasks2() {
        try {
            SparseArray<List<DownloadTask>> oldTaskMap;
            // Copying and clearing under the taskMap lock keeps the lock short. Other threads can
            // cache new tasks while the copy goes out over IPC.
            synchronized (taskMap) {
                oldTaskMap = taskMap.clone();
                taskMap.clear();
            }

            if (oldTaskMap != null && oldTaskMap.size() > 0) {

                // Returning here leaves the copied tasks unsent, because the map has already been
                // cleared.
                if (Downloader2.getDownloadManager() == null) {
                    return;
                }

                // Tasks go out key by key in the SparseArray's ascending key order, and within a
                // key in list order.
                for (int i = 0; i < oldTaskMap.size(); i++) {
                    List<DownloadTask> downloadTaskList = oldTaskMap.get(oldTaskMap.keyAt(i));

                    if (downloadTaskList != null) {
                        for (DownloadTask downloadTask : downloadTaskList) {
                            try {
                                // Each task is converted to its IPC form. A RemoteException on one
                                // task is printed and the loop moves on to the rest.
                                downloadService.tryDownload(
                                        IpcTaskConverter.toIpcTask(downloadTask));

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        } catch (Throwable throwable) {
            // Any other error ends the flush and is logged. Tasks not yet sent by then are not put
            // back into the map.
            Logger2.e(logTag, decrypt_string.decrypt(new int[]{40981, 103, 112, 102, 96, 120, 112, 69, 112, 123, 113, 124, 123, 114, 65, 116, 102, 126, 83, 122, 103, 92, 123, 113, 112, 101, 112, 123, 113, 112, 123, 97, 53, 115, 116, 124, 121, 112, 113}), throwable);
        }
    }

    /**
     * Method onBind.
     *
     * @param intent Intent
     *
     * @return IBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        // When the binding intent carries this boolean extra set to true, a warning is logged and
        // a flag is stored in DownloadSettings.
        if (intent != null && intent
                .getBooleanExtra(decrypt_string.decrypt(new int[]{45495, 209, 222, 207, 232, 211, 216, 192, 217, 219, 216, 214, 211, 210, 197, 232, 211, 213, 232, 196, 222, 208, 213, 194, 196}), false)) {
            Log.w(logTag, decrypt_string.decrypt(new int[]{28844, 200, 195, 219, 194, 192, 195, 205, 200, 201, 222, 140, 220, 222, 195, 207, 201, 223, 223, 140, 223, 213, 194, 207, 140, 200, 205, 216, 205, 206, 205, 223, 201, 140, 195, 194, 140, 193, 205, 197, 194, 140, 220, 222, 195, 207, 201, 223, 223, 141}));

            DownloadSettings.setFlag(decrypt_string.decrypt(new int[]{13074, 116, 123, 106, 77, 97, 123, 117, 112, 103, 97, 77, 118, 125, 101, 124, 126, 125, 115, 118, 119, 96, 77, 118, 112}), true);
        }
        Logger2.d(logTag, decrypt_string.decrypt(new int[]{55279, 128, 129, 173, 134, 129, 139, 207, 166, 129, 139, 138, 159, 138, 129, 139, 138, 129, 155, 171, 128, 152, 129, 131, 128, 142, 139, 173, 134, 129, 139, 138, 157}));
        // Each bind returns a new binder instance.
        return new IndependentDownloadBinder();
    }

    /**
     * Method startService.
     *
     * @param context Context
     * @param conn ServiceConnection
     */
    @Override
    public void startService(Context context, ServiceConnection conn) {
        try {
            Logger2.d(logTag, decrypt_string.decrypt(new int[]{17879, 181, 190, 185, 179, 132, 178, 165, 161, 190, 180, 178}));
            Intent intent = new Intent(context, IndependentProcessDownloadService.class);

            // Only in the main process does the intent carry an extra whose value is read from
            // DownloadSettings.
            if (DownloadUtils.isMainProcess()) {
                intent.putExtra(decrypt_string.decrypt(new int[]{28654, 136, 135, 150, 177, 138, 129, 153, 128, 130, 129, 143, 138, 139, 156, 177, 138, 140, 177, 157, 135, 137, 140, 155, 157}), DownloadSettings.getInstance()
                        .get(decrypt_string.decrypt(new int[]{30416, 182, 185, 168, 143, 163, 185, 183, 178, 165, 163, 143, 180, 191, 167, 190, 188, 191, 177, 180, 181, 162, 143, 180, 178})));
            }

            // Binding is skipped when no connection is passed, but the service is still started.
            // BIND_AUTO_CREATE creates the service if it is not running.
            if (conn != null) {
                context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            }

            // A service that is both started and bound keeps running after it is unbound, until
            // stopService is called.
            context.startService(intent);
        } catch (Throwable throwable) {
            // Any failure, including one from bindService or startService, is only printed.
            throwable.printStackTrace();
        }
    }

    /**
     * Method stopService.
     *
     * @param context Context
     * @param conn ServiceConnection
     */
    @Override
    public void stopService(Context context, ServiceConnection conn) {
        Logger2.d(logTag, decrypt_string.decrypt(new int[]{32309, 70, 65, 90, 69, 102, 80, 71, 67, 92, 86, 80}));

        // Only started is cleared here; downloadService keeps its value until a disconnect
        // callback clears it.
        started = false;

        Intent intent = new Intent(context, IndependentProcessDownloadService.class);

        if (conn != null) {
            context.unbindService(conn);
        }
        context.stopService(intent);
    }

    /**
     * Method submitTask.
     *
     * @param downloadTask DownloadTask
     */
    @Override
    public void submitTask(DownloadTask downloadTask) {

        if (downloadTask == null) {
            return;
        }

        Logger2.d(logTag, decrypt_string.decrypt(new int[]{64375, 3, 5, 14, 51, 24, 0, 25, 27, 24, 22, 19, 87, 22, 30, 19, 27, 36, 18, 5, 1, 30, 20, 18, 87, 74, 74, 87, 25, 2, 27, 27, 77}) + (downloadService == null));
        // Without a connection the task is cached and the service is started; onServiceConnected
        // later sends it along with the rest of the cache.
        if (downloadService == null) {
            cacheTask(downloadTask);
            startService(Downloader2.getAppContext(), this);
        } else {
            // Exec all waited cache
            flushPendingTasks2();

            // Flushing first keeps earlier cached tasks ahead of this one in the service.
            try {
                downloadService.tryDownload(
                        IpcTaskConverter.toIpcTask(downloadTask));

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method setCallback.
     *
     * @param callback DownloadListener2
     */
    @Override
    public void setCallback(DownloadListener2 callback) {

        connectionListener = callback;
    }

    /**
     * Method setLogLevel.
     *
     * @param logLevel int
     */
    @Override
    public void setLogLevel(int logLevel) {

        // Before connecting, the level is stored for onServiceConnected; after that it is sent
        // straight over IPC.
        if (downloadService == null) {
            pendingId = logLevel;
        } else {
            try {
                downloadService.setLogLevel(logLevel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startService() {
        // Starts and binds only when no interface is held, using the application context and this
        // object as the connection.
        if (downloadService == null) {
            startService(Downloader2.getAppContext(), this);
        }
    }
}
