/*
 * Wraps one RandomAccessFile so that seek, read and write report each IOException as the checked
 * FileAccessException carrying it as cause, while close swallows its failure. Reads and writes run
 * at the file pointer, so callers seek before each positioned access.
 */
package com.bykv.vk.openvk.component.video.download;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A cache file opened for random access; failures come as FileAccessException.
 */
public class Constants {
    private final RandomAccessFile file;

    public Constants(File file, String mode) throws FileAccessException {
        try {
            this.file = new RandomAccessFile(file, mode);
        } catch (IOException e) {
            throw new FileAccessException(e);
        }
    }

    public void seek(long position) throws FileAccessException {
        try {
            file.seek(position);
        } catch (IOException e) {
            throw new FileAccessException(e);
        }
    }

    public int read(byte[] buffer) throws FileAccessException {
        try {
            // Returns the count read, or -1 once the pointer is at the end of the file, as
            // RandomAccessFile does.
            return file.read(buffer);
        } catch (IOException e) {
            throw new FileAccessException(e);
        }
    }

    public void write(byte[] buffer, int offset, int length) throws FileAccessException {
        try {
            file.write(buffer, offset, length);
        } catch (IOException e) {
            throw new FileAccessException(e);
        }
    }

    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    public static class FileAccessException extends Exception {
        /**
         * Package-private, so only code in this package raises it.
         */
        FileAccessException(Throwable cause) {
            super(cause);
        }
    }
}
