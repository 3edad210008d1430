package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.database.DbLoadCallback;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * The persistent store behind DownloadCacheImpl. loadAll fills the given maps with every stored
 * record and chunk list (off the calling thread if it likes) and then calls the callback.
 */
public interface BinderProvider extends DownloadCache {
    void loadAll(SparseArray<DownloadInfo> infos, SparseArray<List<DownloadChunk>> chunks, DbLoadCallback callback);
}
