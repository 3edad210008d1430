package com.ss.android.socialbase.downloader.core;

import androidx.annotation.NonNull;

/**
 * The filled buffers waiting to be written, taken one by one.
 */
public interface BufferQueue {
    @NonNull
    BufferBlock take() throws CancelledException, InterruptedException;
}
