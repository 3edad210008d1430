package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseIntArray;

import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.impls.DownloadManagerImpl;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * Routes each download to the process that runs it: the in-process manager, or the independent
 * process's manager that the host's Provider supplies. A task goes to the independent process only
 * in multi-process mode and when its info asks for it; the choice is kept per id.
 */
public class DownloadHandlerManager {
    private static final DownloadHandlerManager INSTANCE = new DownloadHandlerManager();
    private static volatile IDownloadManager localHandler;
    private final SparseIntArray serviceTypes = new SparseIntArray();

    public static DownloadHandlerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The manager of the independent process (null while the host supplies none), or the
     * in-process one.
     */
    public static IDownloadManager getHandler(boolean independent) {
        if (independent) {
            Downloader2.Provider provider = Downloader2.getDownloadSetting();
            return provider != null ? provider.getService() : null;
        }
        if (localHandler == null) {
            synchronized (DownloadHandlerManager.class) {
                if (localHandler == null) {
                    localHandler = new DownloadManagerImpl();
                }
            }
        }
        return localHandler;
    }

    private static boolean needsIndependentProcess(DownloadInfo info) {
        return info != null && info.isNeedIndependentProcess() && Downloader2.isDownloadInMultiProcess();
    }

    /**
     * 1 when the id's task runs in the independent process, 0 otherwise.
     */
    public int getServiceType(int id) {
        synchronized (serviceTypes) {
            return serviceTypes.get(id, 0);
        }
    }

    /**
     * Records which process the id's task runs in, from its stored info.
     */
    public void updateTask(int id) {
        DownloadInfo info = getHandler(false).getDownloadInfo(id);
        synchronized (serviceTypes) {
            serviceTypes.put(id, needsIndependentProcess(info) ? 1 : 0);
        }
    }

    /**
     * Records that the id's task runs in the independent process (or not), as that process does
     * for the tasks it is handed.
     */
    public void markTask(int id, boolean independent) {
        synchronized (serviceTypes) {
            serviceTypes.put(id, independent ? 1 : 0);
        }
    }

    /**
     * Told when the independent process's service is bound. The routing stays as each task's
     * start set it: tasks handed over while unbound wait in the connection, which sends them.
     */
    public void onServiceConnected() {
    }

    /**
     * The id's manager; the in-process one when the independent one is not there.
     */
    public IDownloadManager getServiceHandler(int id) {
        IDownloadManager handler = getHandler(getServiceType(id) == 1);
        return handler != null ? handler : getHandler(false);
    }

    public void startTask(DownloadTask task) {
        DownloadInfo info = task.getDownloadInfo();
        if (info == null) {
            return;
        }
        synchronized (serviceTypes) {
            serviceTypes.put(info.getId(), needsIndependentProcess(info) ? 1 : 0);
        }
        getServiceHandler(info.getId()).startTask(task);
    }

    /**
     * Starts a task that waits out its retry delay.
     */
    public void executeTask(int id) {
        getServiceHandler(id).tryStartRetryDelay(id);
    }

    public void cancelTask(int id, boolean deleteFiles) {
        getServiceHandler(id).pauseTask(id, deleteFiles);
    }

    public DownloadHandler getDownloadHandler(int id) {
        return getServiceHandler(id).getDownloadHandler(id);
    }
}
