/*
 * Singleton that creates the proxy's disk cache and one worker thread that turns preload requests
 * into dispatcher calls. preload starts everything lazily, then queues the PlayParams for the
 * worker. On the worker thread each request is expanded into a path, URL list and weight, and its
 * HTTP URLs go to ProxyDispatcher.preload. resolvePath chooses the key the same way prepareReady
 * chooses task.path: the cache key if set, else the URL.
 */
package com.bykv.vk.openvk.component.video.proxy.core.preload;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.HttpClientFactory;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.bykv.vk.openvk.component.video.download.ProxyDispatcher;
import com.bykv.vk.openvk.component.video.download.ProxyHolder;
import com.bykv.vk.openvk.component.video.download.ProxyRegistry;
import com.bykv.vk.openvk.component.video.proxy.core.cache.FileCache;
import com.bykv.vk.openvk.component.video.proxy.util.ProxyUtils;
import com.bytedance.sdk.component.pool.thread.WorkerThread2;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PreloadManager {

    /**
     * Read once, when the class initializes.
     */
    public static final boolean ENABLED = Logger2.isEnabled();
    private HashMap<String, Boolean> preloadedKeys = new HashMap<>();

    /**
     * The mkdirs result is ignored. If the directory is still missing, the FileCache constructor
     * throws, the exception is logged, and null is returned.
     */
    private static FileCache createCache() {
        final File cacheDir = new File(HttpClientFactory.getContext().getCacheDir(),
                decrypt_string.decrypt(new int[]{0x389c, 0xec, 0xee, 0xf3, 0xe4, 0xe5,
                        0xc3, 0xff, 0xfd, 0xff, 0xf4, 0xf9}));
        if (!cacheDir.exists()) cacheDir.mkdirs();

        FileCache cache = null;
        try {
            cache = new FileCache(cacheDir);
            cache.setMaxSize(100 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * The JVM initializes INSTANCE on the first getInstance call and does so thread-safely.
     */
    public static class InstanceHolder {
        private static final PreloadManager INSTANCE = new PreloadManager();
    }

    public static PreloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Requests are queued in readyQueue, expanded into tasks on the worker thread and then
    // handed to the dispatcher; finished tasks go back to idlePool for reuse.
    public class PreloadWorker extends WorkerThread2 {
        /**
         * Capacity 10. Once it is full, offer returns false and the finished task is simply
         * dropped.
         */
        private final Queue<PreloadTask> idlePool = new ArrayBlockingQueue<>(10);
        /**
         * Tasks whose fields are already resolved, waiting for the switch in run.
         */
        private Queue<PreloadTask> pendingQueue = new LinkedBlockingQueue<>();
        /**
         * Cleared only by a TASK_DESTROY task, on the worker thread itself.
         */
        private boolean running = true;
        /**
         * Tasks from submit that still hold an unexpanded PlayParams.
         */
        private Queue<PreloadTask> readyQueue = new LinkedBlockingQueue<>();

        public PreloadWorker() {
            super(decrypt_string.decrypt(new int[]{0x205f, 0x9, 0x36, 0x3b,
                    0x3a, 0x30, 0x1c, 0x3e, 0x3c, 0x37, 0x3a, 0x0f, 0x2d, 0x3a, 0x33,
                    0x30, 0x3e, 0x3b, 0x3a, 0x2d, 0x7b, 0x0f, 0x2d, 0x3a, 0x13, 0x30,
                    0x3e, 0x3b, 0x0b, 0x37, 0x2d, 0x3a, 0x3e, 0x3b}));
        }

        public class PreloadTask {

            public String extraKey;
            public String[] urls;
            public int type;
            public PlayParams request;
            public int weight;
            public String path;
        }

        /**
         * Called from prepareReady while the worker holds its own monitor, which notify requires.
         * Without it, notify would throw IllegalMonitorStateException.
         */
        private void dispatch(PreloadTask task) {
            checkWorker();
            if (task == null) return;

            pendingQueue.offer(task);
            notify();
        }

        /**
         * Sets only type and request. recycle cleared urls and path, and prepareReady overwrites
         * weight and extraKey, so pooled tasks carry no stale data into use.
         */
        private PreloadTask obtainTask(int type, PlayParams request) {
            checkState();
            String infoMsg = decrypt_string.decrypt(new int[]{0xc8f2, 0x82, 0x9d, 0x9d,
                    0x9e, 0xc8, 0xd2}) + idlePool.size();
            com.bytedance.sdk.component.utils.Logger2.debug(decrypt_string.decrypt(new int[]{0xfb72,
                    0x24, 0x1b, 0x16, 0x17, 0x1d, 0x31, 0x13, 0x11, 0x1a, 0x17, 0x22, 0x0, 0x17,
                    0x1e, 0x1d, 0x13, 0x16, 0x17, 0x0}), infoMsg);
            PreloadTask task = idlePool.poll();
            if (task == null) {
                task = new PreloadTask();
            }
            task.type = type;
            task.request = request;
            return task;
        }

        /**
         * Synchronized so it owns the monitor needed for notify, which wakes the worker from wait
         * in run.
         */
        private synchronized void submit(PreloadTask task) {
            checkState();
            readyQueue.add(task);
            notify();
        }

        @Override
        public void run() {
            while (running) {
                // Each pass runs under the worker's monitor, and wait releases it. A submit
                // therefore lands between passes, and the next pass picks it up.
                synchronized (PreloadWorker.this) {
                    // Moves every ready task into pendingQueue so it is handled in this same pass.
                    if (!readyQueue.isEmpty()) prepareReady();
                    while (!pendingQueue.isEmpty()) {
                        PreloadTask task = pendingQueue.poll();
                        if (task == null) continue;

                        switch (task.type) {
                            case TASK_PREPROCESS:
                                String[] urls = task.urls;
                                if (urls != null && urls.length > 0) {
                                    ArrayList<String> httpUrls = new ArrayList<>();
                                    for (String url : task.urls)
                                        if (ProxyUtils.isHttpUrl(url)) httpUrls.add(url);

                                    // Non-HTTP URLs are filtered out. The array can end up empty
                                    // and is still passed on.
                                    urls = httpUrls.toArray(new String[httpUrls.size()]);
                                    boolean hasKey = !TextUtils.isEmpty(task.extraKey);
                                    // The second argument reports whether a cache key was set.
                                    // path is that key or the URL, as chosen in prepareReady.
                                    ProxyDispatcher.getInstance().preload(false, hasKey,
                                            task.weight, task.path, urls);
                                }
                                break;
                            // enqueue is the only method here that creates tasks, always with
                            // TASK_PREPROCESS. This branch cancels dispatcher work for task.path.
                            case TASK_RESUME:
                                ProxyDispatcher.getInstance().cancel(task.path);
                                break;
                            case TASK_CANCEL_ALL:
                                ProxyDispatcher.getInstance().cancelAll();
                                break;
                            // Cancels all work, then clears the current config and the proxy info
                            // when each is present.
                            case TASK_RELEASE:
                                ProxyDispatcher.getInstance().cancelAll();
                                if (ProxyHolder.getCurrentConfig() != null) {
                                    ProxyHolder.getCurrentConfig().clearAsync();
                                }
                                if (ProxyHolder.getProxyInfo() != null) {
                                    ProxyHolder.getProxyInfo().clear();
                                }
                                break;
                            case TASK_DESTROY:
                                ProxyDispatcher.getInstance().cancelAll();
                                // The outer loop ends only after this pass returns from wait.
                                running = false;
                                break;
                        }

                        // Every task goes back to the pool, whatever its type.
                        recycle(task);
                    }
                    try {
                        // An interrupt is logged and the loop continues.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void prepareReady() {
            checkWorker();
            PreloadTask task;
            while ((task = readyQueue.poll()) != null) {
                task.path = task.request.getUrl();
                task.urls = new String[]{task.request.getUrl()};
                // Falls back to the chunk size. For example, extra level 0 with chunk size 512000
                // gives weight 512000, while extra level 3 gives weight 3.
                int weight = task.request.getExtraLevel();
                if (weight <= 0) {
                    weight = task.request.getChunkSize();
                }
                task.weight = weight;
                task.extraKey = task.request.getCacheKey();

                if (!TextUtils.isEmpty(task.request.getCacheKey()))
                    task.path = task.request.getCacheKey();
                // Dropped so that a pooled task doesn't keep the PlayParams alive.
                task.request = null;
                dispatch(task);
            }
        }

        private void recycle(PreloadTask task) {
            checkWorker();
            task.urls = null;
            task.path = null;
            // -1 matches no case in run.
            task.type = -1;
            task.request = null;
            idlePool.offer(task);
        }

        public void enqueue(PlayParams request) {
            submit(obtainTask(TASK_PREPROCESS, request));
        }

        private void checkWorker() {

        }

        private void checkState() {

        }
    }

    /**
     * Consecutive values 0 to 4, used as the case labels in run.
     */
    private static final int TASK_PREPROCESS = 0;
    private static final int TASK_RESUME = TASK_PREPROCESS + 1;
    private static final int TASK_CANCEL_ALL = TASK_RESUME + 1;
    private static final int TASK_RELEASE = TASK_CANCEL_ALL + 1;
    private static final int TASK_DESTROY = TASK_RELEASE + 1;

    private PreloadWorker worker;

    /**
     * Returns true at once when a worker exists. If the cache can't be created, it returns false
     * before any ProxyHolder setting is changed. An exception while starting the worker also
     * returns false.
     */
    public boolean startWorker() {
        if (worker != null) return true;

        FileCache cache = createCache();
        if (cache == null) return false;
        ProxyHolder.setCacheEnabled(true);
        ProxyHolder.setInitialized(true);
        ProxyHolder.setMaxConcurrency(1);
        ProxyRegistry.getInstance().start();
        try {
            worker = new PreloadWorker();
            worker.setName(decrypt_string.decrypt(new int[]{0xc47c, 0x1f, 0xf, 0x16,
                    0x23, 0xa, 0x15, 0x18, 0x19, 0x13, 0x23, 0x1f, 0x1d, 0x1f, 0x14, 0x19,
                    0x23, 0xc, 0xe, 0x19, 0x10, 0x13, 0x1d, 0x18, 0x19, 0xe}));
            worker.start();
            ProxyHolder.init(cache, HttpClientFactory.getContext());
            ProxyDispatcher.getInstance().reportStats(30000, 30000, 30000);
        } catch (Exception e) {
            return false;
        }
        // 10 * 1024 * 1024 - 1 = 10,485,759 bytes.
        ProxyDispatcher.getInstance().setSizeThreshold(10 * 1024 * 1024 - 1);
        return true;
    }

    /**
     * The holder's initialization starts the worker. If that fails, preload retries through
     * startWorker.
     */
    private PreloadManager() {
        startWorker();
    }

/**
 * Returns false only when startup fails. Otherwise the request is queued and the download happens
 * later on the worker.
 */
public boolean preload(PlayParams request) {
        if (!startWorker()) return false;
        worker.enqueue(request);
        return true;
    }

    /**
     * For example, cache key "abc" gives key "abc" with the flag set to true. An empty cache key
     * uses the URL as the key with the flag false. A null request returns null.
     */
    public String resolvePath(PlayParams request) {
        if (request == null) return null;
        final boolean enableExtraKey = !TextUtils.isEmpty(request.getCacheKey());
        final String key = enableExtraKey ? request.getCacheKey() : request.getUrl();
        return ProxyRegistry.getInstance().buildProxyUrl(false, enableExtraKey, key, request.getUrl());
    }
}
