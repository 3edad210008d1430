package com.ss.android.socialbase.downloader.network;

import java.io.IOException;

/**
 * A response's status line and headers (a HEAD request's whole answer, and the first part of a
 * download connection). Cancel releases the call behind it.
 */
public interface HttpResponse2 {
    int getResponseCode() throws IOException;

    String getResponseHeader(String name);

    void cancel();
}
