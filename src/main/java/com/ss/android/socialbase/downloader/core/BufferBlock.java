package com.ss.android.socialbase.downloader.core;

/**
 * One buffer of a download: the bytes read (length -1 marks the end of a stream), the link of the
 * queue it waits in, and the chunk writer its bytes go to.
 */
public class BufferBlock {
    public final byte[] data;
    public int length;
    public BufferBlock next;
    public ChunkSink writer;

    public BufferBlock(int size) {
        this.data = new byte[size];
    }
}
