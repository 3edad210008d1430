/*
 * Wraps an okhttp response behind this package's types, converting headers and body on each call,
 * and closing it closes the underlying response.
 */
package com.bytedance.sdk.component.net.request;

import java.io.Closeable;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The response to a call, over okhttp's response: status, headers, body and the times the
 * request was sent and the response received.
 */
public class HttpResponse2 implements Closeable {
    private final Response response;

    public HttpResponse2(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    /**
     * This is the URL of the request that produced the response, which okhttp sets to the last
     * request after redirects.
     */
    public HttpUrl url() {
        return response.request().url();
    }

    public Headers headers() {
        okhttp3.Headers headers = response.headers();
        // Headers are flattened into alternating names and values. For example, two headers become
        // a four-element array [name0, value0, name1, value1], and a repeated name stays as
        // separate pairs.
        String[] namesAndValues = new String[headers.size() * 2];
        for (int i = 0; i < headers.size(); i++) {
            namesAndValues[i * 2] = headers.name(i);
            namesAndValues[i * 2 + 1] = headers.value(i);
        }
        return new Headers(namesAndValues);
    }

    public String getHeader(String name, String defaultValue) {
        // When the name appears more than once, okhttp returns the last value; when it is absent,
        // the default is returned.
        return response.header(name, defaultValue);
    }

    public ResponseBodyHolder body() {
        ResponseBody body = response.body();
        // A null okhttp body gives null here, so callers must check before reading.
        return body == null ? null : new ResponseBodyHolder(body);
    }

    public long sentRequestMillis() {
        return response.sentRequestAtMillis();
    }

    public long receivedResponseMillis() {
        return response.receivedResponseAtMillis();
    }

    public Response rawResponse() {
        return response;
    }

    @Override
    public void close() {
        response.close();
    }
}
