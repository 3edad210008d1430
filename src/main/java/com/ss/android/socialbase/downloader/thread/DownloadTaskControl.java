package com.ss.android.socialbase.downloader.thread;

import com.ss.android.socialbase.downloader.network.HttpResponse2;

/**
 * What the transfer code reports to the download run: bytes that reached the file (true asks for
 * a flush of the stored progress), the first response, and the length once it is known.
 */
public interface DownloadTaskControl {
    boolean recordBytes(long bytes);

    void onConnected(String url, HttpResponse2 response, long offset);

    void onTotalLengthKnown(long totalBytes);
}
