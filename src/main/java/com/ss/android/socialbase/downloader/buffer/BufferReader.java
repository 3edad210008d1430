package com.ss.android.socialbase.downloader.buffer;

import com.ss.android.socialbase.downloader.core.BufferBlock;
import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * Hands out the response body in buffers (a length of -1 marks its end); each buffer goes back
 * through recycle once written.
 */
public interface BufferReader {
    BufferBlock take() throws BaseException, InterruptedException;

    void recycle(BufferBlock block);

    void cancel();
}
