package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.concurrent.Task;

/**
 * Hears a request's result: first the raw result, then success or error as the result says.
 */
public abstract class AbsHttpListener {

    public abstract void onResult(Task task, Object result);

    public abstract void onSuccess(HttpResponse response);

    public abstract void onError(HttpResponse response);

    public final void onDone(Task task, Object result) {
        onResult(task, result);
        HttpResponse response = result instanceof HttpResponse ? (HttpResponse) result : null;
        if (response != null && response.succ) {
            onSuccess(response);
        } else {
            onError(response);
        }
    }
}
