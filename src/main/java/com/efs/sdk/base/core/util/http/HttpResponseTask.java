/*
 * Adapts an HttpRequestTask to TaskRunner so it can be run for an HttpResponse. run forces the
 * request's method to the same constant as HttpRequestTask's second branch, then returns
 * getResult.
 */
package com.efs.sdk.base.core.util.http;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.concurrent.TaskRunner;
import com.efs.sdk.base.http.HttpResponse;

public final class HttpResponseTask extends TaskRunner<HttpResponse> {
    public HttpRequestTask request;

    HttpResponseTask(@NonNull HttpRequestTask httpRequestTask) {
        super(httpRequestTask);
        this.request = httpRequestTask;
    }

    @NonNull
    public final HttpResponse run() {
        HttpRequestTask httpRequestTask = this.request;
        String decrypt = decrypt_string.decrypt(new int[]{58903, 103, 120, 100, 99});

        // Whatever method the caller set is overwritten before the result is taken, so execute
        // follows its body-or-file post branch.
        httpRequestTask.method = decrypt;
        return getResult();
    }
}
