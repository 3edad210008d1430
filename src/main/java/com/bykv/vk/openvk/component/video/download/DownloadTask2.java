/*
 * Downloads one video resource into a local cache file, resuming from the file's current length
 * and stopping at an optional byte limit. A Builder collects the client, cache, URL, file name and
 * host iterator, and run() then walks the hosts from the HostIterator, calling download() for each
 * until one returns without throwing. download() checks whether the file is already long enough
 * and calls execute with the current length and limit. It validates the response and its total
 * length against the cached entry, then streams the body into the file while waking threads that
 * wait on the task's monitor. Failures are kept in two volatile fields that the DownloadListener2
 * can read after run() ends.
 */
package com.bykv.vk.openvk.component.video.download;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache.CacheEntry;
import com.bykv.vk.openvk.component.video.cache.PageCache;
import com.bykv.vk.openvk.component.video.media.proxy.error.CacheMismatchException;
import com.bykv.vk.openvk.component.video.media.proxy.error.RequestException;
import com.bykv.vk.openvk.component.video.media.proxy.error.TaskCancelledException;
import com.bykv.vk.openvk.component.video.net.response.HttpResponse2;
import com.bykv.vk.openvk.component.video.proxy.core.cache.BaseCache;
import com.bykv.vk.openvk.component.video.proxy.util.ProxyUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

public class DownloadTask2 extends AbstractVideoLoader {
    /**
     * Byte ceiling for the cache file; zero or a negative value disables it, because both checks
     * require maxLength > 0.
     */
    private final int maxLength;
    private final DownloadListener2 listener;
    
    /**
     * Set only when the server's total length disagrees with the cached entry; volatile so a
     * thread calling getMismatchError sees the write made by the downloading thread.
     */
    private volatile CacheMismatchException downloadError;
    /**
     * Set when the cache file cannot be accessed or written; like downloadError, it ends the host
     * loop at once.
     */
    private volatile Constants.FileAccessException streamError;

    /**
     * Alias of this, so anything waiting on lock shares the task's own monitor with the notifyAll
     * in download.
     */
    final Object lock;
    /**
     * Caller-supplied object from Builder.setTag, kept on the task unchanged.
     */
    final Object tag;
    
    /**
     * Copies builder values into inherited fields; Builder.build has already checked the required
     * ones, so nothing is validated here.
     */
    DownloadTask2(Builder builder) {
        super(builder.networkClient, builder.cacheConfig);
        this.lock = this;
        this.videoUrl = builder.url;
        this.playId = builder.fileName;
        this.headers = builder.interceptors;
        this.request = builder.request;
        this.maxLength = builder.maxLength;
        this.listener = builder.listener;
        this.parentLoader = builder.callback;
        this.tag = builder.tag;
    }

    CacheMismatchException getMismatchError() {
        return downloadError;
    }
    
    Constants.FileAccessException getFileError() {
        return streamError;
    }
    
    @Override
    public void run() {
        // retain and release always bracket the work, because every throwable
        // from runWithRetry is swallowed before release is reached.
        connection.retain(playId);
        // Elapsed time is measured with the monotonic clock and stored in totalBytes as
        // milliseconds, so wall-clock changes do not affect it.
        long startTime = SystemClock.elapsedRealtime();
        try {
            runWithRetry();
        } catch (Throwable ignored) {
        }
        totalBytes.set(SystemClock.elapsedRealtime() - startTime);
        connection.release(playId);
        // The listener is told on success and on failure alike, so it must check getMismatchError
        // and getFileError itself.
        if (listener != null) {
            listener.onTaskFinished(this);
        }
    }

