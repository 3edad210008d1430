package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * The host's handler of downloads handed back for a restart (Downloader2.setTaskReceiver), and the
 * installer packages it knows.
 */
public interface DownloadResumeHandler {
    void restartDownloads(List<DownloadInfo> downloadInfos, int reason);

    List<String> getPackageNames();
}
