package com.bykv.vk.openvk.component.video.player.cache.storage;

import java.io.IOException;

/**
 * The cached bytes of one video, read by position.
 */
public interface CacheStorage {
    long length() throws IOException;

    /** Reads up to size bytes at position into buffer from offset; -1 at the end. */
    int read(long position, byte[] buffer, int offset, int size) throws IOException;

    void release();
}
