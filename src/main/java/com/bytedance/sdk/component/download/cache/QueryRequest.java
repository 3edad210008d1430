/*
 * Sends a GET request whose URL is rebuilt with extra query parameters and a cache policy, and
 * returns the body as a string inside a DownloadResponse. Unless rawUrl is set, the URL is parsed,
 * its scheme, host, port and path are copied into an HttpUrl builder, and its own query parameters
 * are merged into queryParams before each pair is encoded and added. enqueue reports through a
 * callback, while execute blocks and returns the response, or null on failure. Unlike
 * DownloadRequest, both paths pass on unsuccessful responses together with their body text.
 */
package com.bytedance.sdk.component.download.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.request.Call2;
import com.bytedance.sdk.component.net.request.Callback;
import com.bytedance.sdk.component.net.request.ClientConfig;
import com.bytedance.sdk.component.net.request.Headers;
import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.Request2;
import com.bytedance.sdk.component.net.request.ResponseBodyHolder;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.diagnostics.Logger2;
import com.common.decrypt_string;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;

public class QueryRequest extends BaseRequest {
    /**
     * Sets no-cache, so a cached response is not used without checking with the server;
     * plainClient sets no directives.
     */
    public static final CacheControl defaultClient = new CacheControl.Builder()
            .noCache().build();
    public static final CacheControl plainClient = new CacheControl.Builder()
            .build();
    /**
     * Used as the cache policy on every request that enqueue and execute build.
     */
    private CacheControl client = defaultClient;
    private boolean rawUrl = false;
    /**
     * Kept across calls, so parameters merged in from the URL by one call are still there for the
     * next one.
     */
    private Map<String, String> queryParams;

    public QueryRequest(ClientConfig config) {
        super(config);
        queryParams = new HashMap<>();
    }

    public void putQueryParam(String key, String value)
    {
        // A null key is logged and ignored, while a null value is accepted and later replaced with
        // a fixed constant.
        if (key == null) {
            Logger2.info(decrypt_string.decrypt(new int[]{19304, 47, 13, 28, 45, 16, 13, 11, 29, 28, 7, 26}),
                    decrypt_string.decrypt(new int[]{29409, 143, 128, 140, 132, 193, 130, 128, 143, 143, 142, 149, 193,
                            131, 132, 193, 143, 148, 141, 141, 193, 192, 192, 192}));
            return;
        }

        queryParams.put(key, value);
    }

    public void enqueue(final DownloadCallback callback) {
        try {
            Request2.Builder builder = new Request2.Builder();
            if (rawUrl) {
                builder.url(url);
            } else {
                HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
                // Only the scheme, host, port, encoded path and query are copied from the parsed URL.
                // User info and fragment do not reach the builder.
                Uri uri = Uri.parse(url);
                httpBuilder.scheme(uri.getScheme());
                httpBuilder.host(uri.getHost());
                if (uri.getPort() != -1) httpBuilder.port(uri.getPort());
                String encodedPath = uri.getEncodedPath();
                if (!TextUtils.isEmpty(encodedPath)) {
                    if (encodedPath.startsWith(decrypt_string.decrypt(new int[]{9975, 216}))) {
                        encodedPath = encodedPath.substring(1);
                    }
                    httpBuilder.encodedPath(encodedPath);
                }

                // URL parameters overwrite earlier putQueryParam entries with the same key, and
                // for a key that repeats only the first value is kept, because getQueryParameter
                // returns the first one.
                Set<String> parameterNames = uri.getQueryParameterNames();
                if (parameterNames != null && parameterNames.size() > 0) {
                    for (String key : parameterNames) {
                        queryParams.put(key, uri.getQueryParameter(key));
                    }
                }

                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    String k = entry.getKey();
                    String v = entry.getValue();

                    // Null or empty keys are skipped, so they never reach the URL.
                    if (TextUtils.isEmpty(k))
                        continue;

                    // Each kept key is encoded with URLEncoder, and its value is encoded the same
                    // way after a null value has been replaced.
                    k = URLEncoder.encode(k, decrypt_string.decrypt(new int[]{36650, 127, 126, 108, 7, 18}));
                    if (v == null) {
                        v = decrypt_string.decrypt(new int[]{48025});
                    }
                    v = URLEncoder.encode(v, decrypt_string.decrypt(new int[]{36650, 127, 126, 108, 7, 18}));
                    httpBuilder.addQueryParameter(k, v);
                }

                // A URL without a usable scheme or host makes these builder calls throw, and the
                // outer catch turns that into an onFailure call.
                builder.url(httpBuilder.build());
            }

            applyHeaders(builder);
            // The cache policy and the request id tag are set the same way on both paths.
            builder.policy(client);
            builder.tag(getRequestId());
            Request2 request = builder
                    .get()
                    .build();
            config.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call2 call, IOException e) {
                    if (callback != null) {
                        callback.onFailure(QueryRequest.this, e);
                    }
                }

