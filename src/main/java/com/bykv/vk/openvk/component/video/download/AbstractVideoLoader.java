/*
 * Base for loaders that fetch video byte ranges over HTTP and report download progress. Subclasses
 * send requests through execute, which copies the configured headers minus a few reserved names,
 * adds a range header and an optional extra header, attaches per-host values from pool settings
 * chosen by whether a parent config is set, and hands the request to the shared executor. One
 * atomic state moves once from running to either cancelled or finished, and checkNotCancelled lets
 * loops stop with an exception. updateProgress turns byte counts into whole percentages and posts
 * only rising ones to the listener on the main thread.
 */
package com.bykv.vk.openvk.component.video.download;

import com.bykv.vk.openvk.component.video.cache.PageCache;
import com.bykv.vk.openvk.component.video.media.proxy.error.TaskCancelledException;
import com.bykv.vk.openvk.component.video.core.download.listener.ProgressListener;
import com.bykv.vk.openvk.component.video.net.response.HostInfo;
import com.bykv.vk.openvk.component.video.net.response.HttpResponse2;
import com.bykv.vk.openvk.component.video.net.response.RequestExecutor;
import com.bykv.vk.openvk.component.video.core.download.net.RequestExecutorFactory;
import com.bykv.vk.openvk.component.video.proxy.core.cache.BaseCache;
import com.bykv.vk.openvk.component.video.proxy.core.cache.DirectFileCache;
import com.bykv.vk.openvk.component.video.proxy.util.ProxyUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 视频加载器抽象基类
 * 封装HTTP请求、进度推送和请求回调
 */
public abstract class AbstractVideoLoader implements Loadable {

    /** 请求计数器 */
    private static final AtomicLong requestCounter = new AtomicLong();

    protected final AtomicInteger stateCounter = new AtomicInteger();
    protected final AtomicLong totalBytes = new AtomicLong();

    /** 缓存管理器 */
    protected final PageCache config;
    protected volatile HostIterator request;
    protected volatile String videoUrl;
    protected volatile boolean pending = false;

    /**
     * Taken from a static counter shared by all instances, so ids are unique per process and start
     * at 1.
     */
    public final long requestId;

    protected volatile PlaylistConfig parentLoader;
    protected volatile List<PlaylistConfig.NameValuePair> headers;
    protected volatile ProgressListener progressListener;
    protected volatile String playId;

    /** 状态: 0-运行中, 1-已取消, 2-已完成 */
    private final AtomicInteger state = new AtomicInteger(0);
    /**
     * Starts at -1 so that a first report of 0 percent still counts as progress.
     */
    private int lastProgress = -1;

    /** 缓存 */
    protected volatile BaseCache connection;

    /**
     * @param connection 缓存
     * @param config 缓存管理器
     */
    public AbstractVideoLoader(
            BaseCache connection,
            PageCache config) {
        // Each new loader takes the next value from the shared counter.
        this.requestId = requestCounter.incrementAndGet();
        this.connection = connection;
        this.config = config;
    }

    /** 检查是否为预加载模式 */
    protected boolean isPreloading() {
        // Preloading means a status of 1: the parent config's flag when a parent is set, otherwise
        // a DirectFileCache-backed connection.
        return getStatus() == 1;
    }

    /** 检查取消状态 */
    protected void checkNotCancelled() throws TaskCancelledException {
        if (isCancelled()) {
            throw new TaskCancelledException();
        }
    }

    /** 标记加载完成 */
    protected void markFinished() {
        // Only moves from running, so a loader that was already cancelled stays cancelled.
        state.compareAndSet(0, 2);
    }

    protected int getStatus() {
        // A parent config's routing flag takes priority over the cache type.
        if (parentLoader != null) {
            return parentLoader.routeRules.flag;
        }
        return connection instanceof DirectFileCache ? 1 : 0;
    }

    public boolean isDone() {
        return state.get() == 2;
    }

    public boolean isCancelled() {
        return state.get() == 1;
    }

    public void cancel() {
        // Only moves from running, so whichever of cancel and markFinished runs first decides the
        // final state.
        state.compareAndSet(0, 1);
    }

