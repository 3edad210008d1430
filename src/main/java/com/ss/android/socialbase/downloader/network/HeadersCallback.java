package com.ss.android.socialbase.downloader.network;

import java.util.Map;

/**
 * Receives the headers HeaderFetcher kept for a URL, or null for an empty URL.
 */
public interface HeadersCallback {
    void onHeaders(Map<String, String> headers);
}
