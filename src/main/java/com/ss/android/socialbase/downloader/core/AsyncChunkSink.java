package com.ss.android.socialbase.downloader.core;

import androidx.annotation.NonNull;

/**
 * The sink a segment's reader writes to: each buffer is tagged with its chunk writer and queued
 * in the pool, where SegmentWriter's thread takes it and writes it to the file.
 */
public class AsyncChunkSink implements ChunkSink {
    private final BufferPool pool;
    private final ChunkWriter writer;

    public AsyncChunkSink(BufferPool pool, ChunkWriter writer) {
        this.pool = pool;
        this.writer = writer;
    }

    @Override
    public void write(@NonNull BufferBlock block) {
        block.writer = writer;
        pool.write(block);
    }
}