    /**
     * 执行HTTP请求
     * @param hostEntry 目标主机
     * @param startByte 起始字节
     * @param endByte 结束字节
     * @param method 请求方式
     */
    protected HttpResponse2 execute(
            HostIterator.HostEntry hostEntry,
            int startByte,
            int endByte,
            String method) throws IOException {

        RequestExecutor executor = RequestExecutorFactory.getInstance().getExecutor();
        HostInfo requestConfig = new HostInfo();
        Map<String, String> httpHeaders = new HashMap<>();

        requestConfig.url = hostEntry.host;
        // Method code 0 is the default; it becomes 4 only when the given method matches the string
        // below, ignoring case.
        requestConfig.method = 0;

        if (decrypt_string.decrypt(new int[]{15082, 162, 175, 171, 174}).equalsIgnoreCase(method)) {
            requestConfig.method = 4;
        }

        // 复制请求头
        List<PlaylistConfig.NameValuePair> headers = this.headers;
        if (headers != null && !headers.isEmpty()) {
            // This is the same string that is used below as the range header name, so a caller's
            // copy of that header is dropped and the computed range is used instead.
            String reservedKey = decrypt_string.decrypt(new int[]{9231, 93, 110, 97, 104, 106});
            for (PlaylistConfig.NameValuePair entry : headers) {
                String key = entry.key;
                if (!reservedKey.equalsIgnoreCase(key) &&
                    !decrypt_string.decrypt(new int[]{11654, 197, 233, 232, 232, 227, 229, 242, 239, 233, 232}).equalsIgnoreCase(key) &&
                    !decrypt_string.decrypt(new int[]{59931, 75, 105, 116, 99, 98, 54, 88, 116, 117, 117, 126, 120, 111, 114, 116, 117}).equalsIgnoreCase(key) &&
                    !decrypt_string.decrypt(new int[]{44976, 248, 223, 195, 196}).equalsIgnoreCase(key)) {
                    httpHeaders.put(key, entry.value);
                }
            }
        }

        // 添加字节区间请求头
        String headerName = decrypt_string.decrypt(new int[]{9231, 93, 110, 97, 104, 106});
        String headerValue = ProxyUtils.buildRangeHeader(startByte, endByte);
        // No range header is added when the helper returns null for the given start and end.
        if (headerValue != null) {
            httpHeaders.put(headerName, headerValue);
        }

        // 添加附加请求头
        if (ProxyHolder.initialized) {
            String extraKey = decrypt_string.decrypt(new int[]{52699, 152, 186, 184, 179, 190, 246, 152, 180, 181, 175, 169, 180, 183});
            String extraValue = decrypt_string.decrypt(new int[]{65078, 88, 89, 27, 85, 87, 85, 94, 83});
            httpHeaders.put(extraKey, extraValue);
        }

        // 获取状态管理器
        ProxyDispatcher videoCache = ProxyDispatcher.getInstance();
        ProxyRegistry videoProxy = ProxyRegistry.getInstance();

        // A loader without a parent config takes its per-host values from the dispatcher's disk
        // and memory caches; one with a parent uses the registry's state tracker and status
        // holder.
        boolean isRootLoader = parentLoader == null;
        PoolSettings primaryTracker = isRootLoader ?
                videoCache.getDiskCache() : videoProxy.getStateTracker();
        PoolSettings fallbackTracker = isRootLoader ?
                videoCache.getMemCache() : videoProxy.getStatusHolder();

        boolean hasTracker = (primaryTracker != null) || (fallbackTracker != null);
        if (hasTracker) {
            if (primaryTracker != null) {
                // Each value is looked up by the host entry's order, so different hosts in the
                // iterator can get different values.
                requestConfig.primaryValue = primaryTracker.valueFor(hostEntry.order);
            }
            if (fallbackTracker != null) {
                requestConfig.fallbackValue = fallbackTracker.valueFor(hostEntry.order);
            }
        }

        requestConfig.headers = httpHeaders;

        // Pending is a one-shot flag: it is cleared and null is returned without sending anything,
        // so callers must handle a null response.
        if (pending) {
            pending = false;
            return null;
        }

        return executor.execute(requestConfig);
    }

    /**
     * 更新下载进度
     * @param totalSIze 文件总大小
     * @param currentLength 当前进度
     */
    protected void updateProgress(final int totalSIze, final int currentLength) {
        // 检查回调条件
        if (totalSIze <= 0 || currentLength < 0) {
            // A zero or negative total would make the percentage meaningless, so nothing is
            // reported.
            return;
        }

        final int maxConcurrency = ProxyHolder.maxConcurrency;
        int loaderStatus = getStatus();

        // Progress is reported in two cases: maxConcurrency is 1, or it is 2 and this loader is
        // preloading.
        boolean shouldReportProgress =
                (maxConcurrency == 1) ||
                        (maxConcurrency == 2 && loaderStatus == 1);

        if (shouldReportProgress) {
            // For example, 512 bytes of 2048 gives 25; a current length above the total is clamped
            // to 100 below.
            int calculatedProgress = (int) ((float) currentLength / totalSIze * 100);
            if (calculatedProgress > 100) {
                calculatedProgress = 100;
            }

            synchronized (this) {
                // The lock keeps reported percentages strictly increasing across threads, so each
                // value from 0 to 100 is posted at most once.
                if (calculatedProgress <= lastProgress) {
                    return;
                }
                lastProgress = calculatedProgress;
            }

            ProxyUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is read into a local once, so a concurrent change to null
                    // cannot occur between the check and the call.
                    ProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onProgress(request, lastProgress);
                    }
                }
            });
        }
    }

    /**
     * Empty hook that subclasses can override to react to failures.
     */
    protected void onError(Boolean isFileError, String type, Throwable error) {
    }
}
