/*
 * Owns a background HandlerThread whose looper also runs DnsResolver work, and fetches response
 * headers for a URL on it. The static initializer loads expiry and pool-size settings, starts the
 * thread and lowers its priority. fetchHeaders posts a task that reuses a pooled HttpConnection
 * from ConnectionFactory when one exists for the URL, or else connects a new one and pools it if
 * its status is 2xx. The callback gets the captured headers, or null for an empty URL or on an
 * exception.
 */
package com.ss.android.socialbase.downloader.network.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.ResourceKey;
import com.ss.android.socialbase.downloader.network.HeadersCallback;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.util.List;
import java.util.Map;

public class HeaderFetcher {

    /**
     * Both expiry values default to 300000 ms (5 minutes); dnsExpireMs bounds
     * HttpConnection.isCacheValid.
     */
    static long cacheExpireMs;
    static long dnsExpireMs;

    private final static HandlerThread workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{24281, 157, 182, 174, 183, 181, 182, 184, 189, 188, 171, 244, 169, 171, 188, 186, 182, 183, 183, 188, 186, 173, 188, 171}));
    private static final Handler workerHandler;

    static {
        // Runs before the thread starts, so the settings and the pool size are in place before any
        // fetch task can run.
        initConfig();
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // setThreadPriority applies to the calling thread, so it is posted to run on
                    // the worker itself.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Load configuration values.
     */
    private static void initConfig() {
        DownloadSettings settings = DownloadSettings.getInstance();
        cacheExpireMs = settings.optLong(decrypt_string.decrypt(new int[]{32935, 215, 213, 194, 196, 200, 201, 201, 194, 196, 211, 248, 196, 200, 201, 201, 194, 196, 211, 206, 200, 201, 248, 200, 210, 211, 195, 198, 211, 194, 248, 211, 206, 202, 194}), 5 * 60 * 1000L);
        dnsExpireMs = settings.optLong(decrypt_string.decrypt(new int[]{21395, 227, 225, 246, 240, 252, 253, 253, 246, 240, 231, 204, 251, 246, 242, 247, 204, 250, 253, 245, 252, 204, 252, 230, 231, 247, 242, 231, 246, 204, 231, 250, 254, 246}), 5 * 60 * 1000L);

        // The pool size defaults to 3.
        ConnectionFactory.getInstance().setMaxSize(settings.optInt(decrypt_string.decrypt(new int[]{57129, 89, 91, 76, 74, 70, 71, 71, 76, 74, 93, 118, 68, 72, 81, 118, 74, 72, 74, 65, 76, 118, 90, 64, 83, 76}), 3));
    }

    /**
     * 获取Looper
     *
     * @return Looper
     */
    public static Looper getLooper() {
        return workerThread.getLooper();
    }

    public static void fetchHeaders(final String url, final HeadersCallback callback) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    if (callback != null)
                        callback.onHeaders(null);
                    return;
                }

                HttpConnection connection = null;
                try {
                    // With no DownloadInfo or existing chunks, this asks buildHeaders for the list
                    // with a null eTag and zeros.
                    List<ResourceKey> ips = getIpList(0, null, null);
                    if (ConnectionFactory.getInstance().contains(url)) {
                        connection = ConnectionFactory.getInstance().get(url, ips);
                    }
                    if (connection == null) {
                        connection = new HttpConnection(url, ips, 0);
                        connection.connect();
                        // A non-2xx connection is not pooled, but its headers are still delivered
                        // to this callback.
                        if (connection.isSuccessful()) {
                            ConnectionFactory.getInstance().put(url, connection);
                        }
                    }

                    Map<String, String> headers = connection.getHeaders();
                    if (callback != null)
                        callback.onHeaders(headers);
                } catch (Exception e) {
                    // On an exception the callback is given null.
                    e.printStackTrace();
                    if (callback != null)
                        callback.onHeaders(null);
                } finally {
                    // connection 可能为 null，此时的异常直接忽略
                    try {
                        // This runs on every path, including for a connection just pooled or taken
                        // from the pool; it cancels only the underlying response, and the copied
                        // header map stays readable.
                        connection.cancel();
                    } catch (Throwable ignored) {

                    }
                }
            }
        });
    }

    private static List<ResourceKey> getIpList(long hostId, DownloadInfo downloadInfo, List<ResourceKey> existingChunks) {
        String eTag = downloadInfo == null ? null : downloadInfo.geteTag();
        return DownloadUtils.buildHeaders(existingChunks, eTag, hostId, 0);
    }
}
