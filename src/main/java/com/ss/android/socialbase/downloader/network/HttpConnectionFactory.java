package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.ResourceKey;

import java.io.IOException;
import java.util.List;

/**
 * Makes a HEAD request for a URL with the given headers.
 */
public interface HttpConnectionFactory {
    HttpResponse2 createConnection(String url, List<ResourceKey> headers) throws IOException;
}
