/*
 * Fetches a URL with a GET request and returns its body as raw bytes inside a DownloadResponse,
 * either through a callback with enqueue or by blocking with execute. Both paths add one fixed
 * header, build the request with the base class headers and the request id as tag, copy the
 * response headers into a map, and read the body with readBody. When the body ends early, the
 * result becomes a failed response with a fixed message. The body stream is closed in a finally
 * block on both paths.
 */
package com.bytedance.sdk.component.download.cache;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.net.request.Call2;
import com.bytedance.sdk.component.net.request.Callback;
import com.bytedance.sdk.component.net.request.ClientConfig;
import com.bytedance.sdk.component.net.request.Headers;
import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.Request2;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.diagnostics.Logger2;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DownloadRequest extends BaseRequest {

    public DownloadRequest(ClientConfig config) {
        super(config);
    }

    /**
     * Reads exactly contentLength bytes. A negative (unknown) length reads until the stream ends.
     * A length above Integer.MAX_VALUE - 8 throws. If the stream ends early, the result is null.
     * Example: for 20000 the reads are 8192, 8192 and 3616, and remaining reaches 0. If the stream
     * stops at 15000, the result is null. A length of 0 returns an empty array without reading.
     */
    private static byte[] readBody(InputStream in, long contentLength) throws IOException {
        // Rejects a declared length that could not fit in a single byte array before any bytes are
        // read.
        if (contentLength > Integer.MAX_VALUE - 8) {
            throw new IOException("Invalid content length: " + contentLength);
        }
        byte[] buffer = new byte[8192];
        // Initial capacity is min(length, 8192), or 8192 when the length is unknown, so small
        // bodies do not allocate a full 8 KB and larger ones grow as they are written.
        ByteArrayOutputStream out = new ByteArrayOutputStream(contentLength < 0 ? buffer.length : (int) Math.min(contentLength, buffer.length));
        if (contentLength < 0) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
        long remaining = contentLength;
        int count;
        // Each read asks for no more than what remains, so the stream is never read past the
        // declared length even if more bytes follow.
        while (remaining > 0
                && (count = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
            out.write(buffer, 0, count);
            remaining -= count;
        }
        // remaining can still be above 0 here only when read returned -1 before the declared
        // length was reached.
        return remaining == 0 ? out.toByteArray() : null;
    }

    /**
     * Starts the call asynchronously through config; results and read errors arrive later through
     * the callback, while exceptions thrown while building or enqueueing are only printed.
     */
    public void enqueue(final DownloadCallback callback) {
        try {
            Request2.Builder builder = new Request2.Builder();
            builder.tag(getRequestId());
            // The fixed header goes into the shared header map, so it stays on this request;
            // because the map is keyed by name, calling enqueue again just overwrites it.
            addHeader(decrypt_string.decrypt(new int[]{55248, 130, 177, 190, 183, 181}), decrypt_string.decrypt(new int[]{41879, 245, 238, 227, 242, 228, 170, 167, 186}));
            // A null or empty URL skips the network call and reports a failure through the
            // callback instead.
            if (!TextUtils.isEmpty(url)) {
                builder.url(url);
                applyHeaders(builder);
                Request2 request = builder
                        .get()
                        .build();
                config.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call2 call, IOException e) {
                        if (callback != null) {
                            callback.onFailure(DownloadRequest.this, e);
                        }
                    }

                    @Override
                    public void onResponse(Call2 call, HttpResponse2 httpResponse) throws IOException {

                        // With no callback, the response is ignored entirely.
                        if (callback != null) {
                            Map<String, String> headerMap = new HashMap<>();
                            if (httpResponse != null) {
                                boolean isSuccess = httpResponse.isSuccessful();
                                int code = httpResponse.code();
                                String message = httpResponse.message();
                                long startTime = httpResponse.sentRequestMillis();
                                long completeTime = httpResponse.receivedResponseMillis();
                                // Built before the body is read, with a null payload and the same
                                // headerMap object, so the headers copied in below still show up
                                // in this response.
                                DownloadResponse d = new DownloadResponse(isSuccess,
                                        code,
                                        message,
                                        headerMap,
                                        null,
                                        startTime,
                                        completeTime);
                                // 开始解析
                                if (httpResponse.isSuccessful()) {
                                    InputStream in = null;
                                    try {
                                        Headers responseHeaders = httpResponse.headers();
                                        if (responseHeaders != null) {
                                            // A header name that repeats appears at several
                                            // indexes, and the HashMap keeps only the last value
                                            // for each name.
                                            for (int i = 0; i < responseHeaders.size(); i++) {
                                                String name = responseHeaders.name(i);
                                                String value = responseHeaders.value(i);
                                                headerMap.put(name, value);
                                            }
                                        }
                                        // 获取资源大小
                                        long contentLength = httpResponse.body().contentLength();
                                        in = httpResponse.body().byteStream();
                                        // 定义最终返回的结果字节数组
                                        byte[] responseContentByte = readBody(in, contentLength);
                                        if (responseContentByte != null) {
                                            d.setBytes(responseContentByte);
                                        } else {
                                            // A short body replaces the response with a failed one
                                            // that keeps the status code and timings but carries a
                                            // fixed message instead of the server's.
                                            d = new DownloadResponse(
                                                    false,
                                                    httpResponse.code(),
                                                    decrypt_string.decrypt(new int[]{11770, 184, 131, 142, 159, 218, 149, 138, 142, 218, 156, 155, 147, 150}),

                                                    headerMap,
                                                    null,
                                                    httpResponse.sentRequestMillis(),
                                                    httpResponse.receivedResponseMillis()
                                            );
                                        }
                                        callback.onResponse(DownloadRequest.this, d);
                                    } catch (Throwable e) {
                                        // Any error here, including readBody's length check and
                                        // exceptions thrown by callback.onResponse itself, reaches
                                        // the callback as a new IOException that keeps only the
                                        // original message.
                                        Logger2.verbose(decrypt_string.decrypt(new int[]{5321, 140, 187, 187, 166, 187, 233, 166, 170, 170, 188, 187, 172, 173, 233, 190, 161, 172, 167, 233, 143, 160, 165, 172, 155, 172, 184, 188, 172, 186, 189, 231, 185, 168, 187, 186, 172, 129, 189, 189, 185, 155, 172, 186, 185, 166, 167, 186, 172}));
                                        e.printStackTrace();

                                        callback.onFailure(DownloadRequest.this, new IOException(e.getMessage()));
                                    } finally {
                                        // Closes the body stream whether reading succeeded or
                                        // failed, after the callback has already returned; an
                                        // error while closing is only logged.
                                        if (in != null) {
                                            try {
                                                in.close();
                                            } catch (Throwable e1) {
                                                Logger2.verbose(decrypt_string.decrypt(new int[]{42967, 146, 165, 165, 184, 165, 247, 184, 180, 180, 162, 165, 178, 179, 247, 160, 191, 178, 185, 247, 180, 182, 187, 187, 190, 185, 176, 247, 158, 185, 167, 162, 163, 132, 163, 165, 178, 182, 186, 249, 180, 187, 184, 164, 178}));

                                            }
                                        }
                                    }
                                } else {
                                    // An unsuccessful status is passed on with an empty header map
                                    // and no bytes, because headerMap is filled only on the
                                    // success path.
                                    callback.onResponse(DownloadRequest.this, d);
                                }
                            }
                        }
                    }

                });
            } else {
                callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{63477, 160, 135, 153, 213, 156, 134, 213, 176, 152, 133, 129, 140})));
            }
        } catch (Throwable e) {
            // Exceptions thrown while building or enqueueing the request end here and are only
            // printed, so the callback is not told.
            e.printStackTrace();
        }
    }

    /**
     * Blocking counterpart of enqueue. It returns null, not a failure response, for an empty URL,
     * a null response, an unsuccessful status or any thrown error. Only a body that ends early
     * yields a non-null response marked as failed.
     */
    @Override
    public DownloadResponse execute() {
        InputStream in = null;
        try {
            Request2.Builder builder = new Request2.Builder();
            builder.tag(getRequestId());
            // The same fixed header as in enqueue, added to the shared map before the request is
            // built.
            addHeader(decrypt_string.decrypt(new int[]{62524, 110, 93, 82, 91, 89}), decrypt_string.decrypt(new int[]{40780, 46, 53, 56, 41, 63, 113, 124, 97}));
            if (!TextUtils.isEmpty(url)) {
                builder.url(url);
                applyHeaders(builder);
                Request2 request = builder
                        .get()
                        .build();

                // Blocks the calling thread until the response arrives or the call throws.
                HttpResponse2 httpResponse = config.newCall(request).execute();
                if (httpResponse != null) {
                    if (httpResponse.isSuccessful()) {
                        Map<String, String> headerMap = new HashMap<>();
                        Headers responseHeaders = httpResponse.headers();
                        if (responseHeaders != null) {
                            for (int i = 0; i < responseHeaders.size(); i++) {
                                String name = responseHeaders.name(i);
                                String value = responseHeaders.value(i);
                                headerMap.put(name, value);
                            }
                        }
                        long contentLength = httpResponse.body().contentLength();
                        in = httpResponse.body().byteStream();
                        byte[] responseContentByte = readBody(in, contentLength);
                        if (responseContentByte != null) {
                            // isSuccessful is already known to be true here, so the response is
                            // always marked successful.
                            DownloadResponse d = new DownloadResponse(httpResponse.isSuccessful(),
                                    httpResponse.code(),
                                    httpResponse.message(),
                                    headerMap,
                                    null,
                                    httpResponse.sentRequestMillis(),
                                    httpResponse.receivedResponseMillis()
                            );
                            d.setBytes(responseContentByte);

                            return d;
                        } else {
                            return new DownloadResponse(
                                    false,
                                    httpResponse.code(),
                                    decrypt_string.decrypt(new int[]{6881, 163, 152, 149, 132, 193, 142, 145, 149, 193, 135, 128, 136, 141}),

                                    headerMap,
                                    null,
                                    httpResponse.sentRequestMillis(),
                                    httpResponse.receivedResponseMillis()
                            );
                        }
                    } else {
                        // An unsuccessful status returns null, so callers of execute cannot see
                        // the code or message on this path.
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                // Logs a fixed tag and message and returns null without making any call.
                Log.e(decrypt_string.decrypt(new int[]{64256, 66, 121, 116, 101, 68, 111, 119, 110, 108, 111, 97, 100, 69, 120, 101, 99, 117, 116, 111, 114}), decrypt_string.decrypt(new int[]{63224, 157, 128, 157, 155, 141, 140, 157, 194, 216, 173, 138, 148, 216, 145, 139, 216, 189, 149, 136, 140, 129}));
                return null;
            }
        } catch (Throwable e) {
            // Any failure, including readBody's length check or a read error, is logged and
            // printed, and the method returns null.
            Logger2.verbose(decrypt_string.decrypt(new int[]{14933, 16, 39, 39, 58, 39, 117, 58, 54, 54, 32, 39, 48, 49, 117, 34, 61, 48, 59, 117, 19, 60, 57, 48, 7, 48, 36, 32, 48, 38, 33, 123, 37, 52, 39, 38, 48, 29, 33, 33, 37, 7, 48, 38, 37, 58, 59, 38, 48}));
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the return value above has been built, so the stream is closed only after
            // its bytes have been copied.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e1) {
                    Logger2.verbose(decrypt_string.decrypt(new int[]{63546, 127, 72, 72, 85, 72, 26, 85, 89, 89, 79, 72, 95, 94, 26, 77, 82, 95, 84, 26, 89, 91, 86, 86, 83, 84, 93, 26, 115, 84, 74, 79, 78, 105, 78, 72, 95, 91, 87, 20, 89, 86, 85, 73, 95}));

                }
            }
        }
    }
}
