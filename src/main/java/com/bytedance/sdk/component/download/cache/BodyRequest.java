/*
 * Builds a POST request from a body chosen by one of the setters, then sends it either
 * asynchronously through enqueue() with a DownloadCallback or synchronously through execute(),
 * which returns a DownloadResponse. Each setter overwrites the shared body field, so the last
 * setter called before sending decides the payload. A request with no body is never sent and is
 * reported as a failure instead. Both send paths copy the response headers into a map, then read
 * the body in one of three ways: raw bytes only when HeaderUtils reports a special header, bytes
 * plus a charset-decoded string when forceSync is set, or the body holder's own string otherwise.
 * The result also carries the underlying raw response through attachResponse.
 */
package com.bytedance.sdk.component.download.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.diagnostics.HeaderUtils;
import com.bytedance.sdk.component.diagnostics.Logger2;
import com.bytedance.sdk.component.net.request.Call2;
import com.bytedance.sdk.component.net.request.Callback;
import com.bytedance.sdk.component.net.request.ClientConfig;
import com.bytedance.sdk.component.net.request.Headers;
import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.MediaType;
import com.bytedance.sdk.component.net.request.Request2;
import com.bytedance.sdk.component.net.request.RequestBody;
import com.bytedance.sdk.component.net.request.ResponseBodyHolder;
import com.bytedance.sdk.component.net.request.form.FormBuilder;
import com.bytedance.sdk.component.net.request.util.Util;
import com.common.decrypt_string;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 带body的请求
 */
public class BodyRequest extends BaseRequest {

    /**
     * Payload for the POST. It is null until a setter runs, and both send methods refuse to send
     * while it is still null.
     */
    RequestBody body = null;

    public BodyRequest(ClientConfig clientConfig) {
        super(clientConfig);
    }

    /**
     * 放入string的body
     */
    public void setStringBody( String bodyString) {
        // Both null and an empty string are replaced with a fixed value from
        // decrypt_string.decrypt, so the request always carries some body text.
        if (TextUtils.isEmpty(bodyString)) {
            bodyString = decrypt_string.decrypt(new int[]{15686, 61, 59});
        }

        // The media type is also a fixed value, so callers cannot choose the content type here;
        // setBytesBody is the setter that takes one.
        body = RequestBody.create(MediaType.parse(decrypt_string.decrypt(new int[]{56365, 76, 93, 93, 65, 68, 78, 76, 89, 68, 66, 67, 2, 71, 94, 66, 67, 22, 13, 78, 69, 76, 95, 94, 72, 89, 16, 88, 89, 75, 0, 21})), bodyString);
    }

    public void setJsonBody(JSONObject bodyJson) {

        // A null JSONObject is replaced by a fixed fallback string rather than leaving body null,
        // so a POST is still sent.
        String bodyString = bodyJson != null
                ? bodyJson.toString()
                : decrypt_string.decrypt(new int[]{59719, 60, 58});

        // Uses the same kind of fixed media type as setStringBody. The body text is the compact
        // form returned by JSONObject.toString().
        body = RequestBody.create(MediaType.parse(decrypt_string.decrypt(new int[]{40746, 75, 90, 90, 70, 67, 73, 75, 94, 67, 69, 68, 5, 64, 89, 69, 68, 17, 10, 73, 66, 75, 88, 89, 79, 94, 23, 95, 94, 76, 7, 18})), bodyString);
    }

    /**
     * 放入form的参数表单
     */
    public void setFormParams(Map<String, String> params) {

        FormBuilder formBuilder = new FormBuilder();

        // A null or empty map skips the loop, but build() still runs. body then becomes an empty
        // form rather than null, and the request is still sent as a POST.
        if (params != null && !params.isEmpty()) {
            for(String key : params.keySet()) {
                // Each key is added once with its value from the map, in the map's own iteration
                // order.
                formBuilder.add(key, params.get(key));
            }
        }

        body = formBuilder.build();
    }

    /**
     * 放入字节流
     */
    public void setBytesBody(String postContentType,byte[] bodyBytes) {

        // The caller's content type string goes straight to MediaType.parse, and whatever that
        // returns is used as is.
        body = RequestBody.create(MediaType.parse(postContentType),  bodyBytes);

    }

