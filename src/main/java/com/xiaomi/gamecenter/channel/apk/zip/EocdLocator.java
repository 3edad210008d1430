package com.xiaomi.gamecenter.channel.apk.zip;

import com.xiaomi.gamecenter.channel.apk.Pair2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds a ZIP file's End of Central Directory record, comment included.
 */
public final class EocdLocator {

    /**
     * The record (little-endian, comment included) and its offset in the file. Comment lengths from 0 up are
     * tried, so a signature inside the comment is not taken for the record.
     */
    public static Pair2 locate(RandomAccessFile file) throws IOException, ApkFormatException {
        long length = file.length();
        if (length < ZipUtils.EOCD_MIN_SIZE) {
            throw new ApkFormatException("file too short for a ZIP End of Central Directory record: " + length);
        }
        int maxComment = (int) Math.min(0xffff, length - ZipUtils.EOCD_MIN_SIZE);
        ByteBuffer tail = ByteBuffer.allocate(maxComment + ZipUtils.EOCD_MIN_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(length - tail.capacity());
        file.readFully(tail.array());
        for (int comment = 0; comment <= maxComment; comment++) {
            int start = tail.capacity() - ZipUtils.EOCD_MIN_SIZE - comment;
            if (tail.getInt(start) == ZipUtils.EOCD_SIGNATURE && (tail.getShort(start + 20) & 0xffff) == comment) {
                tail.position(start);
                ByteBuffer eocd = tail.slice().order(ByteOrder.LITTLE_ENDIAN);
                return Pair2.of(eocd, Long.valueOf(length - tail.capacity() + start));
            }
        }
        throw new ApkFormatException("no ZIP End of Central Directory record found");
    }
}
