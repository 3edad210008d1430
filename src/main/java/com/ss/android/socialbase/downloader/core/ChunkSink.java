/*
 * Receives each filled buffer from a segment's reader; AsyncChunkSink queues it for writing.
 */
package com.ss.android.socialbase.downloader.core;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Takes a filled buffer.
 */
public interface ChunkSink {
    void write(@NonNull BufferBlock block) throws IOException;
}
