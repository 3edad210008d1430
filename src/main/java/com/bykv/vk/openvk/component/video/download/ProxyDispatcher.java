/*
 * Schedules background downloads that fill a cache up to a byte count, drops duplicates, and
 * cancels or holds back work while a url is playing. preloadWithHeaders checks a request against
 * the cache, open proxy connections and the tasks in taskMap. It then builds a DownloadTask2,
 * records it in taskMap under its key and hands it to an executor whose TaskQueue runs the newest
 * task first. setCurrentUrl reacts to playback starting or stopping according to
 * ProxyHolder.retryLimit, and parks requests in pendingRequests until the url is cleared. taskMap
 * and pendingRequests each serve as their own lock, and no method takes taskMap while holding
 * pendingRequests.
 */
package com.bykv.vk.openvk.component.video.download;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bykv.vk.openvk.component.video.proxy.download.cache.CacheType;
import com.bykv.vk.openvk.component.video.cache.PageCache;
import com.bykv.vk.openvk.component.video.proxy.core.cache.BaseCache;
import com.bykv.vk.openvk.component.video.proxy.core.cache.DirectFileCache;
import com.bykv.vk.openvk.component.video.proxy.core.cache.FileCache;
import com.bykv.vk.openvk.component.video.proxy.util.ProxyUtils;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.thread.PoolListener;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProxyDispatcher {

    /**
     * Published through double-checked locking in getInstance; volatile so another thread never
     * sees a partly built instance.
     */
    private static volatile ProxyDispatcher instance;

    /**
     * Default byte target when a preload passes priority <= 0: 160 * 1024 = 163840 bytes.
     */
    private volatile int sizeThreshold = 160 * 1024;// 160 KB

    private volatile boolean isWifi;
    /**
     * Non-null while a url is playing; preloadWithHeaders reads it once to decide whether to
     * defer, drop or run a request.
     */
    private volatile String currentUrl;
    private volatile DirectFileCache preloadCache;
    private volatile FileCache defaultCache;
    private volatile PageCache loader;
    private volatile PoolSettings memCache;
    private volatile PoolSettings diskCache;

    /**
     * One map per type, keys 0 and 1, each mapping a cache key (the raw url when encoded, else its
     * MD5) to its task; this object is also the lock for both maps and for clearing taskQueue in
     * cancelAll.
     */
    private final SparseArray<Map<String, DownloadTask2>> taskMap = new SparseArray<>(2);
    /**
     * Requests deferred while a url plays under retryLimit 3; duplicates are judged by
     * RequestKey.equals, so headers and mirror urls don't count.
     */
    private final java.util.HashSet<RequestKey> pendingRequests = new java.util.HashSet<>();
    private final DownloadTask2.DownloadListener2 taskListener = new DownloadTask2.DownloadListener2() {
        @Override
        public void onTaskFinished(DownloadTask2 task) {
            // Frees the finished task's entry so the same key can be preloaded again; the map is
            // picked by getStatus() and the entry by playId, and a missing map is ignored.
            int type = task.getStatus();
            synchronized (taskMap) {
                Map<String, DownloadTask2> typeMap = taskMap.get(type);
                if (null != typeMap) {
                    typeMap.remove(task.playId);
                }
            }
            if (ProxyHolder.debugMode) {
                Log.d(decrypt_string.decrypt(new int[]{26971,15,26,28,4,11,9,20,3,2,4,11,41,62,55,52,58,63,62,41}), decrypt_string.decrypt(new int[]{33190,199,192,210,195,212,227,222,195,197,211,210,195,138,134,205,195,223,156,134}) + task.playId);
            }
        }
    };

    /**
     * Shared with the executor, whose threads take tasks from its head.
     */
    private final TaskQueue<Runnable> taskQueue = new TaskQueue<>();
    private final ExecutorService executor;

    private ProxyDispatcher() {
        executor = createExecutor(taskQueue);
        // TaskQueue.offer asks the pool whether to grow, so the pool must be attached here before
        // any task is submitted.
        taskQueue.setExecutor((ThreadPoolExecutor) executor);
        // preloadWithHeaders reads these two maps without a null check, so both must exist from
        // the start.
        taskMap.put(0, new HashMap<String, DownloadTask2>());
        taskMap.put(1, new HashMap<String, DownloadTask2>());
    }

    private static ExecutorService createExecutor(final TaskQueue<Runnable> taskQueue) {
        int core = ProxyUtils.getCpuCoreCount();
        // Caps the pool's maximum at 1 to 4 threads: 8 reported cores give 4, and 0 gives 1.
        if (core < 1) {
            core = 1;
        } else if (core > 4) {
            core = 4;
        }
        // Core size 0 lets every idle thread end after 60 seconds; threads are added when
        // TaskQueue.offer refuses a task, or when a task is queued while no thread exists.
        return new PoolListener(0, core, 60, TimeUnit.SECONDS,
                taskQueue,
                new PreloadThreadFactory(),
                new RejectedExecutionHandler() {
                    // A rejected task is put back at the head of the queue
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        try {
                            // Keeps the task instead of dropping it, so it is the next one taken
                            // once a thread frees up; any exception here is only printed.
                            taskQueue.offerFirst(r);
                            if (ProxyHolder.debugMode) {
                                Log.i(decrypt_string.decrypt(new int[]{52012,120,109,107,115,124,126,99,116,117,115,120,120}), decrypt_string.decrypt(new int[]{22155,255,234,248,224,171,249,238,225,238,232,255,238,239,171,226,229,171,251,249,238,231,228,234,239,238,249,167,171,251,254,255,171,237,226,249,248,255,170,170,170}));
                            }
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                    }
                });
    }

    public void cancelAll() {
        // Posted through runOnMainThread, so the clearing may happen after this call returns.
        ProxyUtils.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{14411,40,42,37,40,46,39,10,39,39})) {
            @Override
            public void run() {
                List<DownloadTask2> tasks = new ArrayList<>();
                // Gathers and clears both maps and the queue under one lock, so a task still
                // waiting in the queue is removed and also cancelled below.
                synchronized (taskMap) {
                    for (int i = 0, size = taskMap.size(); i < size; ++i) {
                        final int key = taskMap.keyAt(i);
                        final Map<String, DownloadTask2> typeMap = taskMap.get(key);
                        if (null != typeMap) {
                            tasks.addAll(typeMap.values());
                            typeMap.clear();
                        }
                    }
                    taskQueue.clear();
                }
                // Cancellation happens after the lock is released, so taskMap is not held while
                // task code runs.
                for (DownloadTask2 task : tasks) {
                    task.cancel();
                    if (ProxyHolder.debugMode) {
                        Log.w(decrypt_string.decrypt(new int[]{51328,212,193,199,223,208,210,207,216,217,223,208,242,229,236,239,225,228,229,242}), decrypt_string.decrypt(new int[]{9860,212,246,225,232,235,229,224,208,229,247,239,190,164}) + task + decrypt_string.decrypt(new int[]{59721,101,105,42,40,39,42,44,37,44,45,104,104,104}));
                    }
                }
            }
        });
    }

    void setDefaultCache(FileCache cache) {
        defaultCache = cache;
    }

    PoolSettings getMemCache() {
        return memCache;
    }

    PoolSettings getDiskCache() {
        return diskCache;
    }

    void setLoader(PageCache loader) {
        this.loader = loader;
    }

    public void setSizeThreshold(int bytes) {
        // Non-positive values leave the old threshold in place, though they are still logged.
        if (bytes > 0) sizeThreshold = bytes;
        if (ProxyHolder.debugMode) {
            String msg = decrypt_string.decrypt(new int[]{55928,53,25,0,40,10,29,20,23,25,28,43,17,2,29,66,88}) + bytes;
            Log.i(decrypt_string.decrypt(new int[]{33295,91,78,72,80,95,93,64,87,86,80,95,125,106,99,96,110,107,106,125}), msg);
        }
    }

    /**
     * Records the playing url (null when playback stops) and the isWifi flag, then applies
     * ProxyHolder.retryLimit: 3 cancels every task and keeps its request for later, 2 cancels
     * every task, 1 cancels only the task filed under url, and any other value cancels nothing.
     */
    void setCurrentUrl(boolean isWifi, String url) {
        currentUrl = url;
        this.isWifi = isWifi;
        if (ProxyHolder.debugMode) {
            Log.i(decrypt_string.decrypt(new int[]{55790,186,175,169,177,190,188,161,182,183,177,190,156,139,130,129,143,138,139,156}), decrypt_string.decrypt(new int[]{23069,110,120,105,94,104,111,111,120,115,105,77,113,124,100,86,120,100,49,61}) + url);
        }

        // Read once so the switch below works with a single value.
        final int retryLimit = ProxyHolder.retryLimit;
        DownloadTask2 task;
        java.util.HashSet<DownloadTask2> waitingSet = null;

        if (null == url) {
            // Resubmit the requests that were held back while a url was playing
            java.util.HashSet<RequestKey> pendingSet = null;
            // Copies and empties the set under its lock, then resubmits outside it, because
            // preloadWithHeaders may lock pendingRequests itself.
            synchronized (pendingRequests) {
                if (!pendingRequests.isEmpty()) {
                    pendingSet = new java.util.HashSet<>(pendingRequests);
                    pendingRequests.clear();
                }
            }
            if (null != pendingSet) {
                for (RequestKey info : pendingSet) {
                    // Each request is replayed with its stored priority, headers and mirror list;
                    // one that is already cached or running is filtered out again by the usual
                    // checks.
                    preloadWithHeaders(info.isVideo, info.isEncoded, info.priority,
                            info.url, info.headers, info.urls);
                    if (ProxyHolder.debugMode) {
                        Log.i(decrypt_string.decrypt(new int[]{25108,64,85,83,75,68,70,91,76,77,75,68,102,113,120,123,117,112,113,102}), decrypt_string.decrypt(new int[]{54505,154,140,157,170,156,155,155,140,135,157,185,133,136,144,162,140,144,197,201,155,140,154,156,132,140,201,153,155,140,133,134,136,141,211,201}) + info.url);
                    }
                }
            }
            return;
        }

        switch (retryLimit) {
            case 3:
            case 2:
                // Empties both maps while gathering their tasks; a map with no tasks is still
                // cleared.
                synchronized (taskMap) {
                    for (int i = 0, size = taskMap.size(); i < size; ++i) {
                        final Map<String, DownloadTask2> typeMap = taskMap.get(taskMap.keyAt(i));
                        if (null == typeMap) {
                            continue;
                        }
                        final Collection<DownloadTask2> values = typeMap.values();
                        if (null != values && !values.isEmpty()) {
                            if (null == waitingSet) {
                                waitingSet = new java.util.HashSet<>();
                            }
                            waitingSet.addAll(values);
                        }
                        typeMap.clear();
                    }
                }
                // No task was registered, so there is nothing to cancel or park.
                if (null == waitingSet || waitingSet.isEmpty()) {
                    break;
                }
                for (DownloadTask2 task2 : waitingSet) {
                    task2.cancel();
                    if (ProxyHolder.debugMode) {
                        Log.i(decrypt_string.decrypt(new int[]{24849,69,80,86,78,65,67,94,73,72,78,65,99,116,125,126,112,117,116,99}), decrypt_string.decrypt(new int[]{28094,205,219,202,253,203,204,204,219,208,202,238,210,223,199,245,219,199,146,158,221,223,208,221,219,210,158,206,204,219,210,209,223,218,132,158}) + task2.videoUrl);
                    }
                }
                // Only mode 3 keeps the cancelled requests; each task built by preloadWithHeaders
                // carries its RequestKey as tag, so setCurrentUrl(null) can replay it, and null
                // tags are skipped.
                if (3 == retryLimit) {
                    synchronized (pendingRequests) {
                        for (DownloadTask2 task2 : waitingSet) {
                            final RequestKey pending = (RequestKey) task2.tag;
                            if (null != pending) {
                                pendingRequests.add(pending);
                            }
                        }
                    }
                }
                break;
            case 1:
                synchronized (taskMap) {
                    // Mode 1 removes only the entry stored under url itself, in the map chosen by
                    // CacheType.typeOf(isWifi); if there is none, nothing is cancelled.
                    final Map<String, DownloadTask2> typeMap = taskMap.get(CacheType.typeOf(isWifi));
                    task = null == typeMap ? null : typeMap.remove(url);
                }
                if (null != task) {
                    task.cancel();
                }
                break;
        }
    }

    public void preload(boolean isVideo, boolean isEncoded, int priority,
                        String url, String... urls) {
        // Same as preloadWithHeaders with no extra headers.
        preloadWithHeaders(isVideo, isEncoded, priority, url, null, urls);
    }

    /**
     * priority is a byte count rather than a queue order: it decides whether the cached file is
     * already long enough, and it becomes the task's maximum length.
     */
    public void preloadWithHeaders(boolean isVideo, boolean isEncoded, int priority,
                                   String url, Map<String, String> headers, String... urls) {
        if (ProxyHolder.debugMode) {
            Log.d(decrypt_string.decrypt(new int[]{42382,218,207,201,209,222,220,193,214,215,209,222,252,235,226,225,239,234,235,252}), decrypt_string.decrypt(new int[]{35676,44,46,57,48,51,61,56,124,47,40,61,46,40,124,95325,95325,95325,95325}));
        }

        // Video requests use preloadCache and others use defaultCache; without both a cache and a
        // loader the request is dropped.
        final BaseCache cache = isVideo ? preloadCache : defaultCache;
        final PageCache loader = this.loader;
        if (null == cache || null == loader) {
            if (ProxyHolder.debugMode) {
                Log.e(decrypt_string.decrypt(new int[]{40384,148,129,135,159,144,146,143,152,153,159,144,178,165,172,175,161,164,165,178}), decrypt_string.decrypt(new int[]{37756,31,29,31,20,25,92,19,14,92,10,21,24,25,19,44,14,19,4,5,56,62,92,18,9,16,16,92,21,18,92,44,14,25,16,19,29,24,25,14,93,93,93}));
            }
            return;
        }
        // Needs a url to build the key and at least one source url; an empty urls array drops the
        // request.
        if (TextUtils.isEmpty(url) || null == urls || urls.length <= 0) return;

        // Example: priority 0 with the default threshold becomes 163840.
        if (priority <= 0) priority = sizeThreshold;

        // isEncoded means url is already the cache key; otherwise its MD5 is used, and cancelByKey
        // must derive the key the same way.
        final String key = isEncoded ? url : DigestUtil.md5(url);
        final File cached = cache.getIfCached(key);
        // Already long enough: with priority 163840, a 200000-byte file returns here, while a
        // 100000-byte file goes on to download.
        if (null != cached && cached.length() >= priority) {
            if (ProxyHolder.debugMode) {
                Log.i(decrypt_string.decrypt(new int[]{29674,190,171,173,181,186,184,165,178,179,181,186,152,143,134,133,139,142,143,152}), decrypt_string.decrypt(new int[]{33314,76,77,2,76,71,71,70,2,82,80,71,78,77,67,70,14,2,68,75,78,71,2,81,75,88,71,24,2}) + cached.length() + decrypt_string.decrypt(new int[]{10797,1,13,67,72,72,73,13,93,95,72,65,66,76,73,13,94,68,87,72,23,13}) + priority);
            }
            return;
        }
        // Skips keys that ProxyRegistry reports as already having a connection for this type.
        if (ProxyRegistry.getInstance().hasConnection(CacheType.typeOf(isVideo), key)) {
            if (ProxyHolder.debugMode) {
                Log.w(decrypt_string.decrypt(new int[]{49855,235,254,248,224,239,237,240,231,230,224,239,205,218,211,208,222,219,218,205}), decrypt_string.decrypt(new int[]{52852,28,21,7,84,6,1,26,26,29,26,19,84,4,6,27,12,13,84,0,21,7,31,88,84,7,31,29,4,84,4,6,17,24,27,21,16,84,18,27,6,84,31,17,13,78,84}) + url);
            }
            return;
        }

        DownloadTask2 task = null;
        synchronized (taskMap) {
            // Indexes the map by 1 for video and 0 otherwise, relying on the constructor having
            // created both.
            final Map<String, DownloadTask2> typeMap = taskMap.get(isVideo ? 1 : 0);
            // A task for this key is already queued or running, so the duplicate is dropped.
            if (typeMap.containsKey(key)) {
                return;
            }

            final RequestKey info = new RequestKey(isVideo, isEncoded, priority, url, headers, urls);
            // Read once so every check below sees the same value.
            final String playingUrl = currentUrl;
            if (null != playingUrl) {
                switch (ProxyHolder.retryLimit) {
                    // Mode 3 parks the request until setCurrentUrl(null) replays it; a later equal
                    // RequestKey does not replace the one already parked.
                    case 3:
                        synchronized (pendingRequests) {
                            pendingRequests.add(info);
                        }
                        if (ProxyHolder.debugMode) {
                            Log.w(decrypt_string.decrypt(new int[]{2172,40,61,59,35,44,46,51,36,37,35,44,14,25,16,19,29,24,25,14}), decrypt_string.decrypt(new int[]{7740,95,93,82,95,89,80,28,76,78,89,80,83,93,88,6,28}) + url + decrypt_string.decrypt(new int[]{18156,192,204,141,136,136,204,152,131,204,156,137,130,136,133,130,139,204,157,153,137,153,137}));
                        }
                        return;
                    // Mode 2 drops the request outright while anything is playing.
                    case 2:
                        if (ProxyHolder.debugMode) {
                            Log.w(decrypt_string.decrypt(new int[]{2391,3,22,16,8,7,5,24,15,14,8,7,37,50,59,56,54,51,50,37}), decrypt_string.decrypt(new int[]{21484,143,141,130,143,137,128,204,156,158,137,128,131,141,136,214,204}) + url);
                        }
                        return;
                    case 1:
                        // Mode 1 drops the request only when isWifi equals isVideo and the playing
                        // url equals this key; otherwise it falls through to download, as any
                        // other mode does.
                        if (isWifi == isVideo && playingUrl.equals(key)) {
                            if (ProxyHolder.debugMode) {
                                Log.w(decrypt_string.decrypt(new int[]{9595,47,58,60,36,43,41,52,35,34,36,43,9,30,23,20,26,31,30,9}), decrypt_string.decrypt(new int[]{64806,69,71,72,69,67,74,6,86,84,67,74,73,71,66,28,6}) + url + decrypt_string.decrypt(new int[]{23486,146,158,215,202,158,215,205,158,206,210,223,199,215,208,217}));
                            }
                            return;
                        }
                        break;
                }
            }
            // Converts and filters the headers, then copies each non-null pair so the task holds
            // its own list; a null result leaves the task with no interceptors.
            final List<PlaylistConfig.NameValuePair> interceptors =
                    ProxyUtils.filterHeaders(ProxyUtils.mapToHeaders(headers));
            List<PlaylistConfig.NameValuePair> copyInterceptors = null;
            if (null != interceptors) {
                copyInterceptors = new ArrayList<>(interceptors.size());
                for (int i = 0, size = interceptors.size(); i < size; ++i) {
                    final PlaylistConfig.NameValuePair v = interceptors.get(i);
                    if (null != v) copyInterceptors.add(new PlaylistConfig.NameValuePair(v.key, v.value));
                }
            }
            // The key is the file name, priority the maximum length, and the RequestKey the tag
            // that setCurrentUrl later uses to park or replay the request.
            task = new DownloadTask2.Builder()
                    .setCacheConfig(loader)
                    .setNetworkClient(cache)
                    .setUrl(url)
                    .setFileName(key)
                    .setRequest(new HostIterator(ProxyUtils.filterHttpUrls(urls)))
                    .setInterceptors(copyInterceptors)
                    .setMaxLength(priority)
                    .setListener(taskListener)
                    .setTag(info)
                    .build();
            // Registered before the lock is released, so a concurrent preload of the same key sees
            // it and returns at the containsKey check.
            typeMap.put(key, task);
        }
        // Submitted outside the lock; TaskQueue puts it at the head, so it runs before tasks
        // already waiting.
        executor.execute(task);
    }

    public void cancel(String url) {
        // Treats url as a non-video, unencoded url, so its MD5 is the key looked up.
        cancelByKey(false, false, url);
    }

    public void cancelByKey(boolean isVideo, boolean isEncoded, final String url) {
        // Empty urls are ignored before anything is posted.
        if (TextUtils.isEmpty(url)) return;
        ProxyUtils.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{42223,140,142,129,140,138,131,207,141,207,141,207,188})) {
            @Override
            public void run() {
                DownloadTask2 task = null;
                synchronized (taskMap) {
                    final Map<String, DownloadTask2> typeMap = taskMap.get(CacheType.typeOf(isVideo));
                    if (null != typeMap) {
                        // The key must be built exactly as preloadWithHeaders built it, or no task
                        // is found and nothing is cancelled.
                        task = typeMap.remove(isEncoded ? url : DigestUtil.md5(url));
                    }
                }
                // Cancelled outside the lock, and only if it was still registered.
                if (null != task) task.cancel();
            }
        });
    }

    public synchronized void reportStats(long videoSize, long videoDuration, long network) {

    }

    public static ProxyDispatcher getInstance() {
        // The first check skips the lock once the instance exists; the second stops two threads
        // from both creating one.
        if (null == instance) {
            synchronized (ProxyDispatcher.class) {
                if (null == instance) instance = new ProxyDispatcher();
            }
        }
        return instance;
    }

    /**
     * Work queue for the pool that puts new tasks at the front and pushes the pool to grow before
     * it queues anything.
     */
    public static final class TaskQueue<T> extends java.util.concurrent.LinkedBlockingDeque<T> {

        private ThreadPoolExecutor executor;

        private TaskQueue() {
            super();
        }

        @Override
        public boolean offer(T t) {
            synchronized (this) {
                // The pool's counts are read under the queue's own lock; executor must already be
                // set, or this throws NullPointerException.
                int poolSize = executor.getPoolSize();
                int active = executor.getActiveCount();
                int maxPoolSize = executor.getMaximumPoolSize();

                // Refusing the task makes the pool start a new thread while it is below its maximum size
                if (active >= poolSize && poolSize < maxPoolSize) {
                    if (ProxyHolder.debugMode) {
                        Log.i(decrypt_string.decrypt(new int[]{49689,77,88,94,70,73,75,86,65,64,70,77,77}), decrypt_string.decrypt(new int[]{27848,171,186,173,169,188,173,232,166,173,191,232,184,186,173,164,167,169,172,173,186,232,188,160,186,173,169,172}));
                    }
                    // Example: maximum 4 with pool size 2 and both threads busy returns false, so
                    // the pool adds a third thread; with 4 of 4 busy the task is queued instead.
                    return false;
                }
            }
            // Queued at the head, so the newest task is taken next, last in first out.
            return super.offerFirst(t);
        }

        /**
         * Attaches the pool once: passing null throws NullPointerException, and a second call
         * throws IllegalStateException.
         */
        public void setExecutor(ThreadPoolExecutor executor) {
            synchronized (this) {
                if (null == this.executor) {
                    if (null != executor) this.executor = executor;
                    else {
                        throw new NullPointerException(decrypt_string.decrypt(new int[]{14704,21,8,21,19,5,4,31,2,80,17,2,23,5,29,21,30,4,80,19,17,30,87,4,80,18,21,80,30,5,28,28,81}));
                    }
                } else {
                    throw new IllegalStateException(decrypt_string.decrypt(new int[]{58297,224,214,204,153,218,216,215,153,214,215,213,192,153,218,216,213,213,153,202,220,205,252,193,220,218,204,205,214,203,145,144,153,214,215,218,220,152}));
                }
            }
        }

    }

    /**
     * Holds every argument needed to repeat a preload call; it is stored as a task's tag and in
     * pendingRequests.
     */
    public static final class RequestKey {

        final boolean isVideo;
        final boolean isEncoded;
        final int priority;
        final String url;
        final Map<String, String> headers;
        final String[] urls;

        RequestKey(boolean isVideo, boolean isEncoded, int priority,
                   String url, Map<String, String> headers, String[] urls) {
            this.isVideo = isVideo;
            this.isEncoded = isEncoded;
            this.priority = priority;
            this.url = url;
            this.headers = headers;
            this.urls = urls;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RequestKey that = (RequestKey) o;
            // Headers and urls are ignored, so requests that differ only in those count as
            // duplicates; url must be non-null, which preloadWithHeaders ensures before building
            // one.
            return (isVideo == that.isVideo)
                    && (isEncoded == that.isEncoded)
                    && (priority == that.priority)
                    && (url.equals(that.url));
        }

        @Override
        public int hashCode() {
            // Example: isVideo true, isEncoded false and priority 100 give ((1*31+0)*31+100)*31 =
            // 32891, plus url.hashCode().
            int value = isVideo ? 1 : 0;
            value = value * 31 + (isEncoded ? 1 : 0);
            value = value * 31 + priority;
            value = value * 31 + url.hashCode();
            return value;
        }

    }

}