                @Override
                public void onResponse(Call2 call, HttpResponse2 httpResponse) throws IOException {
                    // Every response becomes a DownloadResponse whatever its status, so callers
                    // have to check isSuccessful themselves.
                    if (callback != null) {
                        Map<String, String> headers = new HashMap<>();
                        if (httpResponse != null) {
                            Headers responseHeaders = httpResponse.headers();
                            if (responseHeaders != null) {
                                for (int i = 0; i < responseHeaders.size(); i++) {
                                    String name = responseHeaders.name(i);
                                    String value = responseHeaders.value(i);
                                    headers.put(name, value);
                                }
                            }
                            String content = null;
                            ResponseBodyHolder body = httpResponse.body();
                            // A missing body becomes a fixed string instead of null; otherwise
                            // string() reads the whole body into memory at once.
                            if (body == null)
                                content = decrypt_string.decrypt(new int[]{2080});
                            else
                                content = body.string();

                            DownloadResponse downloadResponse = new DownloadResponse(
                                    httpResponse.isSuccessful(),
                                    httpResponse.code(),
                                    httpResponse.message(),
                                    headers, content,
                                    httpResponse.sentRequestMillis(),
                                    httpResponse.receivedResponseMillis()
                            );

                            callback.onResponse(QueryRequest.this, downloadResponse);
                        }
                    }
                }

            });

        } catch (Throwable e) {
            // Errors reach the callback as an IOException that keeps only the message; the stack
            // trace is printed only when logging is enabled.
            if (Logger2.isEnabled())
                e.printStackTrace();

            if (callback != null)
                callback.onFailure(this, new IOException(e.getMessage()));
        }
    }

    /**
     * Builds the URL the same way as enqueue, but a URL build error returns null at once, and any
     * later error is printed and also gives null.
     */
    @Override
    public DownloadResponse execute() {
        try {
            Request2.Builder builder = new Request2.Builder();
            if (rawUrl) {
                builder.url(url);
            } else {
                try {
                    HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
                    Uri uri = Uri.parse(url);
                    httpBuilder.scheme(uri.getScheme());
                    httpBuilder.host(uri.getHost());
                    if (uri.getPort() != -1) httpBuilder.port(uri.getPort());
                    String encodedPath = uri.getEncodedPath();
                    if (!TextUtils.isEmpty(encodedPath)) {
                        if (encodedPath.startsWith(decrypt_string.decrypt(new int[]{27710, 17}))) {
                            encodedPath = encodedPath.substring(1);
                        }
                        httpBuilder.encodedPath(encodedPath);
                    }

                    Set<String> parameterNames = uri.getQueryParameterNames();
                    if (parameterNames != null && parameterNames.size() > 0) {
                        for (String key : parameterNames) {
                            queryParams.put(key, uri.getQueryParameter(key));
                        }
                    }

                    for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                        String k = entry.getKey();
                        String v = entry.getValue();

                        if (!TextUtils.isEmpty(k)) {
                            k = URLEncoder.encode(k, decrypt_string.decrypt(new int[]{7544, 45, 44, 62, 85, 64}));
                            if (v == null) {
                                v = decrypt_string.decrypt(new int[]{52626});
                            }
                            v = URLEncoder.encode(v, decrypt_string.decrypt(new int[]{7544, 45, 44, 62, 85, 64}));
                            httpBuilder.addQueryParameter(k, v);
                        }
                    }

                    builder.url(httpBuilder.build());
                } catch (Throwable e) {
                    e.printStackTrace();

                    return null;
                }
            }

            applyHeaders(builder);
            builder.policy(client);
            builder.tag(getRequestId());
            Request2 request = builder
                    .get()
                    .build();

            // Blocks the calling thread until the response arrives; a response with any status is
            // wrapped and returned.
            HttpResponse2 httpResponse = config.newCall(request).execute();
            if (httpResponse != null) {
                Map<String, String> headers = new HashMap<>();
                Headers responseHeaders = httpResponse.headers();
                if (responseHeaders != null) {
                    for (int i = 0; i < responseHeaders.size(); i++) {
                        String name = responseHeaders.name(i);
                        String value = responseHeaders.value(i);
                        headers.put(name, value);
                    }
                }

                String content = null;
                ResponseBodyHolder body = httpResponse.body();
                // Reads the whole body as a string, or uses a fixed constant when there is no
                // body.
                if (body != null)
                    content = body.string();
                else
                    content = decrypt_string.decrypt(new int[]{52626});

                DownloadResponse downloadResponse = new DownloadResponse(
                        httpResponse.isSuccessful(),
                        httpResponse.code(),
                        httpResponse.message(),
                        headers, content,
                        httpResponse.sentRequestMillis(),
                        httpResponse.receivedResponseMillis()
                );

                return downloadResponse;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached for a null response or for any error caught above.
        return null;
    }
}
