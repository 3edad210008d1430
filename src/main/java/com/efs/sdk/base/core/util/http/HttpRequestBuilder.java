/*
 * Collects a request's address, headers, form fields and listener, then build hands them to an
 * HttpRequestTask and wraps that task in an HttpResponseTask whose listener receives the result.
 * Callers may also set file, body and useByteBody on config directly before building.
 */
package com.efs.sdk.base.core.util.http;

import com.efs.sdk.base.http.AbsHttpListener;

import java.util.Map;

public final class HttpRequestBuilder {
    public final HttpRequestConfig config = new HttpRequestConfig();
    private AbsHttpListener listener;

    public HttpRequestBuilder(String url) {
        config.url = url;
    }

    public HttpRequestBuilder addHeaders(Map<String, String> headers) {
        config.headers.putAll(headers);
        return this;
    }

    public HttpRequestBuilder addParam(String key, String value) {
        config.formFields.put(key, value);
        return this;
    }

    public HttpRequestBuilder setListener(AbsHttpListener listener) {
        this.listener = listener;
        return this;
    }

    public HttpResponseTask build() {
        HttpRequestTask task = new HttpRequestTask();
        task.url = config.url;
        // The header and form-field maps are assigned, not copied, so adding to the builder after
        // build also changes the built task.
        task.headers = config.headers;
        task.formFields = config.formFields;
        task.file = config.file;
        // config.body is passed on only when useByteBody is set.
        if (config.useByteBody) {
            task.body = config.body;
        }
        HttpResponseTask runner = new HttpResponseTask(task);
        runner.listener = listener;
        return runner;
    }
}
