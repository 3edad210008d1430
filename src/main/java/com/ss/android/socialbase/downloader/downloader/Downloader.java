package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine's public face: the first getInstance sets the context and starts the engine with the
 * default setup (initOrCover starts it with the host's), and each call goes by download id to the
 * manager of the process that runs it.
 */
public class Downloader {
    private static volatile Downloader instance;
    private File globalSaveDir;

    private Downloader() {
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    Downloader2.setContext(context);
                    if (!Downloader2.isInitialized()) {
                        Downloader2.initialize(new DownloaderBuilder(context));
                    }
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the engine with the builder, or, when it already runs and cover is set, applies the
     * builder over the current setup.
     */
    public static void initOrCover(DownloaderBuilder builder, boolean cover) {
        synchronized (Downloader.class) {
            if (!Downloader2.isInitialized()) {
                Downloader2.initialize(builder);
            } else if (cover) {
                Downloader2.applyBuilderSync(builder);
            }
        }
    }

    private static IDownloadManager handler(int id) {
        return DownloadHandlerManager.getInstance().getServiceHandler(id);
    }

    public int getDownloadId(String url, String savePath) {
        return Downloader2.getDownloadId(url, savePath);
    }

    public DownloadInfo getDownloadInfo(int id) {
        return handler(id).getDownloadInfo(id);
    }

    public DownloadInfo getDownloadInfo(String url, String savePath) {
        return getDownloadInfo(getDownloadId(url, savePath));
    }

    public List<DownloadInfo> getDownloadInfoList(String url) {
        return handler(0).getTaskInfos(url);
    }

    public int getStatus(int id) {
        return handler(id).getDownloadStatus(id);
    }

    public boolean isDownloading(int id) {
        return handler(id).isRunning(id);
    }

    /** Pauses a running download; its progress stays for a later resume. */
    public void pause(int id) {
        handler(id).resumeDownload(id);
    }

    /** Starts a paused or failed download again from where it stopped. */
    public void resume(int id) {
        handler(id).resumeTaskById(id);
    }

    /** Starts a failed or retry-waiting download again. */
    public void restart(int id) {
        handler(id).restartReserved(id);
    }

    public void cancel(int id) {
        cancel(id, true);
    }

    /** Stops the download and drops its record; deleteFiles also removes what was written. */
    public void cancel(int id, boolean deleteFiles) {
        DownloadHandlerManager.getInstance().cancelTask(id, deleteFiles);
    }

    public void pauseAll() {
        handler(0).pauseAll();
    }

    public void restartAllFailedDownloadTasks(List<String> mimeTypes) {
        handler(0).resumeMimeTasks(mimeTypes);
    }

    public void restartAllPauseReserveOnWifiDownloadTasks(List<String> mimeTypes) {
        handler(0).resumeReserveWifi(mimeTypes);
    }

    public void setMainThreadListener(int id, IDownloadListener listener) {
        handler(id).addListener(id, listener == null ? 0 : listener.hashCode(), listener, ListenerType.MAIN, false);
    }

    /** With notify, a finished download's last status is replayed to the new listener. */
    public void setMainThreadListener(int id, IDownloadListener listener, boolean notify) {
        handler(id).addListenerAndNotify(id, listener == null ? 0 : listener.hashCode(), listener, ListenerType.MAIN, false, notify);
    }

    public void removeMainThreadListener(int id, IDownloadListener listener) {
        handler(id).removeListener(id, listener == null ? 0 : listener.hashCode(), listener, ListenerType.MAIN, false);
    }

    /** True while the engine holds the download's record, so a click can go on from it. */
    public boolean canResume(int id) {
        return getDownloadInfo(id) != null;
    }

    /** Drops the download's record and chunks (its files stay). */
    public void clearDownloadData(int id) {
        handler(id).deleteDownloadData(id);
    }

    /** True when the download service runs in the foreground. */
    public boolean isDownloadServiceForeground(int id) {
        return handler(id).isForegroundRunning();
    }

    public DownloadNotificationListener getDownloadNotificationEventListener(int id) {
        return handler(id).getNotificationListener(id);
    }

    public IDownloadFileUriProvider getDownloadFileUriProvider(int id) {
        return handler(id).getFileUriProvider(id);
    }

    public ReserveWifiStatusListener getReserveWifiStatusListener() {
        return Downloader2.getReserveWifiListener();
    }

    public void setReserveWifiStatusListener(ReserveWifiStatusListener listener) {
        Downloader2.setReserveWifiListener(listener);
    }

    public void setDefaultSavePath(String path) {
        globalSaveDir = TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * Where downloads go by default: the path set, else the app's own downloads folder.
     */
    public File getGlobalSaveDir() {
        if (globalSaveDir == null && Downloader2.getAppContext() != null) {
            return Downloader2.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        return globalSaveDir;
    }

    private List<DownloadInfo> withMimeType(String mimeType, int which) {
        List<DownloadInfo> result = new ArrayList<>();
        List<DownloadInfo> infos = handler(0).findInfosByTag(mimeType);
        if (infos != null) {
            for (DownloadInfo info : infos) {
                int status = info.getStatus();
                if (which == 0 ? status == -3 : which == 1 ? status != -3 : DownloadStatus.isDownloading(status)) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    public List<DownloadInfo> getSuccessedDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, 0);
    }

    public List<DownloadInfo> getUnCompletedDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, 1);
    }

    public List<DownloadInfo> getDownloadingDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, 2);
    }
}
