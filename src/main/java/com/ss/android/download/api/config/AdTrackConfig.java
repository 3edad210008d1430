package com.ss.android.download.api.config;

/**
 * The host's HTTP client for the library's own requests: posts a body of the given content type
 * and answers through the callback.
 */
public interface AdTrackConfig {
    void post(String url, byte[] body, String contentType, int flags, RequestCallback callback);
}
