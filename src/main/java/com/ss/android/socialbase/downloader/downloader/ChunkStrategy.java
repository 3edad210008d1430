package com.ss.android.socialbase.downloader.downloader;

/**
 * Decides into how many segments a download of the given length is split.
 */
public interface ChunkStrategy {
    int getChunkCount(long totalBytes);
}