    /**
     * Reports every outcome through callback: a missing url, a missing body, a failed call, a
     * response that could not be turned into a result, or a built DownloadResponse.
     */
    public void enqueue(final DownloadCallback callback) {
        try {
            Request2.Builder builder = new Request2.Builder();

            // An empty or null url fails at once, before any request is built or any call is made.
            if (TextUtils.isEmpty(url)) {
                String erroeString = decrypt_string.decrypt(new int[]{18700, 89, 126, 96, 44, 101, 127, 44, 73, 97, 124, 120, 117});
                callback.onFailure(this, new IOException(erroeString));
                return;
            }

            builder.url(url);

            if (body != null) {  //post
                // Headers and the request id tag are applied only on the body path, after the url
                // is already on the builder.
                applyHeaders(builder);
                builder.tag(getRequestId());
                Request2 request = builder.post(body).build();

                // enqueue() returns right after scheduling the call. The outcome arrives later in
                // one of the two overrides below.
                config.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call2 call, IOException e) {
                        if (callback != null) {
                            callback.onFailure(BodyRequest.this, e);
                        }
                    }

                    @Override
                    public void onResponse(Call2 call, HttpResponse2 response) throws IOException {
                        // Name of the header whose value is lower-cased below. The name is a fixed
                        // value from decrypt_string.decrypt.
                        final String ENCODING = decrypt_string.decrypt(new int[]{57543, 164, 168, 169, 179, 162, 169, 179, 234, 179, 190, 183, 162});
                        if (callback != null) {
                            // A null response becomes a failure rather than a DownloadResponse.
                            if (response == null) {
                                callback.onFailure(BodyRequest.this, new IOException(decrypt_string.decrypt(new int[]{19866, 212, 245, 186, 232, 255, 233, 234, 245, 244, 233, 255})));
                                return;
                            }

                            // result stays null if building it throws. In that case exception
                            // holds the cause, wrapped in an IOException.
                            DownloadResponse result = null;
                            IOException exception = null;
                            try {
                                Map<String, String> headers = new HashMap<>();
                                Headers rawHeaders = response.headers();
                                if (rawHeaders != null) {
                                    for (int i = 0; i < rawHeaders.size(); i++) {
                                        String headerName = rawHeaders.name(i);
                                        String headerValue = rawHeaders.value(i);
                                        // Every header is stored under its own spelling, and a
                                        // repeated name keeps only its last value. When a name
                                        // matches ENCODING ignoring case, a second entry is
                                        // written under the exact ENCODING key with the value
                                        // lower-cased. A differently cased name therefore leaves
                                        // two entries in the map.
                                        headers.put(headerName, headerValue);
                                        if (headerName != null && headerName.equalsIgnoreCase(ENCODING)) {
                                            // A null header value is replaced by a fixed value, so
                                            // toLowerCase is never called on null.
                                            String lowerValue = headerValue != null
                                                    ? headerValue.toLowerCase()
                                                    : decrypt_string.decrypt(new int[]{13936});
                                            headers.put(ENCODING, lowerValue);
                                        }
                                    }
                                }

                                // The branches are checked in order: special header first, then
                                // forceSync. Each branch reads the body exactly once.
                                if (HeaderUtils.hasSpecialHeader(headers)) {
                                    // Only the raw bytes are kept, and the string body handed to
                                    // DownloadResponse is null.
                                    byte[] bytes = response.body().bytes();
                                    result = new DownloadResponse(
                                            response.isSuccessful(),
                                            response.code(),
                                            response.message(),
                                            headers,
                                            null,
                                            response.sentRequestMillis(),
                                            response.receivedResponseMillis()
                                    );
                                    result.setBytes(bytes);
                                } else if (!forceSync) {
                                    // Without forceSync, the string comes from the body holder's
                                    // string(), and no bytes are stored.
                                    result = new DownloadResponse(
                                            response.isSuccessful(),
                                            response.code(),
                                            response.message(),
                                            headers,
                                            response.body().string(),
                                            response.sentRequestMillis(),
                                            response.receivedResponseMillis()
                                    );
                                } else {
                                    // With forceSync, the bytes are read first and then decoded
                                    // with the charset from the response content type, so the
                                    // result carries both bytes and string. For example, a content
                                    // type with no charset, or no content type at all, decodes
                                    // with Util.DEFAULT_CHARSET.
                                    byte[] bytes = response.body().bytes();
                                    Charset parsedCharset = charsetOf(extractMediaType(response.body()));
                                    String body = new String(bytes, parsedCharset);
                                    result = new DownloadResponse(
                                            response.isSuccessful(),
                                            response.code(),
                                            response.message(),
                                            headers,
                                            body,
                                            response.sentRequestMillis(),
                                            response.receivedResponseMillis()
                                    );
                                    result.setBytes(bytes);
                                }
                                // Runs inside the try, so a throw here also reaches the callback
                                // as an IOException.
                                attachResponse(result, response);
                            } catch (Throwable th) {
                                // Any Throwable, including runtime errors from HeaderUtils or body
                                // reading, is wrapped so that onFailure always receives an
                                // IOException.
                                exception = new IOException(th);
                            }

                            if (result != null) {
                                callback.onResponse(BodyRequest.this, result);
                            } else {
                                // Uses a fixed message when no exception was captured.
                                callback.onFailure(BodyRequest.this,
                                        exception == null ? new IOException(decrypt_string.decrypt(new int[]{57484, 217, 226, 233, 244, 252, 233, 239, 248, 233, 232, 172, 233, 244, 239, 233, 252, 248, 229, 227, 226})) : exception);
                            }

                        }
                    }
                });

            } else {
                // No body means no request is sent. The caller learns of this only through
                // onFailure.
                if (callback != null) {
                    String erroeString = decrypt_string.decrypt(new int[]{34942, 44, 27, 15, 11, 27, 13, 10, 60, 17, 26, 7, 94, 23, 13, 94, 16, 11, 18, 18, 82, 94, 29, 17, 16, 10, 27, 16, 10, 94, 10, 7, 14, 27, 94, 23, 13, 94, 16, 17, 10, 94, 13, 11, 14, 14, 17, 12, 10, 95, 95});
                    callback.onFailure(this, new IOException(erroeString));
                }
                return;
            }
        } catch (Throwable throttie) {
            // Ends any throw from building or scheduling the request, such as from applyHeaders or
            // newCall. Only the message is carried over, so the new IOException holds the original
            // text, possibly null, but not the original cause.
            throttie.printStackTrace();

            String errorString =  throttie.getMessage();

            callback.onFailure(this, new IOException(errorString));
        }
    }

    /**
     * Blocks the calling thread until the call finishes. It returns a failed DownloadResponse for
     * a missing url, a missing body or a throw, and returns null only when the call yields a null
     * HttpResponse2.
     */
    @Override
    public DownloadResponse execute() {

        DownloadResponse response = null;
        try {
            Request2.Builder builder = new Request2.Builder();

            // A missing url produces a failed response with code 5000 and timing values of 1
            // instead of an exception. The message is also logged through Logger2.info.
            if (TextUtils.isEmpty(url)) {
                String errorStr = decrypt_string.decrypt(new int[]{25753, 252, 225, 252, 250, 236, 237, 252, 163, 185, 204, 235, 245, 185, 240, 234, 185, 220, 244, 233, 237, 224});
                Logger2.info(decrypt_string.decrypt(new int[]{8102, 246, 201, 213, 210, 227, 222, 195, 197, 211, 210, 201, 212}), errorStr);
                return new DownloadResponse(false, 5000, decrypt_string.decrypt(new int[]{20087, 34, 37, 59, 40, 57, 34, 59, 59, 40, 58, 36, 48}), null, decrypt_string.decrypt(new int[]{11922, 199, 192, 222, 205, 220, 199, 222, 222, 205, 208, 221, 214, 203}), 1, 1);
            }

            builder.url(url);

            if (body != null) {  //post
                applyHeaders(builder);
                builder.tag(getRequestId());
                Request2 request = builder.post(body).build();

                // Blocks until the response arrives. A throw from here is caught below and mapped
                // to code 5001.
                HttpResponse2 resp = config.newCall(request).execute();
                if (resp != null) {
                    final String ENCODING = decrypt_string.decrypt(new int[]{37673, 74, 70, 71, 93, 76, 71, 93, 4, 93, 80, 89, 76});
                    Map<String, String> headers = new HashMap<>();
                    Headers rawHeaders = resp.headers();
                    if (rawHeaders != null) {
                        for (int i = 0; i < rawHeaders.size(); i++) {
                            String headerName = rawHeaders.name(i);
                            String headerValue = rawHeaders.value(i);
                            // The header map and its ENCODING entry are built exactly as in
                            // enqueue(), so both paths give callers the same shape of headers.
                            headers.put(headerName, headerValue);
                            if (headerName != null && headerName.equalsIgnoreCase(ENCODING)) {
                                String lowerValue = headerValue != null
                                        ? headerValue.toLowerCase()
                                        : decrypt_string.decrypt(new int[]{60239});
                                headers.put(ENCODING, lowerValue);
                            }
                        }
                    }

                    // The branches are written in a different order than in enqueue(), but the
                    // result matches: a special header gives bytes only, forceSync gives bytes
                    // plus a charset-decoded string, and otherwise there is a string only.
                    if (HeaderUtils.hasSpecialHeader(headers)) {
                        byte[] bytes = resp.body().bytes();
                        response = new DownloadResponse(
                                resp.isSuccessful(),
                                resp.code(),
                                resp.message(),
                                headers,
                                null,
                                resp.sentRequestMillis(),
                                resp.receivedResponseMillis()
                        );
                        response.setBytes(bytes);
                    } else if (forceSync) {
                        byte[] bytes = resp.body().bytes();
                        Charset parsedCharset = charsetOf(extractMediaType(resp.body()));
                        String body = new String(bytes, parsedCharset);
                        response = new DownloadResponse(
                                resp.isSuccessful(),
                                resp.code(),
                                resp.message(),
                                headers,
                                body,
                                resp.sentRequestMillis(),
                                resp.receivedResponseMillis()
                        );
                        response.setBytes(bytes);
                    } else {
                        response = new DownloadResponse(
                                resp.isSuccessful(),
                                resp.code(),
                                resp.message(),
                                headers,
                                resp.body().string(),
                                resp.sentRequestMillis(),
                                resp.receivedResponseMillis()
                        );
                    }
                    // Runs only when resp is non-null, which is the only case in which response
                    // was built here.
                    attachResponse(response, resp);
                }

            } else {
                // A missing body uses the same code 5000 as a missing url, but with different
                // message texts.
                String errorStr = decrypt_string.decrypt(new int[]{43156, 198, 241, 229, 225, 241, 231, 224, 214, 251, 240, 237, 180, 253, 231, 180, 250, 225, 248, 248, 184, 180, 247, 251, 250, 224, 241, 250, 224, 180, 224, 237, 228, 241, 180, 253, 231, 180, 250, 251, 224, 180, 231, 225, 228, 228, 251, 230, 224, 181, 181});
                Logger2.info(decrypt_string.decrypt(new int[]{8102, 246, 201, 213, 210, 227, 222, 195, 197, 211, 210, 201, 212}), errorStr);
                return new DownloadResponse(false, 5000, decrypt_string.decrypt(new int[]{10029, 111, 98, 105, 116, 114, 99, 120, 97, 97, 114, 96, 126, 106}), null, decrypt_string.decrypt(new int[]{57412, 6, 11, 0, 29, 27, 10, 17, 8, 8, 27, 6, 11, 0, 29}), 1, 1);
            }
        } catch (Throwable throttie) {
            // Any Throwable becomes a failed response with code 5001 and the throwable's message,
            // which may be null.
            String errorString =  throttie.getMessage();

            response = new DownloadResponse(false, 5001, errorString, null, decrypt_string.decrypt(new int[]{5524, 214, 219, 208, 205, 203, 218, 193, 216, 216, 203, 214, 219, 208, 205}), 1, 1);
        }

        // This is still null only when the call returned a null HttpResponse2.
        return response;
    }

    /**
     * Returns the charset from charsetOrDefault. It falls back to Util.DEFAULT_CHARSET when
     * mediaType is null or when that call throws.
     */
    private Charset charsetOf(MediaType mediaType) {
        try {
            return mediaType != null ? mediaType.charsetOrDefault(Util.DEFAULT_CHARSET) : Util.DEFAULT_CHARSET;
        } catch (Exception e) {
            // Ignored.
        }
        // Reached only when charsetOrDefault threw.
        return Util.DEFAULT_CHARSET;
    }

    /**
     * Returns null instead of propagating when contentType() throws, so charsetOf falls back to
     * the default charset. A null holder also ends in null, because the resulting
     * NullPointerException is caught.
     */
    private MediaType extractMediaType(ResponseBodyHolder holder) {
        try {
            return holder.contentType();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does nothing when either argument is null. Otherwise it copies the raw response object from
     * resp onto the result.
     */
    private void attachResponse(DownloadResponse response, HttpResponse2 resp) {
        if (response != null && resp != null) {
            response.setRawResponse(resp.rawResponse());
        }
    }
}
