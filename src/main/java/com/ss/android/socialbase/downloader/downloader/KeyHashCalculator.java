package com.ss.android.socialbase.downloader.downloader;

/**
 * Makes a download's id from its key (or URL) and save path; 0 when either is empty.
 */
public interface KeyHashCalculator {
    int computeKeyHash(String url, String filePath);
}
