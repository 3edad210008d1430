package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/**
 * A download connection: the response with its body stream. Close releases the body and the call.
 */
public interface HttpConnection extends HttpResponse2 {
    InputStream getInputStream() throws IOException;

    String getEncoding();

    void close();
}
