/*
 * Reads and writes a block of id-tagged records appended at the end of a ZIP-style file, with
 * every number stored little-endian. The block is an 8-byte size, the entries (each an 8-byte
 * length, a 4-byte id and its data), the same 8-byte size again, and two fixed 8-byte magic
 * values. readTrailer checks the last 24 bytes, uses the trailing size to load the whole block and
 * returns it with its file offset. parseEntries turns that buffer into an id-to-data map. writeTo
 * emits the same layout from the entries added through addEntry. readCommentLength and
 * readEocdField locate the ZIP End of Central Directory record behind any archive comment.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.channel.apk.Pair2;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * FRS包的内存表示.
 */
public class FrsArchive {
    /**
     * Raw list of FrsEntry objects in insertion order; writeTo casts each element to FrsEntry.
     */
    private final List entries = new ArrayList();

    FrsArchive() {
    }

    /**
     * 获取ZIP文件的注释段长度. 扫描所有可能的长度.
     *
     * @throws IOException
     */
    public static long readCommentLength(FileChannel channel) throws IOException {
        long length = channel.size();
        // An End of Central Directory record is at least 22 bytes long, so a smaller file cannot
        // contain one.
        if (length < 22) {
            throw new IOException(decrypt_string.decrypt(new int[]{17795,194,211,200,163,247,236,236,163,240,238,226,239,239,163,229,236,241,163,217,202,211,163,198,237,231,163,236,229,163,192,230,237,247,241,226,239,163,199,234,241,230,224,247,236,241,250,163,171,198,204,192,199,170,163,241,230,224,236,241,231}));
        }
        long startPos = length - 22;
        // startPos is where the record would begin if the comment were empty. The comment length
        // field is 16 bits, so no more than 0xffff positions are tried.
        long maxLength = Math.min(startPos, 0xffff);
        int commentLength = 0;

        // Candidate comment lengths are tried from 0 upward. Example: a 1000-byte file with a
        // 10-byte comment has startPos 978; candidate 10 reads the signature at 968 and the length
        // field at 988, which holds 10, so 10 is returned.
        while (commentLength <= maxLength) {
            long fieldPos = startPos - commentLength;
            ByteBuffer buffer = ByteBuffer.allocate(4);
            channel.position(fieldPos);
            channel.read(buffer);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // 0x06054b50 is the ZIP End of Central Directory signature read as a little-endian
            // int.
            if (buffer.getInt(0) == 0x06054b50) {
                ByteBuffer lengthBuffer = ByteBuffer.allocate(2);
                channel.position(fieldPos + 20);
                channel.read(lengthBuffer);
                lengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
                int recordeCommentLength = lengthBuffer.getShort(0) & 0xFFFF;
                // The stored comment length must match the candidate, which rejects signature
                // bytes that merely occur inside the comment.
                if (recordeCommentLength == commentLength) {
                    return recordeCommentLength;
                }
            }
            commentLength += 1;
        }
        throw new IOException(decrypt_string.decrypt(new int[]{18592, 250, 233, 240, 128, 229, 206, 196, 128, 207, 198, 128, 227, 197, 206, 212, 210, 193, 204, 128, 228, 201, 210, 197, 195, 212, 207, 210, 217, 128, 136, 229, 239, 227, 228, 137, 128, 210, 197, 195, 207, 210, 196, 128, 206, 207, 212, 128, 198, 207, 213, 206, 196}));
    }

