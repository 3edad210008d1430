/*
 * Reads text lines from an InputStream through a byte buffer, splitting on LF and dropping a CR
 * just before it. readLine scans the buffered bytes for a line feed. A line that runs past the
 * buffer end is gathered into a growing byte stream across refills. bufferPos and bufferLimit mark
 * the unread span, and readLine and close both lock on the input stream, with a null buffer
 * marking the reader as closed.
 */
package com.bytedance.sdk.component.cache.disk;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class BufferedLineReader implements Closeable {
    private final InputStream inputStream;
    private final Charset charset;
    private byte[] buffer;
    // 缓冲区的起始位置.
    private int bufferPos;
    // 缓冲区的限制
    private int bufferLimit;

    public BufferedLineReader(InputStream in, Charset charset)
    {
        this(in, 8192, charset);
    }

    /**
     * Overwrites the whole buffer with the next read, so it is only called once the unread span is
     * empty; end of stream surfaces as EOFException, not as a return value.
     */
    private void fillBuffer() throws IOException
    {
        int capacity = this.inputStream.read(this.buffer, 0, this.buffer.length);
        if (capacity == -1) {
            throw new EOFException();
        } else {
            bufferPos = 0;
            bufferLimit = capacity;
        }
    }

    public void close() throws IOException
    {
        synchronized(this.inputStream) {
            if (buffer != null) {
                // Clearing the buffer makes later readLine calls throw IOException and makes a
                // second close do nothing.
                buffer = null;
                this.inputStream.close();
            }

        }
    }

    public boolean isEndOfInput()
    {
        // The -1 marker is set only by the line-joining loop before each refill, and it stays
        // there when that refill throws EOFException.
        return bufferLimit == -1;
    }


    public BufferedLineReader(InputStream inputStream, int capacity, Charset charset)
    {
        if(inputStream == null || charset == null){
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{49871, 172, 174, 191, 174, 172, 166, 187, 182, 239, 243, 242, 239, 255}));
        }
        // Only FileUtils.PRIMARY_CHARSET is accepted; any other charset fails with
        // IllegalArgumentException.
        if (!charset.equals(FileUtils.PRIMARY_CHARSET)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{4305, 132, 191, 162, 164, 161, 161, 190, 163, 165, 180, 181, 241, 180, 191, 178, 190, 181, 184, 191, 182}));
        } else {
            this.inputStream = inputStream;
            this.charset = charset;
            this.buffer = new byte[capacity];
        }
    }


    public String readLine() throws IOException
    {
        synchronized(this.inputStream) {
            if (this.buffer == null) {
                throw new IOException(decrypt_string.decrypt(new int[]{1177, 213, 240, 247, 252, 203, 252, 248, 253, 252, 235, 185, 240, 234, 185, 250, 245, 246, 234, 252, 253}));
            } else {
                if (bufferPos >= bufferLimit) {
                    fillBuffer();
                }

                int num;
                for(num = bufferPos; num != bufferLimit; ++num) {
                    byte buf = buffer[num];
                    if (buf == 10) {
                        // Example: with buffer bytes "ab\r\ncd\n" and bufferPos 0, the LF is at
                        // index 3 and byte 2 is CR, so endOfLine is 2, "ab" is returned and
                        // bufferPos becomes 4.
                        int endOfLine = num != bufferPos && this.buffer[num - 1] == 13 ? num - 1 : num;
                        String res = new String(this.buffer, bufferPos, endOfLine - bufferPos, this.charset.name());
                        bufferPos = num + 1;
                        return res;
                    }
                }

                // No LF is left in the buffer, so the line continues into later fills; the initial
                // size is the remaining bytes plus some spare room.
                ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(bufferLimit - bufferPos + 80) {

                    @Override
                    public String toString()
                    {
                        int length = this.count;
                        // Strips one trailing CR here, because a CR and LF split across two fills
                        // are not caught by the in-buffer check above.
                        if (this.count > 0 && this.buf[this.count - 1] == 13) {
                            length = this.count - 1;
                        }
                        try {
                            return new String(this.buf, 0, length, charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }

                };
                do {
                    bytesOut.write(buffer, bufferPos, bufferLimit - bufferPos);
                    bufferLimit = -1;
                    fillBuffer();

                    for(num = bufferPos; num != bufferLimit; ++num) {
                        if (this.buffer[num] == 10) {
                            if (num != bufferPos) {
                                bytesOut.write(this.buffer, bufferPos, num - bufferPos);
                            }

                            bufferPos = num + 1;
                            return bytesOut.toString();
                        }
                    }
                } while(true);
            }
        }
    }
}
