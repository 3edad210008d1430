package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.ResourceKey;

import java.io.IOException;
import java.util.List;

/**
 * Opens a download connection (GET) for a URL with the given headers; null when the response has
 * no body.
 */
public interface IDownloadHttpService {
    HttpConnection downloadWithConnection(int downloadId, String url, List<ResourceKey> headers) throws IOException;
}
