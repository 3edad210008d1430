package com.ss.android.socialbase.downloader.core;

import androidx.annotation.NonNull;

/**
 * Hands out empty buffers and takes them back once their bytes are written.
 */
public interface ChunkSource {
    @NonNull
    BufferBlock acquire() throws CancelledException, InterruptedException;

    void release(@NonNull BufferBlock block);
}
