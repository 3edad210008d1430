/*
 * Reads the last bytes of an archive and scans backwards for the end-of-central-directory record,
 * keeping the central directory offset it holds. An archive that is too short, or has no matching
 * record, raises IOException.
 */
package com.bytedance.sdk.component.panglearmor.appinfo.signature.zip;

import com.bytedance.sdk.component.panglearmor.apkinfo.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds a zip archive's central directory from its end-of-central-directory record.
 */
public class ZipLocator {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * This is the record's fixed part, whose last field is the comment length.
     */
    private static final int EOCD_MIN_SIZE = 22;

    private final long centralDirectoryOffset;

    private ZipLocator(long centralDirectoryOffset) {
        this.centralDirectoryOffset = centralDirectoryOffset;
    }

    public long getCentralDirectoryOffset() {
        return centralDirectoryOffset;
    }

    /**
     * Scans back from the end over the longest possible archive comment for the record.
     */
    public static ZipLocator locate(DataSource archive) throws IOException {
        long size = archive.size();
        if (size < EOCD_MIN_SIZE) {
            throw new IOException("not a zip archive");
        }
        // A comment is at most 0xffff bytes, so the record lies within the final 22 + 65535 bytes.
        int tail = (int) Math.min(size, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer buffer = archive.read(size - tail, tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int at = tail - EOCD_MIN_SIZE; at >= 0; at--) {
            if (buffer.getInt(at) == EOCD_SIGNATURE
                    && (buffer.getShort(at + 20) & 0xffff) == tail - EOCD_MIN_SIZE - at) {
                // The offset is unsigned 32-bit, and the mask keeps values above 2^31 positive.
                return new ZipLocator(buffer.getInt(at + 16) & 0xffffffffL);
            }
        }
        throw new IOException("no end of central directory");
    }
}
