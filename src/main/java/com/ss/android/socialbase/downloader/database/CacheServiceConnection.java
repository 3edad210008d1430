/*
 * Forwards download-cache reads and writes to a cache service bound through
 * SqlDownloadCacheService, using the CacheInterface binder. The constructor starts the bind;
 * onServiceConnected stores the interface, then a CPU-executor task registers any CacheBinder that
 * loadAll queued earlier and releases connectedLatch. loadAll waits on that latch and gets its
 * data back when the service calls saveMaps on that CacheBinder. When the service dies,
 * tryReconnect may rebind it, and otherwise reconnectRunnable tells the callback to fall back if
 * no connection has come back within two seconds. Each forwarding method reads cacheService once
 * and returns null, false or nothing when it is unset or the call throws RemoteException.
 */
package com.ss.android.socialbase.downloader.database;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.core.ChunkRange;
import com.ss.android.socialbase.downloader.downloader.BinderProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class CacheServiceConnection implements ServiceConnection, BinderProvider {

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; every forwarding method
     * copies it to a local first, so a disconnect between the null check and the call cannot cause
     * a NullPointerException.
     */
    @Nullable
    private CacheInterface cacheService;

    /**
     * Holds the loader binder that loadAll created before the service connected; the connect task
     * registers it under the same lock that setPendingBinder uses.
     */
    private CacheBinder pendingBinder = null;

    private Downloader2.Provider.Callback callback;

    /**
     * Counts rebind attempts in tryReconnect. It is static and never reset, so the limit applies
     * to the whole process, not to each connection.
     */
    private static int sCachedInt;
    /**
     * Static, so one instance's connect or death state is seen by every instance;
     * reconnectRunnable and tryReconnect both read it.
     */
    private static boolean sConnected;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted two seconds after a death that could not be retried. onServiceConnected removes it,
     * and if a connection has returned by the time it runs, the sConnected check stops the
     * fallback.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (!sConnected && callback != null) {
                callback.onFallback();
            }
        }
    };

    private static long sLastRetryTime;

    /**
     * Counted down once, in the connect task's finally block, so it opens whether or not
     * registering the pending binder worked. A CountDownLatch cannot be reset, so after a rebind
     * it stays open.
     */
    private CountDownLatch connectedLatch = new CountDownLatch(1);

    /**
     * Binding starts as soon as the object is built; nothing is forwarded until onServiceConnected
     * sets cacheService.
     */
    public CacheServiceConnection() {
        SqlDownloadCacheService.bindCacheService(Downloader2.getAppContext(), this);
    }

    @Override
    public DownloadInfo onDownloadRetry(int downloadId) {
        // Forwarding pattern used by most methods below: while unbound or after a RemoteException
        // this returns null, so callers cannot tell "no record" apart from "no service".
        try {
            CacheInterface service = cacheService;
            if (service != null)
                return service.onDownloadRetry(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public DownloadInfo onDownloadPrepared(int downloadId) {
        try {
            CacheInterface service = cacheService;
            if (service != null)
                return service.onDownloadPrepared(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public boolean deleteDownloadData(int downloadId){
        // Returns false both when the service reports failure and when it cannot be reached.
        try {
            CacheInterface service = cacheService;
            if (service != null)
                return service.deleteDownloadData(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // sConnected is set and the pending fallback removed before anything else, so a fallback
        // due from an earlier death is cancelled as soon as a connection returns.
        sConnected = true;
        handler.removeCallbacks(reconnectRunnable);
        try {
            // If asInterface throws, the error is only printed and cacheService keeps its old
            // value, which is null after a disconnect.
            this.cacheService = CacheInterface.Stub.asInterface(service);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Registration runs off the main thread but inside the instance lock, so it cannot
        // interleave with setPendingBinder storing or replacing pendingBinder.
        connectFuture = Downloader2.getCpuExecutor().submit(new Runnable() {
            @Override
            public void run() {
                synchronized (CacheServiceConnection.this) {
                    try {
                        if (pendingBinder != null && cacheService != null) {
                            cacheService.registerCacheBinder(pendingBinder);
                        }
                    } catch (Throwable e) {
                        // A failure to register the pending binder means loadAll will never
                        // receive its maps, so the callback is told to fall back right away.
                        Logger2.logError(com.common.decrypt_string.decrypt(new int[]{11548,79,109,112,88,115,107,114,112,115,125,120,95,125,127,116,121,93,117,120,112,75,110,125}), com.common.decrypt_string.decrypt(new int[]{7944,103,102,91,109,122,126,97,107,109,75,103,102,102,109,107,124,109,108,40,110,105,97,100}), e);
                        if (callback != null) {
                            callback.onFallback();
                        }
                    } finally {
                        // Counting down in finally releases loadAll's five-second wait even when
                        // registration threw.
                        connectedLatch.countDown();
                        try {
                            // The death watcher goes on the raw IBinder passed to
                            // onServiceConnected. Any error from linkToDeath, such as the binder
                            // already being dead, is swallowed.
                            service.linkToDeath(new IBinder.DeathRecipient() {
                                @Override
                                public void binderDied() {
                                    sConnected = false;
                                    // When tryReconnect schedules a rebind no fallback is posted;
                                    // otherwise, with a callback set, reconnectRunnable runs after
                                    // 2000 ms unless a connection arrives first.
                                    if (!tryReconnect()) {
                                        if (callback != null) {
                                            handler.postDelayed(reconnectRunnable, 2000);
                                        }
                                    }
                                }
                            }, 0);
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only clears the reference and flag; no fallback or rebind is triggered here, because
        // that path is driven by the death recipient.
        this.cacheService = null;
        sConnected = false;
    }

    // Rebinds the cache service below Android O, at most five times and not more often than every 15 seconds.
    private boolean tryReconnect() {
        // On Android O (API 26) and above no rebind is tried, so a death there always leads to the
        // two-second fallback when a callback is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return false;
        if (sConnected) {
            return false;
        }
        // The count is checked before it is incremented, so calls that find a count from 0 through
        // 5 go ahead and the first call that finds 6 stops, which allows six rebinds in all.
        if (CacheServiceConnection.sCachedInt > 5) {
            Logger2.logWarning(com.common.decrypt_string.decrypt(new int[]{25762,241,211,206,230,205,213,204,206,205,195,198,225,195,193,202,199,227,203,198,206,245,208,195}), com.common.decrypt_string.decrypt(new int[]{5732,6,13,10,0,41,5,13,10,52,22,11,7,1,23,23,94,68,6,13,10,0,68,16,11,11,68,9,5,10,29,68,16,13,9,1,23,69,69,69,68}));
            return false;
        }
        long curTime = System.currentTimeMillis();
        // 15 * 1000 is 15000 ms; a death 10000 ms after the last attempt returns false here, and
        // the caller posts the fallback instead.
        if (curTime - CacheServiceConnection.sLastRetryTime < 15 * 1000) {
            Logger2.logWarning(com.common.decrypt_string.decrypt(new int[]{25762,241,211,206,230,205,213,204,206,205,195,198,225,195,193,202,199,227,203,198,206,245,208,195}), com.common.decrypt_string.decrypt(new int[]{62886,196,207,200,194,235,199,207,200,246,212,201,197,195,213,213,156,134,210,207,203,195,134,210,201,201,134,213,206,201,212,210,134,213,207,200,197,195,134,202,199,213,210,134,196,207,200,194,135,135,135,134}));
            return false;
        }
        // Count and timestamp are updated before the rebind runs, so another death within the next
        // 15 seconds is refused even if this rebind fails.
        ++CacheServiceConnection.sCachedInt;
        CacheServiceConnection.sLastRetryTime = curTime;
        // The rebind runs 1000 ms later on the main looper; returning true tells binderDied that
        // no fallback is needed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SqlDownloadCacheService.bindCacheService(Downloader2.getAppContext(), CacheServiceConnection.this);
            }
        }, 1000);
        return true;
    }

    @Override
    public boolean deleteDownloadInfo(int downloadId) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.deleteDownloadInfo(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An empty body: the call does nothing for this connection.
     */
    @Override
    public void clearChunkRanges(int id) {

    }

    @Override
    public List<DownloadInfo> getDownloadInfosByName(String downloadId) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.getDownloadInfosByName(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isInitialized() {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.isInitialized();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void clearAll() {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.clearAll();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByMimeType(String url) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.getDownloadInfosByMimeType(url);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onDownloadStarted(int downloadId) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.onDownloadStarted(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.getDownloadInfosByUrl(url);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.getAllDownloadInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByDomain(String url) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.getDownloadInfosByDomain(url);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.updateDownloadInfo(downloadInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public DownloadInfo onDownloadCompleted(int downloadId, long curBytes) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.onDownloadCompleted(downloadId, curBytes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.getDownloadInfo(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onDownloadInterrupted(int id, long curBytes) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.onDownloadInterrupted(id, curBytes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onDownloadPaused(int id) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.onDownloadPaused(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onDownloadConnected(int downloadId, long totalBytes, String savePath, String name) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.onDownloadConnected(downloadId, totalBytes, savePath, name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<Long, ChunkRange> getChunkRangeMap(int downloadId) {
        return null;
    }

    @Override
    public DownloadInfo updateDownloadStatus(int id, int chunkCount) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.updateDownloadStatus(id, chunkCount);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onDownloadProgress(int id, long curBytes) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.onDownloadProgress(id, curBytes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onDownloadFailed(int id, long curBytes) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.onDownloadFailed(id, curBytes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void updateDownloadChunk(DownloadChunk chunk) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.updateDownloadChunk(chunk);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDownloadChunk(DownloadChunk chunk) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.addDownloadChunk(chunk);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List getChunkRangeList(int id) {
        return getChunkRanges(id);
    }

    public ArrayList<ChunkRange> getChunkRanges(int id) {
        return null;
    }

    @Override
    public void deleteDownloadChunks(int id) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.deleteDownloadChunks(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DownloadChunk> getDownloadChunks(int id) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.getDownloadChunks(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void updateDownloadInfoInMemory(DownloadInfo downloadInfo) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.updateDownloadInfoInMemory(downloadInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateChunkOffset(int downloadId, int status, long totalBytes) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.updateChunkOffset(downloadId, status, totalBytes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void syncDownloadInfoAndChunks(int downloadId, List<DownloadChunk> chunks) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.syncDownloadInfoAndChunks(downloadId, chunks);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSubChunkOffset(int downloadId, int retryCount, int retryDelay, long downloadedBytes) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.updateSubChunkOffset(downloadId, retryCount, retryDelay, downloadedBytes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSubChunkIndex(int downloadId, int firstPort, int lastPort, int pingInterval) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.updateSubChunkIndex(downloadId, firstPort, lastPort, pingInterval);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean saveChunkRangeMap(int id, Map<Long, ChunkRange> rangeMap) {
        return false;
    }

    @Override
    public void saveDownloadChunks(int id, List<DownloadChunk> chunks) {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.saveDownloadChunks(id, chunks);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by onServiceConnected; loadAll cancels it with interruption when the connect wait times
     * out.
     */
    private Future<?> connectFuture;
    /**
     * Asks the remote service to reset; loadAll calls it after the connect wait, whether or not
     * the wait timed out.
     */
    public void resetRemote() {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                service.reset();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAll(SparseArray<DownloadInfo> entries, SparseArray<List<DownloadChunk>> downloadChunkEntries, DbLoadCallback callback) {
        Downloader2.getCpuExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The loader binder fills both sparse arrays from the maps the service sends,
                // reports completion, then unregisters itself by passing null through
                // setPendingBinder.
                setPendingBinder(new CacheBinder.Stub() {
                    @Override
                    public void saveMaps(Map maps, Map maps2) {
                        DownloadUtils.fillFromMap(entries, maps);
                        DownloadUtils.fillFromMap(downloadChunkEntries, maps2);
                        callback.onLoaded();
                        setPendingBinder(null);
                    }
                });

                boolean connectCostTimeout;
                try {
                    // await returns false after 5000 ms with no connection, so connectCostTimeout
                    // is true exactly when the service did not connect in time.
                    connectCostTimeout = !connectedLatch.await(5000, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // An interrupted or failed wait counts as no timeout, so the connect task is
                    // not cancelled and onLoaded is left to the loader binder.
                    connectCostTimeout = false;
                }
                if (connectCostTimeout) {
                    if (connectFuture != null) {
                        connectFuture.cancel(true);
                    }
                }
                resetRemote();
                // On timeout the callback is told loading is done, even though the sparse arrays
                // may still be empty.
                if (connectCostTimeout) {
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }
            }
        });
    }



    /**
     * Under the instance lock, a connected service receives the binder directly; otherwise the
     * binder is kept in pendingBinder for the connect task to register. With a service present,
     * pendingBinder is left unchanged.
     */
    public void setPendingBinder(CacheBinder binder) {
        synchronized (this) {
            CacheInterface service = cacheService;
            if (service != null) {
                try {
                    service.registerCacheBinder(binder);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                this.pendingBinder = binder;
            }
        }
    }

    @Override
    public boolean awaitInitialized() {
        try {
            CacheInterface service = cacheService;
            if (service != null) {
                return service.awaitInitialized();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The callback is read by reconnectRunnable, binderDied and the connect task; before it is
     * set, those paths skip the fallback.
     */
    public void setCallback(Downloader2.Provider.Callback callback) {
        this.callback = callback;
    }
}
