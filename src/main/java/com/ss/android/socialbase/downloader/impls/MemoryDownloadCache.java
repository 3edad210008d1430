/*
 * Keeps download records, their chunk lists and their segment range maps in three SparseArrays
 * keyed by download id, with no storage behind them. Reads and writes of the arrays run under the
 * object's monitor. The on* callbacks go through setStatus, which fetches the record under that
 * lock and then changes its fields outside it. Records are stored by reference, so later changes
 * to a DownloadInfo object show through. saveDownloadChunks and saveChunkRangeMap store copies of
 * the collections they are given. Nothing needs loading, so the readiness checks report true at
 * once.
 */
package com.ss.android.socialbase.downloader.impls;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.core.ChunkRange;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory tier of DownloadCacheImpl: records and chunk lists by download id, and the segment
 * ranges of segmented downloads. Each on* step sets the record's status (1 prepare, 2 start, 3
 * connected, 4 progress, -2 paused, 5 retry, -3 done, -1 failed) with the bytes it carries.
 */
public class MemoryDownloadCache implements DownloadCache {
    /**
     * Records by download id; updateDownloadInfo replaces an entry under the record's own getId(),
     * so a second record with the same id overwrites the first.
     */
    private final SparseArray<DownloadInfo> infos = new SparseArray<>();
    private final SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
    /**
     * Range maps per download, each keyed by a Long; an entry may hold null when saveChunkRangeMap
     * was given null.
     */
    private final SparseArray<Map<Long, ChunkRange>> ranges = new SparseArray<>();

    /**
     * Hands out the live array itself, not a copy, so a caller that iterates it does so without
     * this object's lock.
     */
    public SparseArray<DownloadInfo> getDownloadInfoMap() {
        return infos;
    }

    public SparseArray<List<DownloadChunk>> getDownloadChunkMap() {
        return chunks;
    }

    @Override
    public synchronized DownloadInfo getDownloadInfo(int id) {
        return infos.get(id);
    }

    private interface Match {
        boolean matches(DownloadInfo info);
    }

    /**
     * Scans every slot in key order under the lock, skips null values and collects the matches
     * into a new list; no match gives an empty list, never null.
     */
    private synchronized List<DownloadInfo> find(Match match) {
        List<DownloadInfo> list = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            DownloadInfo info = infos.valueAt(i);
            if (info != null && match.matches(info)) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(final String url) {
        // TextUtils.equals counts two nulls as equal, so a null url finds the records whose url is
        // also null.
        return find(info -> TextUtils.equals(url, info.getUrl()));
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByName(final String name) {
        return find(info -> TextUtils.equals(name, info.getName()));
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByMimeType(final String mimeType) {
        return find(info -> TextUtils.equals(mimeType, info.getMimeType()));
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByDomain(final String domain) {
        return find(info -> info.getUrl() != null && TextUtils.equals(domain, Uri.parse(info.getUrl()).getHost()));
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        return find(info -> true);
    }

    @Override
    public synchronized List<DownloadChunk> getDownloadChunks(int id) {
        // Returns the stored list itself rather than a copy, or null for an id that has no chunks.
        return chunks.get(id);
    }

    @Override
    public synchronized void addDownloadChunk(DownloadChunk chunk) {
        if (chunk == null) {
            return;
        }
        // Chunks are grouped under chunk.getId(), the same key getDownloadChunks looks up; the
        // list is created with the first chunk for that id.
        List<DownloadChunk> list = chunks.get(chunk.getId());
        if (list == null) {
            list = new ArrayList<>();
            chunks.put(chunk.getId(), list);
        }
        list.add(chunk);
    }

    @Override
    public void updateDownloadChunk(DownloadChunk chunk) {
        addDownloadChunk(chunk);
    }

    @Override
    public synchronized void saveDownloadChunks(int id, List<DownloadChunk> list) {
        // Stores a copy, so later edits to the caller's list don't reach the cache; the ArrayList
        // copy constructor throws on a null list.
        chunks.put(id, new ArrayList<>(list));
    }

    @Override
    public synchronized void deleteDownloadChunks(int id) {
        chunks.remove(id);
    }

    /**
     * Returns the first chunk whose chunk index and host chunk index both match, or null when the
     * id has no list or nothing matches; updateChunkOffset passes -1 as the host index.
     */
    private synchronized DownloadChunk findChunk(int id, int chunkIndex, int hostChunkIndex) {
        List<DownloadChunk> list = chunks.get(id);
        if (list != null) {
            for (DownloadChunk chunk : list) {
                if (chunk.getChunkIndex() == chunkIndex && chunk.getHostChunkIndex() == hostChunkIndex) {
                    return chunk;
                }
            }
        }
        return null;
    }

    @Override
    public void updateChunkOffset(int id, int chunkIndex, long offset) {
        DownloadChunk chunk = findChunk(id, chunkIndex, -1);
        if (chunk != null) {
            // The offset replaces the chunk's downloaded byte count rather than adding to it.
            chunk.setDownloadedBytes(offset);
        }
    }

    @Override
    public void updateSubChunkOffset(int id, int chunkIndex, int hostChunkIndex, long offset) {
        DownloadChunk chunk = findChunk(id, chunkIndex, hostChunkIndex);
        if (chunk != null) {
            chunk.setDownloadedBytes(offset);
        }
    }

    @Override
    public void updateSubChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        DownloadChunk chunk = findChunk(id, chunkIndex, hostChunkIndex);
        if (chunk != null) {
            chunk.setRetryCount(newChunkIndex);
        }
    }

    @Override
    public synchronized void syncDownloadInfoAndChunks(int id, List<DownloadChunk> list) {
        // A null list leaves the stored chunks as they are instead of clearing them; the record
        // itself is not touched here.
        if (list != null) {
            saveDownloadChunks(id, list);
        }
    }

    @Override
    public synchronized boolean updateDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        // getId() may assign an id first when the record has none yet, and that id becomes the
        // key.
        infos.put(info.getId(), info);
        return true;
    }

    @Override
    public void updateDownloadInfoInMemory(DownloadInfo info) {
        updateDownloadInfo(info);
    }

    /**
     * Shared by updateDownloadStatus and every on* callback: an unknown id changes nothing and
     * returns null, which is why callers check for null before writing byte counts.
     */
    private DownloadInfo setStatus(int id, int status) {
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            info.setStatus(status);
        }
        return info;
    }

    @Override
    public DownloadInfo updateDownloadStatus(int id, int status) {
        return setStatus(id, status);
    }

    @Override
    public synchronized boolean deleteDownloadInfo(int id) {
        // Checks presence before removing, so the result tells whether a record was there;
        // removing an unknown id is harmless and gives false.
        boolean known = infos.get(id) != null;
        infos.remove(id);
        return known;
    }

    @Override
    public synchronized boolean deleteDownloadData(int id) {
        // Chunks and ranges are dropped even when no record exists; the result reflects only
        // whether the record did.
        deleteDownloadChunks(id);
        ranges.remove(id);
        return deleteDownloadInfo(id);
    }

    @Override
    public synchronized void clearAll() {
        infos.clear();
        chunks.clear();
        ranges.clear();
    }

    @Override
    public DownloadInfo onDownloadPrepared(int id) {
        return setStatus(id, 1);
    }

    @Override
    public DownloadInfo onDownloadStarted(int id) {
        return setStatus(id, 2);
    }

    @Override
    public DownloadInfo onDownloadConnected(int id, long totalBytes, String eTag, String name) {
        DownloadInfo info = setStatus(id, 3);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            info.seteTag(eTag);
            // A name already set is kept; the name passed on connection fills in only a null or
            // empty one.
            if (TextUtils.isEmpty(info.getName())) {
                info.setName(name);
            }
        }
        return info;
    }

