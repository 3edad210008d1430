package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.core.ChunkRange;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * The store of download records and their chunks, implemented by the memory cache, the SQLite
 * cache and DownloadCacheImpl, which joins the two. The on* calls record a step of a run (setting
 * the record's status) and return the record, or null for an unknown id.
 */
public interface DownloadCache {
    DownloadInfo getDownloadInfo(int id);

    List<DownloadInfo> getDownloadInfosByUrl(String url);

    List<DownloadInfo> getDownloadInfosByName(String name);

    List<DownloadInfo> getDownloadInfosByMimeType(String mimeType);

    List<DownloadInfo> getDownloadInfosByDomain(String domain);

    List<DownloadInfo> getAllDownloadInfo();

    List<DownloadChunk> getDownloadChunks(int id);

    void addDownloadChunk(DownloadChunk chunk);

    void updateDownloadChunk(DownloadChunk chunk);

    void saveDownloadChunks(int id, List<DownloadChunk> chunks);

    void deleteDownloadChunks(int id);

    /** Sets a host chunk's current offset. */
    void updateChunkOffset(int id, int chunkIndex, long offset);

    /** Sets a reuse (sub) chunk's current offset. */
    void updateSubChunkOffset(int id, int chunkIndex, int hostChunkIndex, long offset);

    /** Moves a reuse (sub) chunk to a new chunk index. */
    void updateSubChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex);

    /** Writes the record and, when a list is given, replaces its chunks. */
    void syncDownloadInfoAndChunks(int id, List<DownloadChunk> chunks);

    boolean updateDownloadInfo(DownloadInfo info);

    void updateDownloadInfoInMemory(DownloadInfo info);

    DownloadInfo updateDownloadStatus(int id, int status);

    boolean deleteDownloadInfo(int id);

    /** Removes the record and its chunks. */
    boolean deleteDownloadData(int id);

    void clearAll();

    DownloadInfo onDownloadPrepared(int id);

    DownloadInfo onDownloadStarted(int id);

    DownloadInfo onDownloadConnected(int id, long totalBytes, String eTag, String name);

    DownloadInfo onDownloadProgress(int id, long curBytes);

    DownloadInfo onDownloadPaused(int id);

    DownloadInfo onDownloadInterrupted(int id, long curBytes);

    DownloadInfo onDownloadCompleted(int id, long totalBytes);

    DownloadInfo onDownloadFailed(int id, long curBytes);

    DownloadInfo onDownloadRetry(int id);

    /** The segment ranges of a segmented download, by start offset. */
    Map<Long, ChunkRange> getChunkRangeMap(int id);

    List<ChunkRange> getChunkRangeList(int id);

    boolean saveChunkRangeMap(int id, Map<Long, ChunkRange> ranges);

    void clearChunkRanges(int id);

    boolean isInitialized();

    /** Waits a while for the stored records to load; true once they have. */
    boolean awaitInitialized();
}
