package com.bytedance.sdk.component.loader;

/**
 * The caller's side of an image request: its result, or the failure's code, message and cause.
 */
public interface InternalDispatcher {
    void onSuccess(ResponseInfo result);

    void onFailed(int code, String message, Throwable cause);
}
