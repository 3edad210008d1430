/*
 * Writes bytes to a file through a BufferedOutputStream layered on a RandomAccessFile's own
 * descriptor. Data goes through the buffer, while seek and setLength act directly on the
 * RandomAccessFile. Because both share one descriptor and file pointer, bytes still in the buffer
 * are written at whatever position is current when they are flushed. Callers position the file,
 * call write, then call flush or flushAndSync so the bytes reach the file and then storage.
 */
package com.ss.android.socialbase.downloader.model;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedFileWriter implements Closeable {
    /**
     * Owns the open file. close releases it, and seek and setLength act on it.
     */
    private RandomAccessFile file;
    /**
     * Kept so sync can force data to storage. It is the same descriptor the buffered stream writes
     * through.
     */
    private FileDescriptor fileDescriptor;
    private BufferedOutputStream bufferedStream;

    public BufferedFileWriter(File file, int bufferSize) throws BaseException {
        String mode = decrypt_string.decrypt(new int[]{25011, 193, 196});
        try {
            this.file = new RandomAccessFile(file, mode);
            this.fileDescriptor = this.file.getFD();
            // For example, 4000 becomes 8192 and 200000 becomes 131072. Zero or a negative size
            // takes the else branch and uses BufferedOutputStream's default size.
            if (bufferSize > 0) {
                // Clamp the buffer size to the range 8 KiB .. 128 KiB
                if (bufferSize < 8192) {
                    bufferSize = 8192;
                } else if (bufferSize > 131072) {
                    bufferSize = 131072;
                }

                // The stream wraps the existing descriptor instead of reopening the path, so its
                // writes land at the RandomAccessFile's current pointer.
                this.bufferedStream = new BufferedOutputStream(new FileOutputStream(this.file.getFD()), bufferSize);
            } else {
                this.bufferedStream = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
            }

        } catch (IOException e) {
            // Any IOException from opening the file or reading its descriptor is rethrown as a
            // BaseException with code 1039.
            throw new BaseException(1039, e);
        }
    }

    @Override
    public void close() throws IOException {
        // The buffer is listed before the file, so if the two are closed in that order, pending
        // buffered bytes are flushed before the descriptor is released.
        DownloadUtils.closeAll(new Closeable[]{this.bufferedStream, this.file});
    }

    /**
     * Syncs only bytes already handed to the descriptor. Bytes still in the buffer are not
     * covered, which is why flushAndSync flushes first.
     */
    public void sync() throws IOException {
        if (this.fileDescriptor != null) {
            this.fileDescriptor.sync();
        }

    }

    public void write(byte[] b, int off, int len) throws IOException {
        this.bufferedStream.write(b, off, len);
    }

    public void flush() throws IOException {
        if (this.bufferedStream != null) {
            this.bufferedStream.flush();
        }

    }

    /**
     * Flush must come before sync. In the other order, the last buffered bytes would reach the
     * file without being forced to storage.
     */
    public void flushAndSync() throws IOException {
        if (this.bufferedStream != null) {
            this.bufferedStream.flush();
        }

        if (this.fileDescriptor != null) {
            this.fileDescriptor.sync();
        }

    }

    public void setLength(long newLength) throws IOException {
        this.file.setLength(newLength);
    }

    /**
     * Unflushed bytes from earlier write calls are written at the new position once flushed, not
     * at the position they were written at.
     */
    public void seek(long pos) throws IOException {
        this.file.seek(pos);
    }
}
