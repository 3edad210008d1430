/*
 * Serves one media request that arrives on a local socket. It parses the request, picks a cache
 * store from a route flag, and streams the response back, either from a local cache file or from
 * the network while copying the bytes into that file. run drives the flow: openConnection builds a
 * ResponseWriter, handleRequests tries dispatchRequest on each host from the iterator, and a
 * cleanup block releases the entry, cancels and closes the socket. When the file is only partly
 * filled, downloadToFile starts a background DownloadTask2 to fill it and reads behind it, waiting
 * on that task's lock for new bytes. The writer's offset is the absolute position sent so far, and
 * every path uses it as the network range start and the file seek position.
 */
package com.bykv.vk.openvk.component.video.download;

import android.os.SystemClock;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache.CacheEntry;
import com.bykv.vk.openvk.component.video.cache.PageCache;
import com.bykv.vk.openvk.component.video.media.proxy.error.CacheMismatchException;
import com.bykv.vk.openvk.component.video.media.proxy.error.ProxyException;
import com.bykv.vk.openvk.component.video.media.proxy.error.RequestException;
import com.bykv.vk.openvk.component.video.media.proxy.error.TaskCancelledException;
import com.bykv.vk.openvk.component.video.net.response.HttpResponse2;
import com.bykv.vk.openvk.component.video.proxy.core.cache.BaseCache;
import com.bykv.vk.openvk.component.video.proxy.util.ProxyUtils;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.PriorityFutureTask;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketProxyTask extends AbstractVideoLoader {

    /**
     * Client socket. The request is parsed from its input and the response goes to its output. It
     * is closed at the end of run, or in openConnection when parsing fails.
     */
    private final Socket socket;
    /**
     * Shared dispatcher from getInstance. It is given playId while a transfer for an incomplete
     * cache file is in progress, and null once the request ends or the background fill is done.
     */
    private final ProxyDispatcher cacheManager;
    /**
     * Background fill task started by downloadToFile. It is volatile because it is replaced by
     * downloadToFile, cleared by cancelActiveTask, and read again in the file read loop.
     */
    private volatile DownloadTask2 activeTask;
    /**
     * Starts true. A FileAccessException sets it false, so later hosts in handleRequests skip the
     * local file and stream only from the network.
     */
    private volatile boolean useCache = true;

    /**
     * May be null; then onStart and onEnd are simply skipped.
     */
    private final Listener listener;

    /**
     * Builder.build has already checked that socket and cacheConfig are non-null; config and
     * cacheConfig go to the superclass.
     */
    SocketProxyTask(Builder builder) {
        super(builder.config, builder.cacheConfig);
        this.socket = builder.socket;
        this.listener = builder.listener;
        this.cacheManager = ProxyDispatcher.getInstance();
    }

    /**
     * Reads the volatile field once into a local and clears it before cancelling, so the task that
     * gets cancelled is the same one that was removed.
     */
    private void cancelActiveTask() {
        AbstractVideoLoader _task = activeTask;
        activeTask = null;
        if (_task != null) {
            _task.cancel();
        }
    }

    /**
     * Parses the request and fills the per-request state that later steps rely on: connection,
     * videoUrl, playId, the host iterator and headers. It returns null on every failure. On IO or
     * parse errors it closes the socket and reports through onError, but when no cache store is
     * configured it returns null without closing or reporting.
     */
    private ResponseWriter openConnection() {
        String TAG = decrypt_string.decrypt(new int[]{4924, 104, 125, 123, 99, 108, 110, 115, 100, 101, 99, 108, 78, 83,
                68, 69, 104, 93, 79, 87});
        try {
            // parentLoader holds the parsed request. Its routeRules supply the store flag, target
            // URL, cache key, host list and byte range used throughout.
            parentLoader = PlaylistConfig.parse(socket.getInputStream());
            OutputStream outputStream = this.socket.getOutputStream();

            BaseCache fileCache;
            // Flag 1 selects ProxyHolder.currentConfig and any other value selects proxyInfo. The
            // same flag is passed to config.query in later lookups.
            if (parentLoader.routeRules.flag == 1) {
                fileCache = ProxyHolder.currentConfig;
            } else {
                fileCache = ProxyHolder.proxyInfo;
            }
            if (fileCache == null) {
                if (ProxyHolder.debugMode) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{43829, 86, 84, 86, 93, 80, 21, 92, 70, 21, 91, 64, 89,
                            89}));
                }
                return null;
            }
            this.connection = fileCache;

            this.videoUrl = parentLoader.routeRules.target;
            this.playId = parentLoader.routeRules.host;
            this.request = new HostIterator(parentLoader.routeRules.hostList);
            this.headers = parentLoader.headers;

            if (ProxyHolder.debugMode) {
                Log.i(TAG, decrypt_string.decrypt(new int[]{34508, 190, 169, 189, 185, 169, 191, 184, 236, 170, 190, 163,
                        161, 236, 129, 169, 168, 165, 173, 156, 160, 173, 181, 169, 190, 246, 236, 236, 236, 236})
                        + parentLoader.toString());
            }

            // The writer starts at rangeStart, so its offset is an absolute position in the
            // resource. For example, a request starting at byte 1000 makes the first body byte
            // correspond to file position 1000.
            return new ResponseWriter(outputStream, parentLoader.routeRules.rangeStart);
        } catch (IOException e) {
            ProxyUtils.closeQuietly(this.socket);
            if (ProxyHolder.debugMode) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            // Passes null instead of calling isPreloading when the failure came before connection
            // was assigned.
            Boolean preloading = connection == null ? null : Boolean.valueOf(isPreloading());
            onError(preloading, videoUrl, e);
        } catch (PlaylistConfig.ConfigParseException e) {
            ProxyUtils.closeQuietly(this.socket);
            if (ProxyHolder.debugMode) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            Boolean preloading = connection == null ? null : Boolean.valueOf(isPreloading());
            onError(preloading, videoUrl, e);
        }
        return null;
    }


    /**
     * Runs the whole request. If setup fails it returns at once and neither listener callback
     * fires. Otherwise it calls onStart, handles the request, and always reaches the cleanup
     * steps, because handleRequests is wrapped in a catch of Throwable.
     */
    @Override
    public void run() {
        String TAG = decrypt_string.decrypt(new int[]{7054, 218, 207, 201, 209, 222, 220, 193, 214, 215, 209, 222, 252,
                225, 246, 247, 218, 239, 253, 229});
        ResponseWriter writeWrapper = openConnection();
        if (writeWrapper == null) {
            return;
        }
        Listener startListener = this.listener;
        if (startListener != null) {
            startListener.onStart(this);
        }
        // retain and release bracket the whole request for playId. handleRequests catches every
        // Throwable, so the release below runs after any failure there.
        connection.retain(playId);
        // With a nonzero retryLimit, the dispatcher is told about playId only when the cache is
        // incomplete. For example, a 500-byte file against a totalLength of 2000 registers it,
        // while a 2000-byte file or a missing entry behave differently: the first is skipped and
        // the second registers.
        if (ProxyHolder.retryLimit != 0) {

            CacheEntry cacheEntry = config.query(playId, parentLoader.routeRules.flag);
            if (cacheEntry == null || connection.getOrCreate(playId).length() < cacheEntry.totalLength) {
                cacheManager.setCurrentUrl(isPreloading(), playId);
            }
        }

        try {
            handleRequests(writeWrapper);
        } catch (TaskCancelledException e) {
            if (ProxyHolder.debugMode) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } catch (Throwable e) {
            if (ProxyHolder.debugMode) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        connection.release(playId);

        // Clears the dispatcher's current URL on every path that got this far, whatever
        // handleRequests did.
        cacheManager.setCurrentUrl(isPreloading(), null);
        // cancel also cancels any background fill task, so the request's helper work is stopped
        // before the socket is closed.
        cancel();
        ProxyUtils.closeQuietly(this.socket);

        Listener endListener = this.listener;
        if (endListener != null) {
            endListener.onEnd(this);
        }
    }


    /**
     * Tries hosts in iterator order until one attempt ends. It returns true on success, and also
     * on ProxyException, which ResponseWriter raises when writing to the socket fails; another
     * host cannot help the client side. CacheMismatchException returns false at once.
     * RequestException, IOException and FileAccessException move on to the next host, and running
     * out of hosts returns false. run ignores the result.
     */
    private boolean handleRequests(ResponseWriter writer) throws TaskCancelledException {
        String TAG = decrypt_string.decrypt(new int[]{51626, 254, 235, 237, 245, 250, 248, 229, 242, 243, 245, 250, 216,
                197, 210, 211, 254, 203, 217, 193});
        while (request.hasNext()) {
            // Checked before each host, so a cancelled task opens no new connection;
            // TaskCancelledException propagates to run.
            checkNotCancelled();

            HostIterator.HostEntry currentHost = request.next();

            try {
                dispatchRequest(writer, currentHost);
                return true; // Successful download, exit
            } catch (RequestException e) {
                currentHost.block(); // Blocking current host
                onError(isPreloading(), videoUrl, e);
            } catch (IOException e) {
                if (e instanceof SocketTimeoutException) {
                    currentHost.prefer(); // Mark as preferred host
                }

                // After cancellation, IO errors are not reported through onError. In debug mode
                // they are only logged: a message equal to the decoded string gets a short
                // warning, and any other message gets a stack trace.
                if (!isCancelled()) {
                    onError(isPreloading(), videoUrl, e);
                } else if (ProxyHolder.debugMode) {
                    String message = e.getMessage();
                    if (decrypt_string.decrypt(new int[]{32556, 111, 77, 66, 79, 73, 64, 73, 72})
                            .equalsIgnoreCase(message)) {
                        Log.w(TAG, decrypt_string.decrypt(new int[]{8952, 151, 147, 144, 140, 140, 136, 216, 155, 153,
                                148, 148, 216, 155, 153, 150, 155, 157, 148, 157, 156}));
                    } else {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            } catch (ProxyException e) {
                if (ProxyHolder.debugMode) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                return true;
            } catch (Constants.FileAccessException e) {
                // Disable cache
                if (ProxyHolder.debugMode) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                // From here on serveWithCache skips the local file, and downloadToCache will not
                // open a cache writer, so the next host is served straight from the network.
                useCache = false;
                onError(isPreloading(), videoUrl, e);
            } catch (CacheMismatchException e) {
                if (ProxyHolder.debugMode) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                // A stored total that disagrees with the server's total stops the loop without
                // trying other hosts.
                return false;
            } catch (Exception e) {
                // Other exceptions
                if (ProxyHolder.debugMode) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return false;
    }

    /**
     * Chooses a path by the request method, compared case-insensitively against the decoded
     * string. A match sends only a header block through sendCachedBytes; any other method serves a
     * body through serveWithCache.
     */
    private void dispatchRequest(ResponseWriter writer, HostIterator.HostEntry entry)
            throws ProxyException, IOException, Constants.FileAccessException, TaskCancelledException, CacheMismatchException {
        String method = parentLoader.requestLine.method;
        if (decrypt_string.decrypt(new int[]{65361, 25, 20, 16, 21}).equalsIgnoreCase(method)) {
            sendCachedBytes(writer, entry);
        } else {
            serveWithCache(writer, entry);
        }
    }


    /**
     * Writes only the header block, built from the stored entry or from fetched metadata. When
     * readBytesFrom returns null because execute gave no response, nothing is written and the
     * method returns normally, which handleRequests counts as success.
     */
    private void sendCachedBytes(ResponseWriter writer, HostIterator.HostEntry host)
            throws IOException, ProxyException {
        byte[] data = readBytesFrom(
                config.query(playId, parentLoader.routeRules.flag), writer, host);
        if (data == null) {
            return;
        }
        writer.writeHeaders(data, 0, data.length);
    }

    /**
     * Serves from the local file when it already holds bytes past the writer's offset, and
     * otherwise from the network. For example, a 4096-byte file at offset 1000 gives available
     * 3096 and uses downloadToFile, while a 1000-byte file at offset 1000 uses downloadToCache.
     * When useCache is false the file is not touched.
     */
    private void serveWithCache(ResponseWriter writer, HostIterator.HostEntry entry)
            throws IOException, Constants.FileAccessException, ProxyException, TaskCancelledException, CacheMismatchException {
        if (useCache) {
            File localFile = connection.getOrCreate(playId);
            long fileLength = localFile.length();

            CacheEntry cacheEntry = config.query(playId, parentLoader.routeRules.flag);
            int pos = writer.getOffset();
            long available = fileLength - pos;
            int cached = (int) available;
            // Uses -1 when no entry is recorded for playId.
            int total = cacheEntry == null ? -1 : cacheEntry.totalLength;

            if (fileLength > writer.getOffset()) {
                if (ProxyHolder.debugMode) {
                    String message = decrypt_string.decrypt(new int[]{23641, 58, 56, 58, 49, 60, 121, 49, 48, 45, 117,
                            121, 43, 60, 52, 56, 48, 55, 10, 48, 35, 60, 99, 121}) + available;
                    Log.i(decrypt_string.decrypt(new int[]{13203, 199, 210, 212, 204, 195, 193, 220, 203, 202, 204, 195,
                            225, 252, 235, 234, 199, 242, 224, 248}), message);
                }
                notifyProgress(true, cached, total, (int) fileLength, pos);

                downloadToFile(cacheEntry, localFile, writer, entry);
            } else {
                notifyProgress(false, cached, total, (int) fileLength, pos);
                downloadToCache(writer, entry);
            }
        } else {
            notifyProgress(false, 0, 0, 0, writer.getOffset());
            downloadToCache(writer, entry);
        }

    }

    /**
     * Marks this loader cancelled through the superclass, then cancels any background fill task.
     * run also calls this during cleanup.
     */
    @Override
    public void cancel() {
        super.cancel();
        cancelActiveTask();
    }

    /**
     * The body is empty, so the values computed for every call are discarded.
     */
    private void notifyProgress(boolean fromLocalCache, int cacheSize, int contentSize, int localFileLen, int startOffset) {
        // No-op hook for progress reporting.
    }


    /**
     * Streams the resource from the host, starting at the writer's offset and ending at rangeEnd.
     * Each chunk goes to the client and, when possible, the same bytes are written into the cache
     * file at the same position.
     */
    private void downloadToCache(ResponseWriter writer, HostIterator.HostEntry hostEntry)
            throws ProxyException, IOException, TaskCancelledException, CacheMismatchException {
        // Any background fill task is cancelled before this thread writes the file itself.
        cancelActiveTask();
        long start = SystemClock.elapsedRealtime();

        int startPos = writer.getOffset();

        // The range starts at the writer's offset, which only body writes advance. A retry on
        // another host therefore resumes where the last one stopped instead of resending bytes the
        // client already has.
        HttpResponse2 response = execute(hostEntry, startPos, parentLoader.routeRules.rangeEnd, "GET");

        // A null response returns silently, and handleRequests treats that as success.
        if (response == null) {
            return;
        }

        Constants cacheWriter = null;
        int writeBytes = 0;
        try {
            // A non-null message means the response was rejected. It becomes a RequestException,
            // which makes handleRequests block this host.
            String msg = ProxyUtils.validateResponse(response, false, true);
            String label = decrypt_string.decrypt(new int[]{27943, 11, 7, 85, 70, 80, 108, 66, 94, 29, 7});
            if (msg != null) {
                String errMessage = msg + label + videoUrl
                        + decrypt_string.decrypt(new int[]{21438, 146, 158, 203, 204, 210, 132, 158}) + hostEntry;
                throw new RequestException(errMessage);
            }
            // This lookup uses getStatus() as the second key, where other lookups use
            // routeRules.flag.
            CacheEntry cacheEntry = config.query(playId, getStatus());
            int totalCacheSize = ProxyUtils.getTotalLength(response);

            String TAG = decrypt_string.decrypt(new int[]{6342, 146, 135, 129, 153, 150, 148, 137, 158, 159, 153,
                    150, 180, 169, 190, 191, 146, 167, 181, 173});
            // If the recorded total disagrees with the server's total, the method aborts with
            // CacheMismatchException. For example, a stored 2000 against a reported 2500 ends the
            // request with no further hosts tried.
            if (cacheEntry != null && cacheEntry.totalLength != totalCacheSize) {
                if (ProxyHolder.debugMode) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{44681, 202, 230, 231, 253, 236, 231, 253, 164, 197,
                            236, 231, 238, 253, 225, 169, 231, 230, 253, 169, 228, 232, 253, 234, 225, 165, 169,
                            230, 229, 237, 179, 169}) + cacheEntry.totalLength
                            + decrypt_string.decrypt(new int[]{35752, 132, 136}) + totalCacheSize
                            + decrypt_string.decrypt(new int[]{15346, 222, 210, 153, 151, 139, 200, 210}) + playId);
                }
                String errMessage = decrypt_string.decrypt(new int[]{38599, 132, 168, 169, 179, 162, 169, 179, 234, 139,
                        162, 169, 160, 179, 175, 231, 169, 168, 179, 231, 170, 166, 179, 164, 175, 235, 231, 168,
                        171, 163, 231, 171, 162, 169, 160, 179, 175, 253, 231}) + cacheEntry.totalLength
                        + decrypt_string.decrypt(new int[]{54675, 191, 179, 253, 246, 228, 179, 255, 246, 253,
                        244, 231, 251, 169, 179}) + totalCacheSize + label + videoUrl
                        + decrypt_string.decrypt(new int[]{12243, 255, 243, 176, 166, 161, 161, 182, 189, 167,
                        134, 161, 191, 233, 243}) + hostEntry
                        + decrypt_string.decrypt(new int[]{4817, 253, 241, 161, 163, 180, 167, 184, 190, 164, 162,
                        152, 191, 183, 190, 235, 241}) + cacheEntry.extra;
                throw new CacheMismatchException(errMessage);
            }
            // Headers go out once per writer. A retry after the first attempt has sent headers
            // continues with body bytes only.
            if (!writer.isHeadersSent()) {
                String headerText = ProxyUtils.formatRequestLog(response, startPos, parentLoader.requestLine.protocol);
                checkNotCancelled();

                byte[] data = headerText.getBytes(ProxyUtils.CHARSET);
                writer.writeHeaders(data, 0, data.length);
            }

            checkNotCancelled();
            File localFile = connection.getOrCreate(playId);
            boolean cacheEnabled = this.useCache;
            String offsetLabel = decrypt_string.decrypt(new int[]{19106, 142, 130, 196, 208, 205, 207, 152, 130});
            // Caching happens only when the file reaches at least the offset, so writing at the
            // offset extends the file without a hole. For example, a 3000-byte file at offset 5000
            // would leave bytes 3000 to 4999 empty, so that case streams without caching.
            if (cacheEnabled && localFile != null && localFile.length() >= writer.getOffset()) {
                // Stores the entry from the response's headers before any body bytes are written
                // to the file.
                ProxyUtils.getOrCacheEntry(response, config, playId, parentLoader.routeRules.flag);

                String mode = decrypt_string.decrypt(new int[]{56027, 169, 172, 191});
                try {
                    cacheWriter = new Constants(localFile, mode);
                    // Seeking to the offset keeps each file byte at its position in the resource.
                    cacheWriter.seek(writer.getOffset());

                } catch (Constants.FileAccessException e) {
                    e.printStackTrace();
                    // If the file cannot be opened, the response is still streamed, just without
                    // caching.
                    cacheWriter = null;
                }
                if (ProxyHolder.debugMode) {
                    String logMessage = decrypt_string.decrypt(new int[]{4192, 3, 1, 14, 64, 23, 18, 9, 20, 5, 64,
                            20, 15, 64, 3, 1, 3, 8, 5, 64, 6, 9, 12, 5, 64, 9, 14, 64, 14, 5, 20, 23, 15,
                            18, 11, 64, 20, 1, 19, 11, 76, 64, 3, 1, 3, 8, 5, 64, 6, 9, 12, 5, 64, 19, 9,
                            26, 5, 90, 64}) + localFile.length() + offsetLabel + writer.getOffset();
                    Log.i(TAG, logMessage);
                }
            } else {
                if (ProxyHolder.debugMode) {
                    Log.w(TAG, decrypt_string.decrypt(new int[]{60749, 46, 44, 35, 106, 57, 109,
                            58, 63, 36, 57, 40, 109, 57, 34, 109, 46, 44, 46, 37, 40, 109, 43, 36,
                            33, 40, 109, 36, 35, 109, 35, 40, 57, 58, 34, 63, 38, 109, 57, 44, 62,
                            38, 97, 109, 46, 44, 46, 37, 40, 109, 43, 36, 33, 40, 109, 62, 36, 55,
                            40, 119, 109}) + localFile.length() + offsetLabel + writer.getOffset());
                }
            }
            CacheEntry currentEntry = config.query(playId, getStatus());
            // This total is only passed to updateProgress; it is 0 when no entry exists.
            int cachedSize = currentEntry == null ? 0 : currentEntry.totalLength;
            byte[] data = new byte[8192];
            int readBytes;
            InputStream inputStream = response.getBody();
            // Reads until the stream returns -1. A zero-length read writes nothing but still
            // passes both cancellation checks.
            while ((readBytes = inputStream.read(data)) >= 0) {
                checkNotCancelled();

                if (readBytes > 0) {
                    // The client write comes first. If it fails, ProxyException leaves the loop
                    // before that chunk reaches the cache file.
                    writer.writeBody(data, 0, readBytes);
                    writeBytes += readBytes;

                    if (cacheWriter != null) {
                        try {
                            cacheWriter.write(data, 0, readBytes);
                        } catch (Throwable tr) {
                            // Stop caching but keep serving the client
                            cacheWriter.close();
                            if (ProxyHolder.debugMode) {
                                Log.e(TAG, decrypt_string.decrypt(new int[]{46934, 55, 38, 38, 51, 56,
                                        50, 118, 34, 57, 118, 53, 55, 53, 62, 51, 118, 48, 63, 58, 51,
                                        118, 51, 36, 36, 57, 36, 118, 63, 56, 118, 56, 51, 34, 33, 57,
                                        36, 61, 118, 34, 55, 37, 61, 119, 119, 119, 118})
                                        + Log.getStackTraceString(tr));
                            }
                            // Nulling the writer stops caching of later chunks and keeps the
                            // finally block from closing it a second time.
                            cacheWriter = null;
                        }
                    }

                    updateProgress(cachedSize, writer.getOffset());
                }
                checkNotCancelled();
            }

            if (ProxyHolder.debugMode) {
                Log.i(TAG, decrypt_string.decrypt(new int[]{39299, 241, 230, 226,
                        231, 163, 229, 241, 236, 238, 163, 237, 230, 247, 163, 224,
                        236, 238, 243, 239, 230, 247, 230, 162}));
            }
            // Only reached after the whole stream was relayed; any exception skips markFinished.
            markFinished();
        } finally {
            // Runs on success and failure alike. It closes the body and the file, adds the bytes
            // sent to the client into stateCounter, and adds the elapsed milliseconds into
            // totalBytes.
            ProxyUtils.closeQuietly(response.getBody());
            if (cacheWriter != null) {
                cacheWriter.close();
            }

            stateCounter.addAndGet(writeBytes);
            totalBytes.addAndGet(SystemClock.elapsedRealtime() - start);
        }
    }


    /**
     * Serves the body from the local file. It first sends headers, then makes sure an entry with a
     * totalLength exists. If the file is shorter than that total, it starts a background fill,
     * then reads the file from the offset, waiting whenever the reader catches up with the written
     * data.
     */
    private void downloadToFile(CacheEntry cacheEntry, File localFile, ResponseWriter writer, HostIterator.HostEntry hostEntry)
            throws IOException, ProxyException, Constants.FileAccessException, TaskCancelledException, CacheMismatchException {
        if (!writer.isHeadersSent()) {
            byte[] data = readBytesFrom(cacheEntry, writer, hostEntry);
            checkNotCancelled();
            if (data == null) {
                return;
            }
            writer.writeHeaders(data, 0, data.length);
        }

        // A missing entry is queried again. On a second miss, readBytesFrom(null, ...) fetches
        // metadata and stores an entry through getOrCacheEntry; its return value is dropped
        // because headers were already handled. A third miss raises RequestException.
        if (cacheEntry == null) {
            cacheEntry = config.query(playId, parentLoader.routeRules.flag);

            if (cacheEntry == null) {
                if (ProxyHolder.debugMode) {
                    Log.e(decrypt_string.decrypt(new int[]{12422, 210, 199, 193, 217, 214, 212, 201, 222, 223, 217,
                            214, 244, 233, 254, 255, 210, 231, 245, 237}),
                            decrypt_string.decrypt(new int[]{47581, 187, 188, 180, 177, 184, 185, 253, 169, 178,
                            253, 186, 184, 169, 253, 171, 180, 185, 184, 178, 253, 181, 184, 188, 185, 184, 175,
                            253, 180, 179, 187, 178, 253, 187, 175, 178, 176, 253, 185, 191}));
                }

                readBytesFrom(null, writer, hostEntry);

                cacheEntry = config.query(playId, parentLoader.routeRules.flag);
                if (cacheEntry == null) {
                    String errMessage = decrypt_string.decrypt(new int[]{7940, 98, 101, 109, 104, 97, 96, 36, 112, 107,
                            36, 99, 97, 112, 36, 108, 97, 101, 96, 97, 118, 40, 36, 118, 101, 115, 79, 97, 125, 62, 36})
                            + videoUrl + decrypt_string.decrypt(new int[]{14754, 142, 130, 215, 208, 206, 152, 130})
                            + hostEntry;
                    throw new RequestException(errMessage);
                }
            }
        }

        long fileLength = localFile.length();

        PriorityFutureTask future = null;

        // A fill task is started only when the file is short and no live task exists; a task that
        // is still running is reused.
        if (fileLength < cacheEntry.totalLength) {
            AbstractVideoLoader loadTask = activeTask;
            boolean isTaskInvalid = loadTask == null || loadTask.isCancelled() || loadTask.isDone();
            if (isTaskInvalid) {
                // Fill the rest of the file in the background while serving from it
                DownloadTask2 downloadTask = activeTask = new DownloadTask2.Builder()
                        .setNetworkClient(connection)
                        .setCacheConfig(config).setUrl(videoUrl).setFileName(playId).setRequest(new HostIterator(hostEntry.host))
                        .setInterceptors(headers).setCallback(parentLoader).setListener(new DownloadTask2.DownloadListener2() {
                            @Override
                            public void onTaskFinished(DownloadTask2 asyncTask) {
                                // Adds the fill task's counters into this loader's. notifyAll then
                                // wakes the read loop waiting on the same lock, so it reads again
                                // without waiting out its full timeout.
                                stateCounter.addAndGet(asyncTask.stateCounter.get());
                                totalBytes.addAndGet(asyncTask.totalBytes.get());

                                synchronized (asyncTask.lock) {
                                    asyncTask.lock.notifyAll();
                                }
                                // Once the fill task is done, the dispatcher's current URL is
                                // cleared.
                                if (asyncTask.isDone()) {
                                    cacheManager.setCurrentUrl(isPreloading(), null);
                                }
                            }

                        }).build();
                // Wrapping the task in a future lets the finally block below wait for it with get.
                future = new PriorityFutureTask<>(downloadTask, null, 10, 1);
                String threadName = decrypt_string.decrypt(new int[]{23294, 142, 140, 145, 157, 155, 141, 141, 189, 159,
                        157, 150, 155, 176, 155, 138, 169, 145, 140, 149, 189, 145, 144, 157, 139, 140, 140, 155, 144,
                        138});
                PriorityFutureTask runTask = future;
                TaskExecutor.execute(new NamedRunnable(threadName) {
                    @Override
                    public void run() {
                        runTask.run();
                    }
                });

                if (ProxyHolder.debugMode) {
                    Log.e(decrypt_string.decrypt(new int[]{31256, 76, 89, 95, 71, 72, 74, 87, 64, 65, 71, 72, 106,
                            119, 96, 97, 76, 121, 107, 115}),
                            decrypt_string.decrypt(new int[]{61197, 107, 100, 127, 104, 45, 105, 98, 122, 99, 97,
                            98, 108, 105, 45, 100, 99, 45, 125, 127, 98, 110, 104, 126, 126, 45, 110, 108, 110, 101,
                            104, 45, 121, 108, 126, 102}));
                }
            }
        }

        byte[] data = new byte[8192];
        String mode = decrypt_string.decrypt(new int[]{8049, 3});
        Constants cacheWriter = null;
        int byteRead;
        try {
            // The same object serves for reading here. It is opened with the decoded mode and
            // positioned at the writer's offset.
            cacheWriter = new Constants(localFile, mode);
            cacheWriter.seek(writer.getOffset());

            // A positive rangeEnd caps the end. For example, a total of 10000 with rangeEnd 4000
            // gives 4000, and rangeEnd 0 gives 10000.
            int contentSize = parentLoader.routeRules.rangeEnd > 0
                    ? Math.min(cacheEntry.totalLength, parentLoader.routeRules.rangeEnd) : cacheEntry.totalLength;

            while (writer.getOffset() < contentSize) {
                checkNotCancelled();

                // A read of zero or less means the reader has reached the end of what has been
                // written. Errors recorded by the fill task are rethrown first, so a mismatch or
                // file-access failure reaches handleRequests.
                if ((byteRead = cacheWriter.read(data)) <= 0) {
                    DownloadTask2 subTask = activeTask;
                    if (subTask != null) {
                        CacheMismatchException ty = subTask.getMismatchError();
                        if (ty != null) {
                            throw ty;
                        }
                        Constants.FileAccessException cce = subTask.getFileError();
                        if (cce != null) {
                            throw cce;
                        }
                    }

                    // With no task, or a task that is cancelled or done while the file is still
                    // short, no more bytes will be written, so the request fails with
                    // RequestException.
                    boolean isTaskInvalid = subTask == null || subTask.isCancelled() || subTask.isDone();

                    if (isTaskInvalid) {
                        if (ProxyHolder.debugMode) {
                            Log.e(decrypt_string.decrypt(new int[]{423, 243, 230, 224, 248, 247, 245, 232,
                                    255, 254, 248, 247, 213, 200, 223, 222, 243, 198, 212, 204}),
                                    decrypt_string.decrypt(new int[]{52855, 19, 24, 0, 25, 27, 24, 22, 19, 87,
                                    3, 22, 4, 28, 87, 31, 22, 4, 87, 17, 30, 25, 30, 4, 31, 18, 19, 86, 86, 86}));
                        }
                        String errMessage = decrypt_string.decrypt(new int[]{388, 237, 232, 232, 225, 227, 229, 232,
                                164, 247, 240, 229, 240, 225, 164, 224, 235, 243, 234, 232, 235, 229, 224, 164, 240,
                                229, 247, 239, 164, 236, 229, 247, 164, 226, 237, 234, 237, 247, 236, 225, 224, 168,
                                164, 246, 229, 243, 207, 225, 253, 190, 164}) + videoUrl
                                + decrypt_string.decrypt(new int[]{15858, 222, 210, 135, 128, 158, 200, 210})
                                + hostEntry;
                        throw new RequestException(errMessage);
                    } else {
                        checkNotCancelled();

                        // Wait for the background download to write more data
                        synchronized (subTask.lock) {
                            try {
                                // Waits up to 1000 ms or until onTaskFinished calls notifyAll,
                                // then the loop tries the read again. An interrupt is printed and
                                // the loop continues.
                                subTask.lock.wait(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // writeBody advances the offset that the loop condition compares with
                    // contentSize; the file position moves with each read.
                    writer.writeBody(data, 0, byteRead);
                }
                checkNotCancelled();
            }
            if (ProxyHolder.debugMode) {
                Log.i(decrypt_string.decrypt(new int[]{59682, 118, 99, 101, 125, 114, 112, 109, 122, 123,
                        125, 114, 80, 77, 90, 91, 118, 67, 81, 73}),
                        decrypt_string.decrypt(new int[]{42531, 81, 70, 66, 71, 3, 64, 66, 64, 75, 70, 3,
                        69, 74, 79, 70, 3, 64, 76, 78, 83, 79, 70, 87, 70, 25, 3}) + writer.getOffset()
                        + decrypt_string.decrypt(new int[]{6810, 182, 186}) + contentSize);
            }
            markFinished();
        } finally {
            if (cacheWriter != null) {
                cacheWriter.close();
            }

            // Blocks until the background future completes, on both success and failure. Anything
            // thrown by get is printed and swallowed.
            if (future != null) {
                try {
                    future.get();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Produces header bytes for the writer's offset. They come from the given entry when one
     * exists. Otherwise they come from metadata fetched from the host with the decoded method and
     * range 0 to -1, storing the resulting entry. It returns null when execute gives no response.
     */
    private byte[] readBytesFrom(CacheEntry cacheEntry, ResponseWriter writer, HostIterator.HostEntry hostEntry)
            throws IOException {
        String TAG = decrypt_string.decrypt(new int[]{10537, 125, 104, 110, 118, 121, 123, 102, 113, 112, 118, 121,
                91, 70, 81, 80, 125, 72, 90, 66});
        if (cacheEntry != null) {
            if (ProxyHolder.debugMode) {
                Log.i(TAG, decrypt_string.decrypt(new int[]{34052, 99, 97, 112, 36, 108, 97, 101, 96, 97, 118, 36, 98,
                        118, 107, 105, 36, 96, 102}));
            }
            // Passing the current offset makes the header block describe the bytes from that
            // position onward.
            return ProxyUtils.buildCacheEntryInfo(cacheEntry, writer.getOffset())
                    .getBytes(ProxyUtils.CHARSET);
        }

        HttpResponse2 response = execute(hostEntry, 0, -1,
                decrypt_string.decrypt(new int[]{46952, 32, 45, 41, 44}));
        if (response == null) {
            return null;
        }

        try {
            String msg = ProxyUtils.validateResponse(
                    response, false, false);
            if (msg != null) {
                String errMessage = msg + decrypt_string.decrypt(new int[]{49369, 245, 249, 171, 184, 174, 146, 188,
                        160, 227, 249}) + videoUrl
                        + decrypt_string.decrypt(new int[]{54205, 145, 157, 200, 207, 209, 135, 157}) + hostEntry;
                // A rejected response becomes a RequestException, so handleRequests blocks this
                // host.
                throw new RequestException(errMessage);
            }
            cacheEntry = ProxyUtils.getOrCacheEntry(response, config, playId, parentLoader.routeRules.flag);
            if (ProxyHolder.debugMode) {
                String logMessage = decrypt_string.decrypt(new int[]{16959, 88, 90, 75, 31, 87, 90, 94, 91, 90, 77, 31,
                        89, 77, 80, 82, 31, 81, 90, 75, 72, 80, 77, 84});
                Log.w(TAG, logMessage);
            }

            return ProxyUtils.buildCacheEntryInfo(cacheEntry, writer.getOffset())
                    .getBytes(ProxyUtils.CHARSET);
        } finally {
            // Only header metadata is used, so the body is closed unread.
            ProxyUtils.closeQuietly(response.getBody());
        }
    }

    /**
     * onStart fires after setup succeeds and onEnd after cleanup; both run on the thread that runs
     * run.
     */
    public interface Listener {
        void onStart(SocketProxyTask task);

        void onEnd(SocketProxyTask task);
    }

    /**
     * Builder for the task. config has no setter here; it is a package-visible field passed as is
     * to the superclass.
     */
    public final static class Builder {

        BaseCache config;
        PageCache cacheConfig;
        Socket socket;
        Listener listener;

        Builder() {
        }

        /**
         * Rejects null at once, so build never sees a missing cache config.
         */
        Builder setCacheConfig(
                PageCache pageCache) {
            if (pageCache == null) {
                String errMessage = decrypt_string.decrypt(new int[]{24778, 174, 168, 234, 247, 247, 234, 164, 191,
                        166, 166});
                throw new IllegalArgumentException(errMessage);
            }

            this.cacheConfig = pageCache;
            return this;
        }

        Builder setSocket(Socket socket) {
            if (socket == null) {
                String errMessage = decrypt_string.decrypt(new int[]{28102, 181, 169, 165, 173, 163, 178, 230, 251,
                        251, 230, 168, 179, 170, 170});
                throw new IllegalArgumentException(errMessage);
            }
            this.socket = socket;

            return this;
        }

        Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Checks both required values again and throws IllegalArgumentException with no message if
         * either is missing.
         */
        SocketProxyTask build() {
            if (cacheConfig == null || socket == null) {
                throw new IllegalArgumentException();
            }

            return new SocketProxyTask(this);
        }
    }

    /**
     * Wraps the socket output. The offset advances only on body writes, and headers are written at
     * most once.
     */
    public static class ResponseWriter {

        private final OutputStream output;
        private boolean headersSent;
        private int offset;

        ResponseWriter(OutputStream output, int offset) {
            this.output = output;
            this.offset = offset;
        }

        boolean isHeadersSent() {
            return headersSent;
        }

        /**
         * Offset grows only after a successful write. An IO failure is wrapped in ProxyException,
         * which handleRequests treats as final, with no retry.
         */
        void writeBody(byte[] data, int off, int len) throws ProxyException {
            try {
                output.write(data, off, len);
                offset += len;
            } catch (IOException e) {
                throw new ProxyException(e);
            }
        }

        /**
         * Later calls are silently ignored, and header bytes never advance the offset.
         */
        void writeHeaders(byte[] data, int off, int len) throws ProxyException {
            if (!headersSent) {
                try {
                    output.write(data, off, len);
                    headersSent = true;
                } catch (IOException e) {
                    throw new ProxyException(e);
                }
            }
        }

        int getOffset() {
            return offset;
        }

    }
}
