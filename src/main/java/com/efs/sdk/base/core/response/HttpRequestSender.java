/*
 * Sends signed upload requests and feeds the server's clock back into later signatures. request
 * and requestWithBody each first get a signed, URL-encoded query from RequestParams and put it in
 * a header. They then append a path chosen by signType to the host, add three parameters, and
 * return the response from run(). parseResponse, called from ResponseListener.onResult, marks a
 * response failed on a non-matching business code and copies one extra field. When the server
 * clock has drifted far enough, it also stores an offset in a static field, and currentTime
 * applies that offset to the timestamp of every later signature.
 */
package com.efs.sdk.base.core.response;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.http.HttpRequestBuilder;
import com.efs.sdk.base.core.util.http.HttpRequestConfig;
import com.efs.sdk.base.http.HttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class HttpRequestSender {
    /**
     * When true, each request logs its full URL at info level before sending.
     */
    public boolean sReportStarted = true;
    /**
     * Offset in milliseconds from SystemClock.elapsedRealtime to server time; -1 means no server
     * time has been seen yet, and volatile makes a value written by parseResponse visible to
     * threads that sign requests.
     */
    private static volatile long serverTimeOffset = -1;

    private HttpRequestSender() {
    }

    public static HttpRequestSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final @NonNull
    HttpResponse request(String uploadHost, RequestParams params, File file, boolean compress) {
        // The signature depends only on params, not on uploadHost, so building it before buildUrl
        // changes nothing in it.
        final String encodedSignature = params.buildSignedQuery();
        uploadHost = buildUrl(uploadHost, params);
        if (this.sReportStarted) {
            Log.i(decrypt_string.decrypt(new int[]{62341, 224, 227, 246, 171, 245, 253, 171, 228, 245, 236}), decrypt_string.decrypt(new int[]{50017, 52, 17, 13, 14, 0, 5, 65, 7, 8, 13, 4, 77, 65, 20, 19, 13, 65, 8, 18, 65}) + uploadHost);
        }
        final Map<String, String> headers = new HashMap<>(1);
        headers.put(decrypt_string.decrypt(new int[]{24074, 125, 122, 97, 39, 98, 111, 107, 110, 111, 120}), encodedSignature);
        final HttpRequestBuilder builder = new HttpRequestBuilder(uploadHost).addHeaders(headers);
        builder.config.file = file;
        // The file goes on the builder's config rather than in a parameter; logType, bodySize as
        // decimal text and compress as "true" or "false" are added as parameters.
        return builder.addParam(decrypt_string.decrypt(new int[]{51841,245,248,241,228}), params.logType).addParam(decrypt_string.decrypt(new int[]{54644,7,29,14,17}), "" + params.bodySize).addParam(decrypt_string.decrypt(new int[]{2625,39,45,46,54,30,45,40,44,40,53}), Boolean.toString(compress)).setListener(ResponseListener2.getInstance()).build().run();
    }

    public final @NonNull
    HttpResponse requestWithBody(@NonNull String uploadHost, @NonNull RequestParams params, @NonNull byte[] body, boolean compress) {
        final String encodedSignature = params.buildSignedQuery();
        uploadHost = buildUrl(uploadHost, params);
        if (this.sReportStarted) {
            Log.i(decrypt_string.decrypt(new int[]{13714, 247, 244, 225, 188, 226, 234, 188, 243, 226, 251}), decrypt_string.decrypt(new int[]{49615, 186, 191, 163, 160, 174, 171, 239, 173, 186, 169, 169, 170, 189, 239, 169, 166, 163, 170, 227, 239, 186, 189, 163, 239, 166, 188, 239}) + uploadHost);
        }
        final Map<String, String> headers = new HashMap<>(1);
        headers.put(decrypt_string.decrypt(new int[]{44366, 57, 62, 37, 99, 38, 43, 47, 42, 43, 60}), encodedSignature);
        final HttpRequestBuilder builder = new HttpRequestBuilder(uploadHost).addHeaders(headers);
        final HttpRequestConfig config = builder.config;
        // Setting both fields makes the builder send body as raw bytes in place of a file.
        config.body = body;
        config.useByteBody = true;
        return builder.addParam(decrypt_string.decrypt(new int[]{51841,245,248,241,228}), params.logType).addParam(decrypt_string.decrypt(new int[]{54644,7,29,14,17}), "" + params.bodySize).addParam(decrypt_string.decrypt(new int[]{2625,39,45,46,54,30,45,40,44,40,53}), Boolean.toString(compress)).setListener(ResponseListener2.getInstance()).build().run();
    }

    private static @NonNull
    String buildUrl(@NonNull String result, @NonNull RequestParams params) {
        // signType 1, 2 and 3 each map to their own suffix, and every other value, including the
        // default 0, falls to a fourth; the suffix is appended directly to the host with no
        // separator added.
        result = result + (params.signType != 1 ? params.signType != 2 ? params.signType != 3 ? decrypt_string.decrypt(new int[]{18072, 183, 249, 232, 241, 183, 238, 169, 183, 234, 249, 239, 183, 237, 232, 244, 247, 249, 252}) : decrypt_string.decrypt(new int[]{49457, 30, 80, 65, 88, 30, 71, 0, 30, 92, 88, 73, 30, 68, 65, 93, 94, 80, 85}) : decrypt_string.decrypt(new int[]{29828, 171, 244, 225, 246, 226, 219, 241, 244, 232, 235, 229, 224}) : decrypt_string.decrypt(new int[]{9120, 143, 193, 208, 205, 255, 204, 207, 199, 211}));
        return result;
    }

    static void parseResponse(@Nullable HttpResponse resp) {
        // A null response, a transport failure or an empty body leaves resp untouched.
        if (resp == null) return;
        if (!resp.succ) return;
        if (TextUtils.isEmpty(resp.data)) return;
        final String busRetCode = decrypt_string.decrypt(new int[]{54967, 212, 216, 211, 210});
        // 转换成json解析
        try {
            JSONObject object = new JSONObject(resp.data);

            String retCode = object.optString(busRetCode, decrypt_string.decrypt(new int[]{9456, 221, 193}));
            resp.setBizCode(retCode);
            // Any business code other than the expected one flips succ to false, even after an
            // HTTP success.
            if (!decrypt_string.decrypt(new int[]{19543, 103}).equals(retCode)) {
                resp.succ = false;
            }

            final String key = decrypt_string.decrypt(new int[]{35426, 1, 20, 7, 16});
            if (object.has(key)) {
                // Copied only when present, so code reading extra must allow for the key being
                // absent.
                resp.extra.put(key, object.getString(key));
            }

            // 处理服务器返回的时间戳
            String retKey = decrypt_string.decrypt(new int[]{32763, 136, 143, 150});
            // The server sends seconds, so multiplying by 1000 gives milliseconds; getLong throws
            // if the field is missing or not numeric, which lands in the catch after the biz code
            // and extra were already applied.
            long serverTimestamp = object.getLong(retKey) * 1000;

            // Only a drift over 1,500,000 ms (25 minutes) resets the offset. Example: the server
            // sends 10,000, which becomes 10,000,000 ms; with currentTime at 8,000,000 the gap
            // exceeds the limit, and with elapsedRealtime at 500,000 the offset becomes 9,500,000.
            if (Math.abs(serverTimestamp - currentTime()) > 1500000) {
                serverTimeOffset = serverTimestamp - SystemClock.elapsedRealtime();
            }
        } catch (Throwable e) {
            // A parse failure is only logged, and resp keeps whatever fields were set before it.
            Log.e(decrypt_string.decrypt(new int[]{39823, 234, 233, 252, 161, 255, 247, 161, 238, 255, 230}), decrypt_string.decrypt(new int[]{46708, 23, 28, 17, 23, 31, 36, 12, 38, 17, 0, 1, 6, 26, 84, 17, 6, 6, 27, 6}), e);
        }
    }

    public static long currentTime() {
        // Until an offset is stored, the device wall clock is used; after that, the monotonic
        // elapsed clock plus the offset, so later changes to the device clock have no effect.
        // Example: an offset of 9,500,000 with elapsedRealtime at 600,000 gives 10,100,000.
        if (serverTimeOffset == -1) {
            return System.currentTimeMillis();
        }
        return SystemClock.elapsedRealtime() + serverTimeOffset;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, the first time getInstance is called.
     */
    static final class SingletonHolder {
        private static final HttpRequestSender INSTANCE = new HttpRequestSender();
    }
}
