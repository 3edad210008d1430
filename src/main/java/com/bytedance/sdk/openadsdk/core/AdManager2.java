package com.bytedance.sdk.openadsdk.core;

/**
 * The SDK's ad request manager (SdkContext's); its requests answer through a Callback.
 */
public class AdManager2 {

    /** Told how one request ended: the server's answer, or its error code and message. */
    public interface Callback<T> {
        void onError(int code, String message);

        void onSuccess(T result);
    }
}
