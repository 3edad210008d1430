/*
 * Keeps download records and their chunks in an in-memory MemoryDownloadCache and mirrors changes
 * to a persistent store. The constructor picks the store. loadFromDatabase then copies what memory
 * already holds, has the store fill it in and merges the result back. After that the instance is
 * marked initialized and a delayed reserve check is posted to the main looper. Reads come from
 * memory, and only the chunk range lookups fall back to the store. Most writes change memory, then
 * go to the service handler when the independent process is in use and a handler exists, else to
 * mDbCache; updateDownloadChunk and the sub-chunk updates go only to the store.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.constants.DbInitStatus;
import com.ss.android.socialbase.downloader.core.ChunkRange;
import com.ss.android.socialbase.downloader.database.DbLoadCallback;
import com.ss.android.socialbase.downloader.db.DbDownloadCache;
import com.ss.android.socialbase.downloader.downloader.BinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.DownloadCallbackListener;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.downloader.IDownloadManager;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.ut.DownloadMonitor;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.thread.MessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two-tier store: reads are served from the in-memory MemoryDownloadCache, while writes update memory
 * and are also persisted, either through mDbCache or through the independent-process service
 * handler.
 */
public class DownloadCacheImpl implements DownloadCache {

    /**
     * Source for nearly all reads. loadFromDatabase and addDownloadChunk lock on this object while
     * its maps are copied or changed.
     */
    private final MemoryDownloadCache mMemoryCache;

    /**
     * Not final: the fallback callback in the constructor can replace it after construction, and
     * every later call then uses the new object.
     */
    private BinderProvider mDbCache;

    /**
     * Set only by markInitialized, after the database load has been merged. Volatile so
     * awaitInitialized and resumeReserveOnWifi can read it without taking the lock.
     */
    private volatile boolean mInitialized;
    /**
     * Bound to the main looper and used only for the delayed reserve check message.
     */
    private MessageHandler mHandler = null;

