/*
 * Random-access byte source that computeChunkedDigest reads chunk by chunk and closes afterwards.
 */
package com.ss.android.filehash;

import java.io.IOException;

public interface SeekableSource {
    void close() throws IOException;

    long length() throws IOException;

    int read(byte[] bArr, int i, int i2) throws IOException;

    void seek(long j, long j2) throws IOException;
}
