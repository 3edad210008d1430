package com.ss.android.socialbase.downloader.thread;

/**
 * Told when a chunk is split: the end offset of its first part and that part's length.
 */
public interface ProgressListener {
    void onProgress(long endOffset, long length);
}