    /**
     * Lets resumeReserveOnWifi do its scan once. refreshDownloadListener clears it so the scan can
     * run again.
     */
    private volatile boolean reserveChecked;
    /**
     * Delivery happens on the main thread, so the scan is moved to the CPU executor. Exceptions
     * are printed and dropped there and never reach the looper.
     */
    private MessageHandler.MessageCallback mHandlerCallback = new MessageHandler.MessageCallback() {
        @Override
        public void handleMsg(Message message) {
            // Only message code 1, posted by scheduleReserveCheck, is acted on.
            if (message.what != 1) {
                return;
            }
            Downloader2.getCpuExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        resumeReserveOnWifi();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    public DownloadCacheImpl() {
        mMemoryCache = new MemoryDownloadCache();

        // The global setting chooses the persistent store. When it is false, or in the main
        // process, or when checkStatus fails, a local DbDownloadCache is used.
        if (DownloadSettings.obtainGlobal().getBoolean(decrypt_string.decrypt(new int[]{19, 117, 122, 107, 76, 96, 122, 116, 113, 102, 96, 76, 119, 124, 100, 125, 127, 124, 114, 119, 118, 97, 76, 119, 113}))) {
            if (DownloadUtils.isMainProcess() || !Downloader2.checkStatus()) {
                mDbCache = new DbDownloadCache();
            } else {
                // The settings provider may supply a store. If it later calls onFallback, mDbCache
                // is swapped for a local DbDownloadCache and an error is logged.
                mDbCache = Downloader2.getDownloadSetting().getDbCache(new Downloader2.Provider.Callback() {
                    @Override
                    public void onFallback() {
                        mDbCache = new DbDownloadCache();
                        Log.e(decrypt_string.decrypt(new int[]{31780, 96, 65, 66, 69, 81, 72, 80, 96, 75, 83, 74, 72, 75, 69, 64, 103, 69, 71, 76, 65}), decrypt_string.decrypt(new int[]{5848, 170, 189, 186, 177, 182, 188, 248, 189, 170, 170, 183, 170, 244, 173, 171, 189, 248, 186, 185, 187, 179, 173, 168, 248, 171, 169, 180, 156, 183, 175, 182, 180, 183, 185, 188, 155, 185, 187, 176, 189}));
                    }
                });
            }
        } else {
            mDbCache = new DbDownloadCache();
        }
        // Stays false until the store reports that the load has finished.
        mInitialized = false;
        // Must exist before loadFromDatabase runs, since its completion callback calls
        // scheduleReserveCheck, which posts to mHandler.
        mHandler = new MessageHandler(Looper.getMainLooper(), mHandlerCallback);
        loadFromDatabase();
    }

    /**
     * The flag is set under the same monitor that awaitInitialized waits on, and notifyAll wakes
     * every blocked waiter.
     */
    private void markInitialized() {
        synchronized (this) {
            mInitialized = true;
            notifyAll();
        }
    }

    /**
     * The state change happens in memory, then notifyInfoChanged persists the record as a full
     * update. A null record is skipped by updateInfoCache.
     */
    @Override
    public DownloadInfo onDownloadPrepared(int downloadId) {
        DownloadInfo info = mMemoryCache.onDownloadPrepared(downloadId);
        notifyInfoChanged(info);
        return info;
    }

    /**
     * Returns at once without locking once loaded. Otherwise it waits on this monitor for
     * markInitialized, at most 5000 ms, and returns the flag as it stands. False means the load
     * had not finished in time. An interrupt is printed and swallowed.
     */
    @Override
    public boolean awaitInitialized() {
        if (mInitialized) {
            return true;
        }
        synchronized (this) {
            if (!mInitialized) {
                Logger2.w(decrypt_string.decrypt(new int[]{60154, 190, 159, 156, 155, 143, 150, 142, 190, 149, 141, 148, 150, 149, 155, 158, 185, 155, 153, 146, 159}), decrypt_string.decrypt(new int[]{475, 190, 181, 168, 174, 169, 190, 159, 180, 172, 181, 183, 180, 186, 191, 152, 186, 184, 179, 190, 136, 162, 181, 184, 136, 174, 184, 184, 190, 168, 168, 225, 251, 172, 186, 178, 175, 178, 181, 188, 251, 168, 175, 186, 169, 175, 250, 250, 250, 250}));
                // Give the database load up to five seconds to finish.
                try {
                    wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger2.w(decrypt_string.decrypt(new int[]{6461, 121, 88, 91, 92, 72, 81, 73, 121, 82, 74, 83, 81, 82, 92, 89, 126, 92, 94, 85, 88}), decrypt_string.decrypt(new int[]{7756, 41, 34, 63, 57, 62, 41, 8, 35, 59, 34, 32, 35, 45, 40, 15, 45, 47, 36, 41, 31, 53, 34, 47, 31, 57, 47, 47, 41, 63, 63, 118, 108, 59, 45, 37, 56, 37, 34, 43, 108, 41, 34, 40, 109, 109, 109, 109}));
            }
            return mInitialized;
        }
    }

    @Override
    public List<ChunkRange> getChunkRangeList(int downloadId) {
        // Memory is tried first, and a null or empty list falls back to the store. Unlike
        // getChunkRangeMap, the stored result is not copied into memory.
        List<ChunkRange> chunks = mMemoryCache.getChunkRangeList(downloadId);
        if (chunks == null || chunks.size() == 0) {
            chunks = mDbCache.getChunkRangeList(downloadId);
        }
        return chunks;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByDomain(String domain) {
        return mMemoryCache.getDownloadInfosByDomain(domain);
    }

    @Override
    public Map<Long, ChunkRange> getChunkRangeMap(int mDownloadId) {
        // A null or empty map falls back to the store. The result is saved into memory so later
        // calls are served there, even when the store returned null or empty.
        Map<Long, ChunkRange> chunkRangeMap = mMemoryCache.getChunkRangeMap(mDownloadId);
        if (chunkRangeMap == null || chunkRangeMap.isEmpty()) {
            chunkRangeMap = mDbCache.getChunkRangeMap(mDownloadId);
            mMemoryCache.saveChunkRangeMap(mDownloadId, chunkRangeMap);
        }
        return chunkRangeMap;
    }

    /**
     * Runs only after the load, at most once per reset of reserveChecked, and only in the main
     * process. The flag is set before the process check, so a call in another process also uses up
     * the run. It reports records and restarts those whose MIME type is in the callback's list and
     * which pass the condition below, passing 1 to restartDownloads.
     */
    public void resumeReserveOnWifi() {
        if (!mInitialized) {
            return;
        }
        if (reserveChecked) {
            Logger2.i(decrypt_string.decrypt(new int[]{48431, 107, 74, 73, 78, 90, 67, 91, 107, 64, 88, 65, 67, 64, 78, 75, 108, 78, 76, 71, 74}), decrypt_string.decrypt(new int[]{49865, 187, 172, 186, 188, 164, 172, 156, 167, 138, 166, 164, 185, 165, 172, 189, 172, 157, 168, 186, 162, 243, 233, 161, 168, 186, 233, 187, 172, 186, 188, 164, 172, 173, 229, 233, 187, 172, 189, 188, 187, 167, 232, 232, 232}));
            return;
        } else {
            reserveChecked = true;
        }

        if (!DownloadUtils.isMainProcess()) {
            return;
        }

        List<String> mNotificationClickMimeType = null;
        List<DownloadInfo> clickTypeDownloadInfos = null;
        DownloadCallbackListener notificationClickCallback = Downloader2.getNotificationClickCallback();

        boolean pushCallbackNull = true;

        if (notificationClickCallback != null) {
            // The strings from getPackageNames are matched against each record's MIME type further
            // down. A null or empty list means nothing is collected.
            mNotificationClickMimeType = notificationClickCallback.getPackageNames();
            if (mNotificationClickMimeType != null && !mNotificationClickMimeType.isEmpty()) {
                pushCallbackNull = false;
                clickTypeDownloadInfos = new ArrayList<>();
            }
        }

        // Snapshot copy, so the loop below runs without holding the lock. Key 0 and null records
        // are left out.
        SparseArray<DownloadInfo> downloadInfoList = new SparseArray<>();
        synchronized (this) {
            SparseArray<DownloadInfo> tmpDownloadList = mMemoryCache.getDownloadInfoMap();
            for (int i = 0; i < tmpDownloadList.size(); i++) {
                int key = tmpDownloadList.keyAt(i);
                if (key == 0) {
                    continue;
                }

                DownloadInfo value = tmpDownloadList.get(key);

                if (value != null)
                    downloadInfoList.put(key, value);

            }
        }

        // Nothing is loaded in memory, so there is nothing to report or restart.
        if (downloadInfoList.size() == 0) {
            return;
        }

        for (int i = 0; i < downloadInfoList.size(); ++i) {

            int key = downloadInfoList.keyAt(i);

            if (key == 0)
                continue;

            DownloadInfo info = downloadInfoList.get(key);

            if (info == null) {
                continue;
            }

            int status = info.getRealStatus();

            int globalStatus = info.getStatusAtDbInit();
            // Every record whose status at database init falls in 1 through 11 inclusive is
            // reported with code -5, whether or not it is restarted.
            if (globalStatus >= 1 && globalStatus <= 11) {
                DownloadMonitor.reportToSdkMonitor(Downloader2.getSdkMonitor(), info, null, -5);
            }

            if (notificationClickCallback != null && mNotificationClickMimeType != null && clickTypeDownloadInfos != null && info.getMimeType() != null && mNotificationClickMimeType.contains(info.getMimeType())) {
                // A record is restarted if its per-download setting is at least 2, or its real
                // status is not -2, or it was paused for reserve Wi-Fi. For example, status -2
                // with setting 1 and no pause flag is skipped. The from-reserve-Wi-Fi flag is
                // cleared before the record is queued.
                if (DownloadSettings.obtain(info.getId()).getInt(decrypt_string.decrypt(new int[]{40377, 220, 215, 216, 219, 213, 220, 230, 215, 214, 205, 208, 223, 208, 218, 216, 205, 208, 214, 215, 230, 204, 208})) >= 2 || status != -2 || info.isPauseReserveOnWifi()) {
                    info.setDownloadFromReserveWifi(false);

                    clickTypeDownloadInfos.add(info);
                }
            }
        }

        // pushCallbackNull is false only when the callback returned a non-empty list, so
        // restartDownloads is called only with at least one record.
        if (notificationClickCallback != null && !pushCallbackNull && clickTypeDownloadInfos != null && !clickTypeDownloadInfos.isEmpty()) {
            notificationClickCallback.restartDownloads(clickTypeDownloadInfos, 1);
        }


    }

    @Override
    public void clearChunkRanges(int downloadId) {
        // Memory and mDbCache are both cleared directly. The service handler is never used here.
        mMemoryCache.clearChunkRanges(downloadId);
        mDbCache.clearChunkRanges(downloadId);
    }

    /**
     * Downloader2 calls this when the host sets a new callback: the reserve check runs again for
     * it.
     */
    public void refreshDownloadListener() {
        // If the load has not finished, onLoaded schedules the check itself, so only the flag
        // needs resetting.
        reserveChecked = false;
        if (mInitialized) {
            scheduleReserveCheck();
        }
    }

    public BinderProvider getDbCache() {
        return mDbCache;
    }

    public void scheduleReserveCheck() {
        // Delay in ms: 4000 when the global setting is true. Otherwise 1000 on API 23 and up, and
        // 5000 below. Each call posts a new message without removing earlier ones, but
        // reserveChecked stops a second scan.
        long delay;
        if (DownloadSettings.obtainGlobal().getBoolean(decrypt_string.decrypt(new int[]{45544, 156, 137, 155, 131, 183, 154, 141, 155, 157, 133, 141, 183, 140, 141, 132, 137, 145}))) {
            delay = 4000L;
        } else {
            delay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 1000L : 5 * 1000L;
        }
        Message message = mHandler.obtainMessage(1);
        mHandler.sendMessageDelayed(message, delay);
    }

    @Override
    public boolean isInitialized() {
        return mInitialized;
    }

    @Override
    public List<DownloadChunk> getDownloadChunks(int id) {
        // Memory only, with no fallback to the store.
        return mMemoryCache.getDownloadChunks(id);
    }

    @Override
    public boolean deleteDownloadInfo(int id) {
        // The stored copy is deleted first. The return value reflects only the memory deletion.
        if (DownloadUtils.useIndependentProcess()) {
            IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
            if (downloadServiceHandler != null) {
                downloadServiceHandler.deleteDownloadInfo(id);
            } else {
                mDbCache.deleteDownloadInfo(id);
            }
        } else {
            mDbCache.deleteDownloadInfo(id);
        }
        return mMemoryCache.deleteDownloadInfo(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        return mMemoryCache.getDownloadInfosByUrl(url);
    }

    @Override
    public DownloadInfo getDownloadInfo(int downloadId) {
        return mMemoryCache.getDownloadInfo(downloadId);
    }

    /**
     * Sets status LOADING and snapshots memory's records and chunk lists under the memory lock,
     * skipping key 0. loadAll fills the snapshots from the store. onLoaded puts each nonzero key
     * back into memory, overwriting entries with the same id and keeping other entries added
     * meanwhile. It then marks the instance initialized, schedules the reserve check and sets
     * status LOADED.
     */
    public void loadFromDatabase() {
        Downloader2.setDbInitStatus(DbInitStatus.LOADING);
        SparseArray<DownloadInfo> infoMap = new SparseArray<>();
        SparseArray<List<DownloadChunk>> chunkMap = new SparseArray<>();
        synchronized (mMemoryCache) {
            SparseArray<DownloadInfo> tempInfos = mMemoryCache.getDownloadInfoMap();
            for (int i = 0; i < tempInfos.size(); i++) {
                int key = tempInfos.keyAt(i);
                if (key == 0) {
                    continue;
                }

                DownloadInfo downloadInfo = tempInfos.get(key);
                if (downloadInfo != null) {
                    infoMap.put(key, downloadInfo);
                }
            }

            SparseArray<List<DownloadChunk>> tempChunks = mMemoryCache.getDownloadChunkMap();
            for (int i = 0; i < tempChunks.size(); i++) {
                int key = tempChunks.keyAt(i);
                if (key == 0) {
                    continue;
                }
                List<DownloadChunk> chunks = tempChunks.get(key);
                if (chunks != null) {
                    // The store gets copies, not memory's own lists. The copies go into memory at
                    // the merge.
                    chunkMap.put(key, new CopyOnWriteArrayList<>(chunks));
                }
            }
        }
        mDbCache.loadAll(infoMap, chunkMap, new DbLoadCallback() {
            @Override
            public void onLoaded() {
                synchronized (mMemoryCache) {
                    SparseArray<DownloadInfo> infos = mMemoryCache.getDownloadInfoMap();
                    // infoMap is a captured local created above, so this check always passes.
                    if (infoMap != null) {
                        for (int i = 0; i < infoMap.size(); i++) {
                            int key = infoMap.keyAt(i);
                            if (key != 0) {
                                infos.put(key, infoMap.get(key));
                            }
                        }
                    }

                    SparseArray<List<DownloadChunk>> chunks = mMemoryCache.getDownloadChunkMap();
                    if (chunkMap != null) {
                        for (int i = 0; i < chunkMap.size(); i++) {
                            int key = chunkMap.keyAt(i);
                            if (key != 0) {
                                chunks.put(key, chunkMap.get(key));
                            }
                        }
                    }
                }
                // The merge finishes before the flag is set, so threads released from
                // awaitInitialized see the loaded records.
                markInitialized();
                scheduleReserveCheck();
                Downloader2.setDbInitStatus(DbInitStatus.LOADED);
            }
        });
    }

    @Override
    public void clearAll() {
        // A SQLiteException from clearing memory is printed and ignored, so the persistent clear
        // below still runs.
        try {
            mMemoryCache.clearAll();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (DownloadUtils.useIndependentProcess()) {
            IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
            if (downloadServiceHandler != null) {
                downloadServiceHandler.clearAll();
            } else {
                mDbCache.clearAll();
            }
        } else {
            mDbCache.clearAll();
        }
    }

    public MemoryDownloadCache getMemoryCache() {
        return mMemoryCache;
    }

    @Override
    public void deleteDownloadChunks(int downloadId) {
        mMemoryCache.deleteDownloadChunks(downloadId);
        if (DownloadUtils.useIndependentProcess()) {
            IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
            if (downloadServiceHandler != null) {
                downloadServiceHandler.deleteDownloadChunks(downloadId);
            } else {
                mDbCache.deleteDownloadChunks(downloadId);
            }
        } else {
            mDbCache.deleteDownloadChunks(downloadId);
        }
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByName(String name) {
        return mMemoryCache.getDownloadInfosByName(name);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) {
        return mMemoryCache.getDownloadInfosByMimeType(mimeType);
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        return mMemoryCache.getAllDownloadInfo();
    }

    @Override
    public DownloadInfo onDownloadStarted(int id) {
        DownloadInfo info = mMemoryCache.onDownloadStarted(id);
        notifyInfoChanged(info);
        return info;
    }

    @Override
    public void addDownloadChunk(DownloadChunk chunk) {
        // Locked so the insert cannot interleave with the snapshot or merge in loadFromDatabase.
        synchronized (mMemoryCache) {
            mMemoryCache.addDownloadChunk(chunk);
        }
        if (DownloadUtils.useIndependentProcess()) {
            IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
            if (downloadServiceHandler != null) {
                downloadServiceHandler.addDownloadChunk(chunk);
            } else {
                mDbCache.addDownloadChunk(chunk);
            }
        } else {
            mDbCache.addDownloadChunk(chunk);
        }
    }

    @Override
    public DownloadInfo onDownloadPaused(int id) {
        DownloadInfo info = mMemoryCache.onDownloadPaused(id);
        notifyInfoChanged(info);
        return info;
    }

    @Override
    public void updateDownloadChunk(DownloadChunk chunk) {
        // Memory is not touched here. The chunk is persisted through addDownloadChunk on either
        // the handler or mDbCache.
        if (DownloadUtils.useIndependentProcess()) {
            IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
            if (downloadServiceHandler != null) {
                downloadServiceHandler.addDownloadChunk(chunk);
            } else {
                mDbCache.addDownloadChunk(chunk);
            }
        } else {
            mDbCache.addDownloadChunk(chunk);
        }
    }

    @Override
    public DownloadInfo onDownloadCompleted(int id, long curBytes) {
        // Terminal states persist the whole record and its chunks from memory, not just the record
        // as notifyInfoChanged would.
        DownloadInfo info = mMemoryCache.onDownloadCompleted(id, curBytes);
        syncDownloadInfoAndChunks(id, null);
        return info;
    }

    private void notifyInfoChanged(DownloadInfo info) {
        updateInfoCache(info, true);
    }

    @Override
    public DownloadInfo onDownloadFailed(int id, long curBytes) {
        DownloadInfo info = mMemoryCache.onDownloadFailed(id, curBytes);
        syncDownloadInfoAndChunks(id, null);
        return info;
    }

    @Override
    public boolean deleteDownloadData(int downloadId) {
        // Only SQLiteException is caught. The memory deletion still runs, and its result is
        // returned.
        try {
            if (DownloadUtils.useIndependentProcess()) {
                IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
                if (downloadServiceHandler != null) {
                    downloadServiceHandler.deleteDownloadData(downloadId);
                } else {
                    mDbCache.deleteDownloadData(downloadId);
                }
            } else {
                mDbCache.deleteDownloadData(downloadId);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return mMemoryCache.deleteDownloadData(downloadId);
    }

    @Override
    public DownloadInfo onDownloadInterrupted(int id, long curBytes) {
        DownloadInfo info = mMemoryCache.onDownloadInterrupted(id, curBytes);
        syncDownloadInfoAndChunks(id, null);
        return info;
    }

    @Override
    public void updateDownloadInfoInMemory(DownloadInfo info) {
        // Changes memory only. Nothing is persisted.
        if (info == null) {
            return;
        }
        mMemoryCache.updateDownloadInfo(info);
    }

    @Override
    public void syncDownloadInfoAndChunks(int id, List<DownloadChunk> data) {
        // updateDownloadInfo both refreshes memory and persists the record, and returns false for
        // a null record. Null data is replaced with memory's chunks for that id. Any exception is
        // printed and swallowed.
        try {
            updateDownloadInfo(mMemoryCache.getDownloadInfo(id));
            if (data == null) {
                data = mMemoryCache.getDownloadChunks(id);
            }
            if (DownloadUtils.useIndependentProcess()) {
                IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
                if (downloadServiceHandler != null) {
                    downloadServiceHandler.syncDownloadInfoAndChunks(id, data);
                } else {
                    mDbCache.syncDownloadInfoAndChunks(id, data);
                }
            } else {
                mDbCache.syncDownloadInfoAndChunks(id, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateChunkOffset(int downloadId, int chunkIndex, long currentOffset) {
        // Memory first, then the store. The sub-chunk updates below skip memory.
        mMemoryCache.updateChunkOffset(downloadId, chunkIndex, currentOffset);
        if (DownloadUtils.useIndependentProcess()) {
            IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
            if (downloadServiceHandler != null) {
                downloadServiceHandler.updateChunkOffset(downloadId, chunkIndex, currentOffset);
            } else {
                mDbCache.updateChunkOffset(downloadId, chunkIndex, currentOffset);
            }
        } else {
            mDbCache.updateChunkOffset(downloadId, chunkIndex, currentOffset);
        }
    }

    @Override
    public void updateSubChunkOffset(int downloadId, int chunkIndex, int hostChunkIndex, long offset) {
        if (DownloadUtils.useIndependentProcess()) {
            IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
            if (downloadServiceHandler != null) {
                downloadServiceHandler.updateSubChunkOffset(downloadId, chunkIndex, hostChunkIndex, offset);
            } else {
                mDbCache.updateSubChunkOffset(downloadId, chunkIndex, hostChunkIndex, offset);
            }
        } else {
            mDbCache.updateSubChunkOffset(downloadId, chunkIndex, hostChunkIndex, offset);
        }
    }

    @Override
    public void updateSubChunkIndex(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        if (DownloadUtils.useIndependentProcess()) {
            IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
            if (downloadServiceHandler != null) {
                downloadServiceHandler.updateSubChunkIndex(downloadId, chunkIndex, hostChunkIndex, newChunkIndex);
            } else {
                mDbCache.updateSubChunkIndex(downloadId, chunkIndex, hostChunkIndex, newChunkIndex);
            }
        } else {
            mDbCache.updateSubChunkIndex(downloadId, chunkIndex, hostChunkIndex, newChunkIndex);
        }
    }

    @Override
    public DownloadInfo updateDownloadStatus(int id, int status) {
        DownloadInfo info = mMemoryCache.updateDownloadStatus(id, status);
        notifyInfoChanged(info);
        return info;
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        boolean result = mMemoryCache.updateDownloadInfo(info);
        notifyInfoChanged(info);
        return result;
    }

    @Override
    public DownloadInfo onDownloadConnected(int id, long currentBytes, String etag, String onlyWifi) {
        DownloadInfo info = mMemoryCache.onDownloadConnected(id, currentBytes, etag, onlyWifi);
        notifyInfoChanged(info);
        return info;
    }

    @Override
    public DownloadInfo onDownloadRetry(int downloadId) {
        DownloadInfo info = mMemoryCache.onDownloadRetry(downloadId);
        notifyInfoChanged(info);
        return info;
    }

    @Override
    public DownloadInfo onDownloadProgress(int id, long offset) {
        // Passes isUpdate false. With the independent process in use, progress is not persisted.
        // Otherwise every progress call writes to mDbCache.
        DownloadInfo info = mMemoryCache.onDownloadProgress(id, offset);

        updateInfoCache(info, false);

        return info;
    }

    /**
     * A null record persists nothing. Without the independent process, mDbCache is written
     * whatever isUpdate is.
     */
    private void updateInfoCache(DownloadInfo info, boolean isUpdate) {
        if (info == null) {
            return;
        }
        // With the independent process in use, only calls with isUpdate set are forwarded.
        if (DownloadUtils.useIndependentProcess()) {
            if (isUpdate) {
                IDownloadManager downloadServiceHandler = DownloadHandlerManager.getHandler(true);
                if (downloadServiceHandler != null) {
                    downloadServiceHandler.updateDownloadInfo(info);
                } else {
                    mDbCache.updateDownloadInfo(info);
                }
            }
        } else {
            mDbCache.updateDownloadInfo(info);
        }
    }

    @Override
    public void saveDownloadChunks(int downloadId, List<DownloadChunk> downloadChunkList) {
        // A null or empty list is ignored entirely, so memory keeps its previous chunks.
        if (downloadChunkList == null || downloadChunkList.size() == 0) {
            return;
        }
        mMemoryCache.saveDownloadChunks(downloadId, downloadChunkList);

        // Persisted only in the downloader process, and straight to mDbCache without the service
        // handler.
        if (DownloadUtils.isDownloaderProcess()) {
            mDbCache.syncDownloadInfoAndChunks(downloadId, downloadChunkList);
        }
    }

    @Override
    public boolean saveChunkRangeMap(int id, Map<Long, ChunkRange> offset) {
        mMemoryCache.saveChunkRangeMap(id, offset);
        mDbCache.saveChunkRangeMap(id, offset);
        return false;
    }
}
