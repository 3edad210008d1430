/*
 * Exposes a window of a FileChannel, starting at an absolute offset, as a DataSource. Slicing
 * makes new windows that share the same channel. Reads set the channel position and fill a
 * ByteBuffer while holding the channel's lock, so slices of one channel never mix up each other's
 * position. Every range is checked against size() by checkBounds before use.
 */
package com.bytedance.sdk.component.panglearmor.apkinfo;

import com.common.decrypt_string;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileChannelSlice implements DataSource {

    private final FileChannel channel;
    /**
     * The offset is absolute within the channel, and nested slices add their start to it.
     */
    private final long offset;
    private final long length;

    /**
     * Rejects a negative offset or length. The channel is shared, not copied, and this class never
     * closes it.
     */
    public FileChannelSlice(FileChannel channel, long offset, long length) {
        if (offset < 0) {
            throw new IndexOutOfBoundsException(decrypt_string.decrypt(new int[]{8704, 111, 102, 102, 115, 101, 116, 58, 32}) + length);
        }
        if (length < 0) {
            throw new IndexOutOfBoundsException(decrypt_string.decrypt(new int[]{61699, 112, 106, 121, 102, 57, 35}) + length);
        }

        this.channel = channel;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public DataSource slice(long start, long size) {
        // Delegates to subRange, which does the bounds check and may return this same instance.
        return subRange(start, size);
    }

    /**
     * Start and size are relative to this slice. Asking for the whole range returns this. Example:
     * a slice at offset 100 with length 50 and subRange(10, 20) gives offset 110 and length 20.
     */
    public FileChannelSlice subRange(long start, long size) {
        long limit = size();
        checkBounds(start, size, limit);

        if (start == 0 && size == limit) {
            return this;
        }

        return new FileChannelSlice(this.channel, this.offset + start, size);
    }

    @Override
    public long size() {
        // A length of -1 falls back to the channel's current size, and to 0 if querying the size
        // fails.
        if (this.length == -1) {
            try {
                return this.channel.size();
            } catch (IOException e) {
                return 0L;
            }
        }
        return this.length;
    }

    /**
     * Reads exactly size bytes from the relative start into target at its position, moving that
     * position forward by size. It throws BufferOverflowException if there is too little room and
     * IOException if the channel ends early.
     */
    public void readInto(long start, int size, ByteBuffer target) throws IOException {
        checkBounds(start, size, size());

        if (size == 0) {
            return;
        }

        if (size > target.remaining()) {
            throw new BufferOverflowException();
        }

        long pos = this.offset + start;
        // The limit is narrowed so a read cannot fill more than size bytes. It is restored in
        // finally even when the read fails.
        int oldLimit = target.limit();
        try {
            ((Buffer) target).limit(target.position() + size);
            while (size > 0) {
                // Setting the position and reading must happen together, because other slices
                // share this channel and its position.
                synchronized (channel) {
                    channel.position(pos);
                    // A read may return fewer bytes than requested, so the loop repeats until size
                    // reaches zero.
                    int read = channel.read(target);
                    if (read < 0) {
                        throw new IOException("Unexpected end of channel at position " + pos);
                    }
                    pos += read;
                    size -= read;
                }
            }
        } finally {
            ((Buffer) target).limit(oldLimit);
        }
    }

    @Override
    public ByteBuffer read(long start, int size) throws IOException {
        // Allocates a fresh heap buffer and fills it. The flip sets the buffer to read from 0 up
        // to the bytes that were read.
        if (size < 0) {
            throw new IndexOutOfBoundsException(decrypt_string.decrypt(new int[]{50609, 194, 216, 203, 212, 139, 145}) + size);
        }

        ByteBuffer buffer = ByteBuffer.allocate(size);
        readInto(start, size, buffer);
        ((Buffer) buffer).flip();
        return buffer;
    }

    /**
     * Checks the start & size values against an upper bound, raising a formatted IndexOutOfBounds exception
     * if they do not fit. Also checks for negative values.
     *
     * @param availableSize the available size within which start & size should fit
     **/
    private static void checkBounds(long start, long size, long availableSize) {
        // Negative values are rejected first, so the comparisons below deal only with non-negative
        // numbers.
        if (start < 0) {
            throw new IndexOutOfBoundsException(decrypt_string.decrypt(new int[]{41145, 214, 223, 223, 202, 220, 205, 131, 153}) + start);
        }
        if (size < 0) {
            throw new IndexOutOfBoundsException(decrypt_string.decrypt(new int[]{9995, 120, 98, 113, 110, 49, 43}) + size);
        }

        String suffix = decrypt_string.decrypt(new int[]{51263, 22});
        String beforeAvailable = decrypt_string.decrypt(new int[]{11047, 14, 7, 25, 7, 84, 72, 82, 85, 68, 66, 7, 84, 78, 93, 66, 7, 15});

        String prefix = decrypt_string.decrypt(new int[]{32133, 234, 227, 227, 246, 224, 241, 165, 173});
        // A start equal to availableSize passes, which allows an empty range at the very end.
        if (start > availableSize) {
            throw new IndexOutOfBoundsException(prefix + start + beforeAvailable + availableSize + suffix);
        }

        long end = start + size;
        String beforeSize = decrypt_string.decrypt(new int[]{22413, 164, 173, 166, 173, 254, 228, 247, 232, 173, 165});
        // If start plus size goes past Long.MAX_VALUE, the sum wraps negative and comes out below
        // start.
        if (end < start) { // overflow
            throw new IndexOutOfBoundsException(prefix + start + beforeSize + size + decrypt_string.decrypt(new int[]{31047, 110, 103, 40, 49, 34, 53, 33, 43, 40, 48}));
        }
        // Example: with 100 bytes available, start 90 and size 20 give an end of 110, which
        // throws.
        if (end > availableSize) {
            throw new IndexOutOfBoundsException(prefix + start + beforeSize + size + beforeAvailable + availableSize + suffix);
        }
    }
}
