/*
 * Sends a HEAD request for a URL through the OkHttp client held by Downloader2 and exposes the
 * response through the HttpResponse2 interface. Callers can then read the status code and headers
 * without touching OkHttp types. The client is fetched on every call. The request runs
 * synchronously on the calling thread. The returned wrapper keeps both the Response and the Call,
 * so cancel can later abort the call. A missing client or a null response becomes an IOException.
 */
package com.ss.android.socialbase.downloader.impls;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.ResourceKey;
import com.ss.android.socialbase.downloader.network.HttpConnectionFactory;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.cache.DebugFlags;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpConnectionFactory implements HttpConnectionFactory {
    @Override
    public HttpResponse2 createConnection(String str, List<ResourceKey> list) throws IOException {
        OkHttpClient okHttpClient = Downloader2.getOkHttpClient();
        if (okHttpClient != null) {
            // Only a HEAD request is built, so the wrapper exposes just the status code and
            // headers and never a body.
            final Request.Builder requestBuilder = new Request.Builder().url(str).head();
            // A null or empty list sends no extra headers. Each value goes through
            // encodeHeaderValue first.
            if (list != null && list.size() > 0) {
                for (ResourceKey httpHeader : list) {
                    // Each ResourceKey acts as a header pair: getUrl supplies the header name and
                    // getName supplies the value.
                    requestBuilder.addHeader(httpHeader.getUrl(), DownloadUtils.encodeHeaderValue(httpHeader.getName()));
                }
            }
            final Call call = okHttpClient.newCall(requestBuilder.build());
            // execute blocks until a response arrives and throws IOException on a network failure,
            // which propagates to the caller unchanged.
            final Response response = call.execute();
            if (response != null) {
                // With debug flag 2097152 on, the response is closed before the wrapper is
                // returned. The code and headers read later come from the Response object already
                // received.
                if (DebugFlags.isEnabled(2097152)) {
                    response.close();
                }
                return new HttpResponse2() {
                    @Override
                    public int getResponseCode() throws IOException {
                        return response.code();
                    }

                    @Override
                    public String getResponseHeader(String str2) {
                        return response.header(str2);
                    }

                    @Override
                    public void cancel() {
                        // Skipping a call that is already cancelled means repeated cancel calls do
                        // nothing extra.
                        if (call != null && !call.isCanceled()) {
                            call.cancel();
                        }
                    }
                };
            }
            // Reached only if execute returns null, which turns into an IOException for the
            // caller.
            throw new IOException(decrypt_string.decrypt(new int[]{36353, 98, 96, 111, 38, 117, 33, 102, 100, 117, 33, 115, 100, 114, 113, 110, 111, 114, 100}));
        }
        // Thrown when Downloader2 has no OkHttp client. No other way of connecting is tried.
        throw new IOException(decrypt_string.decrypt(new int[]{61000, 43, 41, 38, 111, 60, 104, 47, 45, 60, 104, 32, 60, 60, 56, 11, 36, 33, 45, 38, 60}));
    }
}
