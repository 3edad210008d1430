package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * The host's hook for downloads left unfinished by an earlier run: the MIME types it wants back,
 * and the call that hands it those downloads to resume.
 */
public interface DownloadCallbackListener {
    List<String> getPackageNames();

    void restartDownloads(List<DownloadInfo> downloadInfos, int reason);
}
