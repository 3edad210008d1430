/*
 * Reads the body on the calling thread. take fills the single pooled buffer with one read call.
 * The caller should recycle the block before the next take; otherwise a fresh 8192-byte buffer is
 * made.
 */
package com.ss.android.socialbase.downloader.buffer;

import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.core.BufferBlock;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.InputStream;

/**
 * Reads the body on the caller's thread into one reused buffer.
 */
public class StreamReader implements BufferReader {
    private final InputStream stream;
    private BufferBlock block;

    public StreamReader(InputStream stream, int bufferSize) {
        this.stream = stream;
        this.block = new BufferBlock(bufferSize);
    }

    @Override
    public BufferBlock take() throws BaseException {
        BufferBlock current = block != null ? block : new BufferBlock(8192);
        // Clearing the field hands the block to the caller until recycle returns it.
        block = null;
        try {
            // length gets read's count, which may be less than the buffer size, or -1 at the end
            // of the stream, the end marker BufferReader expects.
            current.length = stream.read(current.data);
        } catch (Throwable t) {
            // handleException always throws, so a failed read never returns the block.
            DownloadUtils.handleException(t, "read");
        }
        return current;
    }

    @Override
    public void recycle(BufferBlock recycled) {
        block = recycled;
    }

    @Override
    public void cancel() {
        DownloadUtils.closeAll(stream);
    }
}
