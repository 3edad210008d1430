package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/**
 * One ad button's download task as the task manager keeps it: bound to a context, model, configs
 * and status listeners, started from a click, and pooled for reuse once released.
 */
public interface DownloadTask2 {
    DownloadTask2 setContext(Context context);

    DownloadTask2 setStatusListener(int id, DownloadStatusChangeListener listener);

    DownloadTask2 setDownloadModel(DownloadModel model);

    DownloadTask2 setDownloadController(DownloadController controller);

    DownloadTask2 setEventConfig(DownloadEventConfig config);

    DownloadTask2 setItemClickListener(OnItemClickListener listener);

    DownloadTask2 setButtonClickListener(IDownloadButtonClickListener listener);

    DownloadTask2 setDownloadId(long downloadId);

    DownloadTask2 setTargetName(String name);

    void startListening();

    void startDownload(int fromPosition);

    boolean removeStatusListener(int id);

    void cancelDownload(boolean force);

    void releaseDownload();

    boolean isActive();

    long getLastStopTime();
}
