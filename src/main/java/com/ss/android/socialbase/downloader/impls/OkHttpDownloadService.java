/*
 * Opens HTTP connections for downloads with OkHttp and wraps each response in a download
 * connection object. Request headers come from a list of pairs. One pair with the IP key is not
 * sent as a header; it selects a client whose DNS maps the URL's host to that IP. Such clients are
 * cached per host and IP, while other requests use the shared default client. The returned object
 * gives the body stream (unwrapped from gzip when the response header calls for it), the status
 * code, headers, cancel and close.
 */
package com.ss.android.socialbase.downloader.impls;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloadService implements IDownloadHttpService {

    
    /**
 * 缓存不同域名
 */
    private final com.ss.android.socialbase.downloader.cache.BoundedCache<String, OkHttpClient> clientCache = new com.ss.android.socialbase.downloader.cache.BoundedCache<String, OkHttpClient>(4, 8);
    
    /**
     * Returns the cached client for the host/IP key, or builds one from the default builder and
     * caches it. The lock is not held while building, so two threads can build a client for the
     * same key, and the later put replaces the earlier. An empty host or IP, or any error, falls
     * back to the shared default client.
     */
    private OkHttpClient getOrCreateClient(String url, String ip) {
        try {
            final String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
                String key = host +
                        decrypt_string.decrypt(new int[]{34615, 104}) + ip;
                synchronized (clientCache) {
                    OkHttpClient cached = clientCache.get(key);
                    if (cached != null) {
                        return cached;
                    }
                }

                OkHttpClient.Builder builder = Downloader2.createDefaultOkHttpBuilder();

                // The host resolves to the given IP; any other host (a redirect) resolves normally.
                builder.dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        if (host.equals(hostname)) {
                            // getByName on an IP literal parses it without a DNS query.
                            return Collections.singletonList(InetAddress.getByName(ip));
                        }
                        return Dns.SYSTEM.lookup(hostname);
                    }
                });
                OkHttpClient client = builder.build();
                synchronized (clientCache) {
                    clientCache.put(key, client);
                }
                return client;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return Downloader2.getOkHttpClient();
    }

    @Override
    public com.ss.android.socialbase.downloader.network.HttpConnection downloadWithConnection(final int downloadId, String urlStr, List<com.ss.android.socialbase.downloader.model.ResourceKey> list) throws IOException {

        Request.Builder builder = new Request.Builder().url(urlStr);
        String ip = null;
        if (list != null && list.size() > 0) {
            // Each pair supplies the header name through getUrl and the value through getName.
            for (com.ss.android.socialbase.downloader.model.ResourceKey k : list) {
                String key = k.getUrl();
                // Only the first IP pair is used; once ip is set, later pairs with the same key
                // are added as ordinary headers.
                if (ip == null && Downloader2.IP_HEADER.equals(key)) {
                    // This entry picks a per-host client instead of being sent as a header
                    ip = k.getName();
                    continue;
                }
                String val = k.getName();
                // Values go through encodeHeaderValue before being added.
                String encoded = com.ss.android.socialbase.downloader.cache.DownloadUtils.encodeHeaderValue(val);
                builder.addHeader(key, encoded);
            }
        }
        OkHttpClient httpClient = null;
        if (!TextUtils.isEmpty(ip)) {
            httpClient = getOrCreateClient(urlStr, ip);
        } else {
            httpClient = Downloader2.getOkHttpClient();
        }
        // A missing client is reported as an IOException instead of a null result.
        if (httpClient == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{8305, 18, 16, 31, 86, 5, 81, 22, 20, 5, 81, 25, 5, 5, 1, 50, 29, 24, 20, 31, 5}));
        }
        final Request request = builder.build();

        final Call call = httpClient.newCall(request);
        // execute blocks the calling thread until the response headers arrive; the body is read
        // later through the returned stream.
        final Response response = call.execute();

        if (response == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{38183, 68, 70, 73, 0, 83, 7, 64, 66, 83, 7, 85, 66, 84, 87, 72, 73, 84, 66}));
        }
        final ResponseBody body = response.body();
        // With no body the method returns null, and the response is not closed here.
        if (body != null) {
            InputStream tmpInputStream = body.byteStream();
            {// Unwrap gzip-encoded bodies here
                String encoding = response.header(decrypt_string.decrypt(new int[]{38738, 17, 61, 60, 38, 55, 60, 38, 127, 23, 60, 49, 61, 54, 59, 60, 53}));
                // The header value is compared case-insensitively, and a stream that is already a
                // GZIPInputStream is not wrapped twice.
                if (encoding != null && decrypt_string.decrypt(new int[]{23672, 31, 2, 17, 8}).equalsIgnoreCase(encoding) && !(tmpInputStream instanceof GZIPInputStream)) {
                    tmpInputStream = new GZIPInputStream(tmpInputStream);
                }
            }
            // A final copy lets the anonymous class capture the stream.
            final InputStream inputStream = tmpInputStream;

            return new com.ss.android.socialbase.downloader.network.BaseDownloadHttpConnection() {


                @Override
                public InputStream getInputStream() throws IOException {
                    return inputStream;
                }

                @Override
                public String getEncoding() {
                    // A fixed encoding string is returned, whatever the response headers say.
                    return decrypt_string.decrypt(new int[]{38347});
                }

                @Override
                public int getResponseCode() throws IOException {
                    return response.code();
                }

                @Override
                public void cancel() {
                    // A call that is already cancelled is not cancelled again.
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                }

                @Override
                public void close() {
                    // Releases the body first, then cancels the call if it is still active. Errors
                    // are swallowed so close never throws.
                    try {
                        if (body != null) {
                            body.close();
                        }
                        if (call != null && !call.isCanceled()) {
                            call.cancel();
                        }
                    } catch (Throwable e) {
                    }
                }

                @Override
                public String getResponseHeader(String name) {
                    return response.header(name);
                }
            };
        }
        return null;
    }
}
