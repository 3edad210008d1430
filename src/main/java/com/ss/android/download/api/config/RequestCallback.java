package com.ss.android.download.api.config;

/**
 * The answer to an AdTrackConfig request: the response body, or the error.
 */
public interface RequestCallback {
    void onResponse(String response);

    void onError(Throwable throwable);
}