    /**
     * Returns true as soon as download returns normally, which also covers its early returns for
     * an already complete file or a null response. RequestException and IOException move on to the
     * next host; FileAccessException, CacheMismatchException and any other throwable end the loop
     * with false. run does not read the result.
     */
    private boolean runWithRetry() throws TaskCancelledException {
        while (request.hasNext()) {
            // Checked before each host so a cancelled task stops between attempts; the exception
            // escapes to run, which swallows it.
            checkNotCancelled();

            HostIterator.HostEntry entry = request.next();
            try {
                download(entry);
                return true;
            } catch (RequestException e) {
                entry.block();
                onError(isPreloading(), videoUrl, e);

            } catch (IOException e) {
                if (e instanceof SocketTimeoutException) {
                    // A timeout calls prefer() on the entry instead of block(), and the loop still
                    // moves on to the next host.
                    entry.prefer();
                }
                // No error is reported once the task has been cancelled.
                if (!isCancelled()) {
                    onError(isPreloading(), videoUrl, e);
                }
            } catch (Constants.FileAccessException e) {
                streamError = e;
                onError(isPreloading(), videoUrl, e);
                return false;
            } catch (CacheMismatchException e) {
                // Recorded without calling onError and without trying further hosts.
                downloadError = e;
                return false;
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }
    
    private void download(HostIterator.HostEntry entry)
            throws IOException, Constants.FileAccessException, TaskCancelledException, CacheMismatchException {
        File cacheFile = connection.getOrCreate(playId);
        // The existing file length is the resume offset: bytes already on disk are not requested
        // again, and writing later seeks to this position.
        long downloadBytes = cacheFile.length();
        
        // Example: with maxLength 512000 and a 600000-byte file, there is nothing to do; with
        // maxLength 0 this check is skipped.
        if (
                maxLength > 0 && downloadBytes >= maxLength) {
            if (ProxyHolder.debugMode) {
                Log.i(decrypt_string.decrypt(new int[]{31109, 209, 196, 194, 218, 213, 215, 202, 221, 220, 218, 193, 234, 242, 235, 233, 234, 228, 225, 209, 228, 246, 238}), decrypt_string.decrypt(new int[]{33188, 202, 203, 132, 202, 193, 199, 193, 215, 215, 197, 214, 221, 132, 208, 203, 132, 192, 203, 211, 202, 200, 203, 197, 192, 132, 194, 203, 214, 132}) + playId + decrypt_string.decrypt(new int[]{53448, 228, 232, 171, 169, 171, 160, 173, 232, 174, 161, 164, 173, 232, 187, 161, 178, 173, 242, 232}) + downloadBytes + decrypt_string.decrypt(new int[]{53428, 152, 148, 217, 213, 204, 142, 148}) + maxLength);
            }
            return;
        }
        
        
        // The same priority is passed to both queries and to getOrCacheEntry, so all three address
        // the same entry.
        int priority = getStatus();
        CacheEntry entry2 = this.config.query(this.playId, priority);
        
        
        // A cached entry whose totalLength is already covered by the file means the whole resource
        // is present.
        if (
                (entry2 != null) && (downloadBytes >= entry2.totalLength)) {
            if (ProxyHolder.debugMode) {
                Log.i(decrypt_string.decrypt(new int[]{30279, 19, 6, 0, 24, 23, 21, 8, 31, 30, 24, 3, 40, 48, 41, 43, 40, 38, 35, 19, 38, 52, 44}), decrypt_string.decrypt(new int[]{5955, 37, 42, 47, 38, 99, 39, 44, 52, 45, 47, 44, 34, 39, 99, 32, 44, 46, 51, 47, 38, 55, 38, 111, 99, 40, 38, 58, 121, 99}) + this.playId);
            }
            return;
        }
        checkNotCancelled();
        
        int currentTotalLength = (int) downloadBytes;

        
        // A null response ends the attempt, and runWithRetry treats that as success.
        HttpResponse2 response = execute(entry, currentTotalLength, this.maxLength, "GET");
        
        if (response == null) {
            return;
        }
        
        Constants mStorage = null;
        // stays true unless the download ran to the end of the stream; then the task is cancelled
        boolean dispel = true;
        try {
            checkNotCancelled();
            
            // The second argument is true only with no parentLoader and caching enabled; any
            // non-null message becomes a RequestException, so runWithRetry blocks this host and
            // tries the next.
            String errMessage = ProxyUtils.validateResponse(response, (parentLoader == null) && (ProxyHolder.cacheEnabled), true);
            if (errMessage != null) {
                throw new RequestException(new StringBuilder().append(errMessage).append(decrypt_string.decrypt(new int[]{40343, 187, 183, 229, 246, 224, 220, 242, 238, 173, 183})).append(videoUrl).append(decrypt_string.decrypt(new int[]{6421, 57, 53, 96, 103, 121, 47, 53})).append(entry).toString());
            }
            
            int remainBytes = ProxyUtils.getTotalLength(response);
            // Example: an entry stored with total length 1000000 and a response reporting 999000
            // fail here rather than appending new bytes to a prefix of a different size.
            if ((entry2 != null) && (entry2.totalLength != remainBytes)) {
                if (ProxyHolder.debugMode) {
                    Log.e(decrypt_string.decrypt(new int[]{54800, 68, 81, 87, 79, 64, 66, 95, 72, 73, 79, 84, 127, 103, 126, 124, 127, 113, 116, 68, 113, 99, 123}), decrypt_string.decrypt(new int[]{28886, 149, 185, 184, 162, 179, 184, 162, 251, 154, 179, 184, 177, 162, 190, 246, 184, 185, 162, 246, 187, 183, 162, 181, 190, 250, 246, 185, 186, 178, 236, 246}) + entry2.totalLength + decrypt_string.decrypt(new int[]{10128, 188, 176}) + remainBytes + decrypt_string.decrypt(new int[]{1416, 164, 168, 227, 237, 241, 178, 168}) + this.playId);
                }
                throw new CacheMismatchException(decrypt_string.decrypt(new int[]{26753, 194, 238, 239, 245, 228, 239, 245, 172, 205, 228, 239, 230, 245, 233, 161, 239, 238, 245, 161, 236, 224, 245, 226, 233, 173, 161, 238, 237, 229, 161, 237, 228, 239, 230, 245, 233, 187, 161}) + entry2.totalLength + decrypt_string.decrypt(new int[]{38759, 75, 71, 9, 2, 16, 71, 11, 2, 9, 0, 19, 15, 93, 71}) + remainBytes + decrypt_string.decrypt(new int[]{45706, 166, 170, 248, 235, 253, 193, 239, 243, 176, 170}) + this.videoUrl + decrypt_string.decrypt(new int[]{61774, 98, 110, 45, 59, 60, 60, 43, 32, 58, 27, 60, 34, 116, 110}) + entry + decrypt_string.decrypt(new int[]{34665, 69, 73, 25, 27, 12, 31, 0, 6, 28, 26, 32, 7, 15, 6, 83, 73}) + entry2.extra);
            }
            // Stores the response's metadata in config, then queries again so cachedBytes reflects
            // the entry just stored; with no entry, progress is computed against 0.
            ProxyUtils.getOrCacheEntry(response, this.config, this.playId, priority);
            
            entry2 = this.config.query(this.playId, priority);
            int cachedBytes = entry2 == null ? 0 : entry2.totalLength;
            
            InputStream is = response.getBody();
            boolean isPreloading = ProxyHolder.debugOutput;
            String openMode = isPreloading ? decrypt_string.decrypt(new int[]{31664, 194, 199, 212}) : decrypt_string.decrypt(new int[]{1848, 74, 79});
            // Opened on the same file measured above, with one of two mode strings chosen by
            // ProxyHolder.debugOutput.
            mStorage = new Constants(cacheFile, openMode);
            
            // Seeking to the old length appends new bytes after the cached prefix instead of
            // overwriting it.
            mStorage.seek(downloadBytes);
            if (ProxyHolder.debugMode) {
                Log.i(decrypt_string.decrypt(new int[]{816, 100, 113, 119, 111, 96, 98, 127, 104, 105, 111, 116, 95, 71, 94, 92, 95, 81, 84, 100, 81, 67, 91}), new StringBuilder().append(decrypt_string.decrypt(new int[]{33995, 187, 185, 174, 167, 164, 170, 175, 235, 184, 191, 170, 185, 191, 235, 173, 185, 164, 166, 241, 235})).append(downloadBytes).toString());
            }

            
            // Reads in 8192-byte chunks until read returns -1; a zero-length read writes nothing
            // but still passes the limit and cancellation checks.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) >= 0) {
                checkNotCancelled();
                
                if (len > 0) {
                    mStorage.write(buffer, 0, len);
                    
                    // currentTotalLength started at the file length, so it counts bytes on disk,
                    // not bytes from this response; for example, 100000 cached plus one 8192-byte
                    // read gives 108192.
                    currentTotalLength += len;
                    // Wakes every thread waiting on this task's monitor after each write, but only
                    // when a parentLoader was supplied.
                    if (parentLoader != null) {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                    // stateCounter grows by every byte written, across all attempts;
                    // updateProgress gets the expected total and the bytes now on disk.
                    stateCounter.addAndGet(len);
                    updateProgress(cachedBytes, currentTotalLength);
                }
                if (
                        (maxLength > 0) && (currentTotalLength >= maxLength)) {
                    if (ProxyHolder.debugMode) {
                        Log.w(decrypt_string.decrypt(new int[]{43982, 154, 143, 137, 145, 158, 156, 129, 150, 151, 145, 138, 161, 185, 160, 162, 161, 175, 170, 154, 175, 189, 165}), new StringBuilder().append(decrypt_string.decrypt(new int[]{20619, 239, 228, 252, 229, 231, 228, 234, 239, 167, 171, 230, 228, 249, 238, 171, 239, 234, 255, 234, 171, 249, 238, 232, 238, 226, 253, 238, 239, 167, 171, 232, 254, 249, 249, 238, 229, 255, 200, 234, 232, 227, 238, 205, 226, 231, 238, 216, 226, 241, 238, 177, 171})).append(currentTotalLength).append(decrypt_string.decrypt(new int[]{1368, 116, 120, 53, 57, 32, 98, 120})).append(maxLength).toString());
                    }
                    // size limit reached: the task is cancelled in the finally block
                    return;
                }
                checkNotCancelled();
            }
            
            // Only reaching the end of the stream clears dispel; markFinished then runs and the
            // finally block does not cancel.
            dispel = false;
            markFinished();
            if (ProxyHolder.debugMode) {
                Log.i(decrypt_string.decrypt(new int[]{51765, 97, 116, 114, 106, 101, 103, 122, 109, 108, 106, 113, 90, 66, 91, 89, 90, 84, 81, 97, 84, 70, 94}), decrypt_string.decrypt(new int[]{48702, 90, 81, 73, 80, 82, 81, 95, 90, 30, 77, 75, 93, 93, 91, 91, 90, 18, 30, 80, 81, 30, 80, 91, 91, 90, 30, 74, 81, 30, 93, 95, 80, 93, 91, 82, 30, 93, 95, 82, 82}));
            }
        } finally {
            // Runs on every path, so the body and the file are closed even when validation or
            // writing throws.
            ProxyUtils.closeQuietly(response.getBody());
            
            if (mStorage != null) {
                mStorage.close();
            }
            // Any exception, a null check failure after the response, or the size-limit return
            // leaves dispel true, so cancel() runs before the exception or return leaves this
            // method.
            if (dispel) {
                cancel();
                if (ProxyHolder.debugMode) {
                    Log.w(decrypt_string.decrypt(new int[]{57035, 159, 138, 140, 148, 155, 153, 132, 147, 146, 148, 143, 164, 188, 165, 167, 164, 170, 175, 159, 170, 184, 160}), decrypt_string.decrypt(new int[]{27164, 127, 125, 114, 127, 121, 112, 60, 127, 125, 112, 112}));
                }
            }
        }
    }
    
    /**
     * Setters for the required values reject null or empty input at once, while interceptors,
     * maxLength, listener, callback and tag accept anything; maxLength defaults to 0, which means
     * no limit.
     */
    public static final class Builder {
        int maxLength;
        DownloadTask2.DownloadListener2 listener;
        PlaylistConfig callback;
        String fileName;
        String url;
        BaseCache networkClient;
        List<PlaylistConfig.NameValuePair> interceptors;
        PageCache cacheConfig;
        HostIterator request;
        Object tag;
        Builder() {
        }
        
        DownloadTask2.Builder setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{19625, 219, 200, 222, 226, 204, 208, 137, 148, 148, 137, 199, 220, 197, 197}));
            }
            this.url = url;
            return this;
        }
        
        DownloadTask2.Builder setFileName(String fileName) {
            if (TextUtils.isEmpty(fileName)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{63999, 148, 154, 134, 223, 194, 194, 223, 145, 138, 147, 147}));
            }
            this.fileName = fileName;
            return this;
        }
        
        DownloadTask2.Builder setRequest(HostIterator request) {
            if (request == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{40105, 220, 219, 197, 218, 137, 192, 218, 137, 204, 196, 217, 221, 208}));
            }
            this.request = request;
            return this;
        }
        
        DownloadTask2.Builder setNetworkClient(BaseCache networkClient) {
            if (networkClient == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{64662, 245, 247, 245, 254, 243, 182, 171, 171, 182, 248, 227, 250, 250}));
            }
            this.networkClient = networkClient;
            return this;
        }
        
        DownloadTask2.Builder setCacheConfig(PageCache cacheConfig) {
            if (cacheConfig == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{35002, 222, 216, 154, 135, 135, 154, 212, 207, 214, 214}));
            }
            this.cacheConfig = cacheConfig;
            return this;
        }
        
        DownloadTask2.Builder setInterceptors(List<PlaylistConfig.NameValuePair> interceptors) {
            this.interceptors = interceptors;
            return this;
        }
        
        DownloadTask2.Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }
        
        DownloadTask2.Builder setListener(DownloadTask2.DownloadListener2 listener) {
            this.listener = listener;
            return this;
        }
        
        DownloadTask2.Builder setCallback(PlaylistConfig callback) {
            this.callback = callback;
            return this;
        }
        
        DownloadTask2.Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
        
        DownloadTask2 build() {
            // Rechecks the five required values because their setters may never have been called;
            // the exception carries no message.
            if ((networkClient == null) || (cacheConfig == null) || (TextUtils.isEmpty(url)) || (TextUtils.isEmpty(fileName)) || (request == null)) {
                throw new IllegalArgumentException();
            }
            return new DownloadTask2(this);
        }
    }
    
    /**
     * Called once per run, on the thread that ran the task, after the connection is released,
     * whether or not the download succeeded.
     */
    public interface DownloadListener2 {
        void onTaskFinished(DownloadTask2 task);
    }
}