    @Override
    public DownloadInfo onDownloadProgress(int id, long curBytes) {
        DownloadInfo info = setStatus(id, 4);
        if (info != null) {
            info.setCurBytes(curBytes);
        }
        return info;
    }

    @Override
    public DownloadInfo onDownloadPaused(int id) {
        return setStatus(id, -2);
    }

    @Override
    public DownloadInfo onDownloadInterrupted(int id, long curBytes) {
        // Shares the paused status with onDownloadPaused but also keeps the bytes reached so far.
        DownloadInfo info = setStatus(id, -2);
        if (info != null) {
            info.setCurBytes(curBytes);
        }
        return info;
    }

    @Override
    public DownloadInfo onDownloadCompleted(int id, long totalBytes) {
        DownloadInfo info = setStatus(id, -3);
        if (info != null) {
            // Both counts become totalBytes, so a finished 5000-byte record reads 5000/5000 in
            // getErrorBytesLog.
            info.setTotalBytes(totalBytes);
            info.setCurBytes(totalBytes);
        }
        return info;
    }

    @Override
    public DownloadInfo onDownloadFailed(int id, long curBytes) {
        DownloadInfo info = setStatus(id, -1);
        if (info != null) {
            info.setCurBytes(curBytes);
        }
        return info;
    }

    @Override
    public DownloadInfo onDownloadRetry(int id) {
        return setStatus(id, 5);
    }

    @Override
    public synchronized Map<Long, ChunkRange> getChunkRangeMap(int id) {
        return ranges.get(id);
    }

    @Override
    public synchronized List<ChunkRange> getChunkRangeList(int id) {
        Map<Long, ChunkRange> map = ranges.get(id);
        // A fresh list of the map's values, in HashMap iteration order rather than key order; null
        // when no map is stored.
        return map == null ? null : new ArrayList<>(map.values());
    }

    @Override
    public synchronized boolean saveChunkRangeMap(int id, Map<Long, ChunkRange> map) {
        // Copies into a new HashMap, so later changes to the caller's map aren't seen; null stores
        // a null entry that getChunkRangeMap then returns.
        ranges.put(id, map == null ? null : new HashMap<>(map));
        return true;
    }

    @Override
    public synchronized void clearChunkRanges(int id) {
        ranges.remove(id);
    }

    @Override
    public boolean isInitialized() {
        // Nothing is loaded from storage, so the cache is ready as soon as it is constructed.
        return true;
    }

    @Override
    public boolean awaitInitialized() {
        return true;
    }
}