    /**
     * 读取End of Central Directory结构内的字段.
     *
     * @throws IOException
     */
    public static long readEocdField(FileChannel channel, long commentLength) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Size minus comment minus 6 is the record start plus 16. In the ZIP layout that offset
        // holds the start of the central directory.
        channel.position(channel.size() - commentLength - 6);
        channel.read(buffer);
        // getInt(0) is absolute, so the buffer position left by read() does not matter.
        return buffer.getInt(0);
    }

    /**
     * 切出一段数据. 切出的数据和原数据有相同的字节序, 并独立维护position/limit/mark. 修改slice的内容会同时修改buffer的内容.
     * buffer的position调整为slice的limit.
     */
    private static ByteBuffer sliceBuffer(ByteBuffer buffer, int length) {
        if (length < 0) {
            throw new IllegalArgumentException(new StringBuilder().append(decrypt_string.decrypt(new int[]{31490,113,107,120,103,56,34})).append(length).toString());
        }
        int oldLimit = buffer.limit();
        int startPos = buffer.position();
        int sliceEnd = startPos + length;
        // sliceEnd < startPos catches int overflow when length is very large.
        if (sliceEnd < startPos || sliceEnd > oldLimit /* overflow */) {
            throw new BufferUnderflowException();
        }
        // The limit is narrowed so that slice() covers exactly length bytes. The finally block
        // restores it even if slicing throws. Example: position 12 and length 5 give a slice over
        // 12..17, and the buffer is left at position 17.
        buffer.limit(sliceEnd);
        ByteBuffer slice;
        try {
            slice = buffer.slice();
            slice.order(buffer.order());
            buffer.position(sliceEnd);
        } finally {
            buffer.limit(oldLimit);
        }
        return slice;
    }

    /**
     * 获取buffer中从偏移8到sliceEnd的一段. buffer的position和limit在返回前恢复.
     *
     * @param bufferSource
     * @param sliceStart   未使用, 起点固定为8
     * @param sliceEnd     偏移
     */
    private static ByteBuffer sliceBody(ByteBuffer bufferSource, int sliceStart, int sliceEnd) {
        // The start is fixed at 8 to skip the leading 8-byte size field, so sliceEnd must be at
        // least 8.
        if (sliceEnd < 8) {
            throw new IllegalArgumentException(new StringBuilder(decrypt_string.decrypt(new int[]{137, 236, 231, 237, 169, 181, 169, 250, 253, 232, 251, 253, 179, 169})).append(sliceEnd).append(decrypt_string.decrypt(new int[]{49227,107,119,107,115})).toString());
        }
        int capacityEnd = bufferSource.capacity();
        if (sliceEnd > bufferSource.capacity()) {
            throw new IllegalArgumentException(new StringBuilder(decrypt_string.decrypt(new int[]{20759,114,121,115,55,41,55,116,118,103,118,116,126,99,110,45,55})).append(sliceEnd).append(decrypt_string.decrypt(new int[]{36266,138,148,138})).append(capacityEnd).toString());
        }
        int oldLimit = bufferSource.limit();
        int oldPos = bufferSource.position();
        ByteBuffer result;
        try {
            // position is reset to 0 before the limit changes, and position(8) is valid because
            // sliceEnd >= 8.
            bufferSource.position(0);
            bufferSource.limit(sliceEnd);
            bufferSource.position(8);
            result = bufferSource.slice();
            result.order(bufferSource.order());
        } finally {
            // position goes to 0 before the old limit is restored. The narrowed limit may be below
            // oldPos, and restoring oldPos first would throw.
            bufferSource.position(0);
            bufferSource.limit(oldLimit);
            bufferSource.position(oldPos);
        }
        return result;
    }

    /**
     * 解析FRS包. FRS包格式为: <ul> <li>entries size: 8B little-endian;</li> <li>size * entries: size =
     * 4(id)+variant(data);</li> <li>entries size: 8B little-endian.</li>
     * <li>2334950737559900225</li> <li>3617552046287187010</li> </ul>
     *
     * @param buffer FRS包数据, 小端字节序
     * @return 解析后的新Map
     * @throws ArchiveException
     */
    public static Map parseEntries(ByteBuffer buffer) throws ArchiveException {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{34259,145,170,167,182,145,166,181,181,182,161,243,177,170,167,182,243,188,161,183,182,161,243,190,166,160,167,243,177,182,243,191,186,167,167,191,182,243,182,189,183,186,178,189}));
        }

        // The body runs from offset 8 to capacity minus 24, which drops the leading size and the
        // trailing size plus two magic values. Example: a 49-byte block gives a body over 8..25,
        // 17 bytes.
        ByteBuffer bodyBuffer = sliceBody(buffer, 8, buffer.capacity() - 24);
        Map entries = new LinkedHashMap();
        int count = 0;

        // Each pass consumes one entry: an 8-byte length, then a 4-byte id, then length minus 4
        // data bytes. count is the 1-based entry number used in error messages.
        while (bodyBuffer.hasRemaining()) {
            count += 1;
            if (bodyBuffer.remaining() < 8) {
                throw new ArchiveException(new StringBuilder(decrypt_string.decrypt(new int[]{29373,244,211,206,200,219,219,212,222,212,216,211,201,157,217,220,201,220,157,201,210,157,207,216,220,217,157,206,212,199,216,157,210,219,157,252,237,246,157,238,212,218,211,212,211,218,157,255,209,210,222,214,157,216,211,201,207,196,157,158})).append(count).toString());
            }

            long size = bodyBuffer.getLong();
            // The length must cover at least the 4-byte id and fit in an int before the cast
            // below.
            if (size < 4 || size > 0x7FFFFFFF) {
                throw new ArchiveException(new StringBuilder(decrypt_string.decrypt(new int[]{2161,48,33,58,81,34,24,22,31,24,31,22,81,51,29,30,18,26,81,20,31,5,3,8,81,82})).append(count).append(decrypt_string.decrypt(new int[]{10952,232,187,161,178,173,232,167,189,188,232,167,174,232,186,169,166,175,173,242,232})).append(size).toString());
            }
            int variantRemainSize = (int) size;

            // The next entry's offset is fixed before the id is read and is applied explicitly
            // after slicing.
            int nextEntryPos = bodyBuffer.position() + variantRemainSize;
            if (variantRemainSize > bodyBuffer.remaining()) {
                throw new ArchiveException(new StringBuilder(decrypt_string.decrypt(new int[]{2161,48,33,58,81,34,24,22,31,24,31,22,81,51,29,30,18,26,81,20,31,5,3,8,81,82})).append(count).append(decrypt_string.decrypt(new int[]{10952,232,187,161,178,173,232,167,189,188,232,167,174,232,186,169,166,175,173,242,232})).append(variantRemainSize).append(decrypt_string.decrypt(new int[]{14627,15,3,66,85,66,74,79,66,65,79,70,25,3})).append(bodyBuffer.remaining()).toString());
            }
            int variantId = bodyBuffer.getInt();
            variantRemainSize -= 4;
            ByteBuffer variantDataBuffer = sliceBuffer(bodyBuffer, variantRemainSize);
            // LinkedHashMap keeps entries in file order. A repeated id replaces the earlier value
            // but keeps its original position. The value is a slice that shares content with the
            // caller's buffer. Example: length 9 and id 7 store 5 data bytes under key 7.
            entries.put(variantId, variantDataBuffer);

            bodyBuffer.position(nextEntryPos); // 跳到下一个数据项
        }

        return entries;
    }

    /**
     * 读取FRS包的数据以及其起始偏移.
     *
     * @return Pair(frsEntryBuffer, frsStartPos)
     * @throws ArchiveException
     * @throws IOException
     */
    public static Pair2 readTrailer(FileChannel channel, long length) throws ArchiveException, IOException {
        // A valid file needs at least the 24-byte trailer plus the leading 8-byte size.
        if (length < 32) {
            throw new ArchiveException(new StringBuilder(decrypt_string.decrypt(new int[]{53897,200,217,194,169,253,230,230,169,250,228,232,229,229,169,239,230,251,169,200,217,194,169,218,224,238,231,224,231,238,169,203,229,230,234,226,167,169,211,192,217,169,202,236,231,253,251,232,229,169,205,224,251,236,234,253,230,251,240,169,230,239,239,250,236,253,179,169})).append(length).toString());
        }
        channel.position(length - 24);
        ByteBuffer buffer = ByteBuffer.allocate(24);
        channel.read(buffer);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Bytes 8..16 and 16..24 of the trailer must hold the two magic values that writeTo emits.
        if (buffer.getLong(8) != 2334950737559900225L || buffer.getLong(16) != 3617552046287187010L) {
            throw new ArchiveException(decrypt_string.decrypt(new int[]{14508,226,195,140,237,252,231,140,255,197,203,194,197,194,203,140,238,192,195,207,199,140,206,201,202,195,222,201,140,246,229,252,140,239,201,194,216,222,205,192,140,232,197,222,201,207,216,195,222,213}));
        }
        long frsStartOffset = buffer.getLong(0);
        // The stored size counts the trailer itself, so it must be at least 24 and leave room for
        // adding 8 within int range.
        if (frsStartOffset < buffer.capacity() || frsStartOffset > 0x7FFFFFFF - 8) {
            throw new ArchiveException(new StringBuilder(decrypt_string.decrypt(new int[]{37058,131,146,137,226,145,171,165,172,171,172,165,226,128,174,173,161,169,226,177,171,184,167,226,173,183,182,226,173,164,226,176,163,172,165,167,248,226})).append(frsStartOffset).toString());
        }
        // The stored size excludes the leading 8-byte field, so the whole block is 8 + size bytes.
        // Example: one 5-byte entry gives size 24 + 17 = 41, so 49 bytes are read.
        int bufferLengthToRead = (int) (8 + frsStartOffset);
        long startPos = length - bufferLengthToRead;
        if (startPos < 0) {
            throw new ArchiveException(new StringBuilder(decrypt_string.decrypt(new int[]{10581,20,5,30,117,6,60,50,59,60,59,50,117,23,57,58,54,62,117,58,51,51,38,48,33,117,58,32,33,117,58,51,117,39,52,59,50,48,111,117})).append(startPos).toString());
        }

        channel.position(startPos);
        ByteBuffer entryBuffer = ByteBuffer.allocate(bufferLengthToRead);
        channel.read(entryBuffer);
        entryBuffer.order(ByteOrder.LITTLE_ENDIAN);
        long headerOffset = entryBuffer.getLong(0);
        // The leading size must equal the trailing one, which confirms the computed start really
        // is the block start.
        if (headerOffset != frsStartOffset) {
            throw new ArchiveException(new StringBuilder(decrypt_string.decrypt(new int[]{9469,188,173,182,221,174,148,154,147,148,147,154,221,191,145,146,158,150,221,142,148,135,152,142,221,148,147,221,149,152,156,153,152,143,221,156,147,153,221,155,146,146,137,152,143,221,153,146,221,147,146,137,221,144,156,137,158,149,199,221})).append(headerOffset).append(decrypt_string.decrypt(new int[]{4612,36,114,119,36})).append(frsStartOffset).toString());
        }

        // entryBuffer is returned together with startPos, the file offset where the block begins.
        // parseEntries re-slices from offset 0, so the position left by read() does not affect it.
        return Pair2.of(entryBuffer, startPos);
    }

    /**
     * 将FrsArchive写入DataOutput.
     * @return FRS包的大小, 不包括注释段
     * @throws IOException
     */
    public long writeTo(DataOutput output) throws IOException {
        // The 24 covers the trailing size and the two magic values. Each entry adds 8 for its
        // length, 4 for its id and its data length. The leading size field is not counted, which
        // matches readTrailer's 8 + size.
        long frsSize = 8 + 16;
        for(int i=0; i<entries.size(); i++) {
            frsSize += 8 + 4 + ((FrsEntry)entries.get(i)).getData().length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(frsSize);
        buffer.flip();
        // array() writes all 8 bytes of the backing array; the flip does not change what is
        // written.
        output.write(buffer.array());

        for(int i=0; i<entries.size(); i++) {
            FrsEntry entry = (FrsEntry) entries.get(i);
            byte[] data = entry.getData();

            buffer = ByteBuffer.allocate(8);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The per-entry length covers the id plus the data, which is what parseEntries expects
            // to find.
            buffer.putLong(4 + data.length);
            buffer.flip();
            output.write(buffer.array());

            buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(entry.getId());
            buffer.flip();
            output.write(buffer.array());

            output.write(data);
        }

        // The size is repeated at the end so that readTrailer can find the block by reading
        // backward from the end of the file.
        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(frsSize);
        buffer.flip();
        output.write(buffer.array());

        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(2334950737559900225L);
        buffer.flip();
        output.write(buffer.array());

        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(3617552046287187010L);
        buffer.flip();
        output.write(buffer.array());

        return frsSize;
    }

    /**
     * Returns the live list, so changes made by the caller affect later writeTo calls.
     */
    public List getEntries() {
        return entries;
    }

    /**
     * No duplicate-id check is done here; entries are written in the order they were added.
     */
    public void addEntry(FrsEntry frsEntry) {
        entries.add(frsEntry);
    }
}
