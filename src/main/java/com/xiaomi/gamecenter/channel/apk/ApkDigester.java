/*
 * Computes a hex digest of an APK file as if one ID-value entry had been removed from its signing
 * block, without writing a changed file. computeDigest locates the EOCD record, checks the central
 * directory bounds and the signing block footer, and reads the contents, signing block and central
 * directory into an ApkSections. parseIdValuePairs turns the signing block into an ordered map of
 * IDs to values, and buildSigningBlock serialises the map again once the entry is removed. A
 * streaming pass then digests the original bytes, swapping in the rebuilt block and a shifted
 * central directory offset.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.channel.apk.util.HexUtils;
import com.xiaomi.gamecenter.channel.apk.zip.ApkFormatException;
import com.xiaomi.gamecenter.channel.apk.zip.ByteBuffers;
import com.xiaomi.gamecenter.channel.apk.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.apk.zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Digests an APK as if one block of its signing block had never been there:
 * the block is dropped, the signing block rebuilt and the central directory
 * offset in the EOCD record adjusted to match.
 */
public class ApkDigester {

    private final ByteBuffer eocd;
    private final long eocd_offset;
    private final long cd_size;
    private final long cd_offset;
    private final ByteBuffer cd;

    public ApkDigester(ByteBuffer eocd, long eocd_offset, long cd_size, long cd_offset, ByteBuffer cd) {
        this.eocd = eocd;
        this.eocd_offset = eocd_offset;
        this.cd_size = cd_size;
        this.cd_offset = cd_offset;
        this.cd = cd;
    }

    /**
     * Returns null when the file is missing or the signing block has no entry with ID 1296648281.
     * Throws ApkFormatException for ZIP64, inconsistent offsets, a bad footer or sizes, or a
     * missing -262969152 entry. The algorithm name goes straight to MessageDigest.getInstance, so
     * an unknown name raises NoSuchAlgorithmException.
     */
    public static String computeDigest(String path, String algorithm) throws ApkFormatException, IOException, NoSuchAlgorithmException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{61142, 164}));
        // The pair holds the EOCD record buffer first and its file offset second, as the casts
        // below expect.
        Pair2 eocdPair = EocdLocator.locate(randomAccessFile);
        ByteBuffer byteBuffer = (ByteBuffer) eocdPair.first();
        long eocdOffset = ((Long) eocdPair.second()).longValue();
        if (ZipUtils.isZip64(randomAccessFile, eocdOffset)) {
            throw new ApkFormatException(decrypt_string.decrypt(new int[]{30994, 72, 91, 66, 36, 38, 50, 83, 66, 89, 50, 124, 125, 102, 50, 97, 103, 98, 98, 125, 96, 102, 119, 118}));
        }
        long centralDirOffset = ZipUtils.getCentralDirectoryOffset(byteBuffer);
        // The central directory must start no later than the EOCD record.
        if (centralDirOffset > eocdOffset) {
            throw new ApkFormatException(decrypt_string.decrypt(new int[]{58357, 175, 188, 165, 213, 182, 144, 155, 129, 135, 148, 153, 213, 177, 156, 135, 144, 150, 129, 154, 135, 140, 213, 154, 147, 147, 134, 144, 129, 213, 154, 128, 129, 213, 154, 147, 213, 135, 148, 155, 146, 144, 207, 213}) + centralDirOffset + decrypt_string.decrypt(new int[]{29222, 8, 6, 124, 111, 118, 6, 99, 72, 66, 6, 73, 64, 6, 101, 67, 72, 82, 84, 71, 74, 6, 98, 79, 84, 67, 69, 82, 73, 84, 95, 6, 73, 64, 64, 85, 67, 82, 28, 6}) + eocdOffset);
        } else if (ZipUtils.getCentralDirectorySize(byteBuffer) + centralDirOffset != eocdOffset) {
            throw new ApkFormatException(decrypt_string.decrypt(new int[]{56221, 199, 212, 205, 189, 222, 248, 243, 233, 239, 252, 241, 189, 217, 244, 239, 248, 254, 233, 242, 239, 228, 189, 244, 238, 189, 243, 242, 233, 189, 244, 240, 240, 248, 249, 244, 252, 233, 248, 241, 228, 189, 251, 242, 241, 241, 242, 234, 248, 249, 189, 255, 228, 189, 216, 243, 249, 189, 242, 251, 189, 222, 248, 243, 233, 239, 252, 241, 189, 217, 244, 239, 248, 254, 233, 242, 239, 228}));
        } else if (centralDirOffset < 32) {
            throw new ApkFormatException(decrypt_string.decrypt(new int[]{35216, 209, 192, 219, 176, 228, 255, 255, 176, 227, 253, 241, 252, 252, 176, 246, 255, 226, 176, 209, 192, 219, 176, 195, 249, 247, 254, 249, 254, 247, 176, 210, 252, 255, 243, 251, 190, 176, 202, 217, 192, 176, 211, 245, 254, 228, 226, 241, 252, 176, 212, 249, 226, 245, 243, 228, 255, 226, 233, 176, 255, 246, 246, 227, 245, 228, 170, 176}) + centralDirOffset);
        } else {
            // footer of the signing block: size, then two magic longs
            ByteBuffer footer = ByteBuffer.allocate(24);
            footer.order(ByteOrder.LITTLE_ENDIAN);
            // The footer is the last 24 bytes before the central directory: the block size at 0,
            // then the two magic longs at 8 and 16.
            randomAccessFile.seek(centralDirOffset - ((long) footer.capacity()));
            randomAccessFile.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
            if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
                throw new ApkFormatException(decrypt_string.decrypt(new int[]{27739, 21, 52, 123, 26, 11, 16, 123, 8, 50, 60, 53, 50, 53, 60, 123, 25, 55, 52, 56, 48, 123, 57, 62, 61, 52, 41, 62, 123, 1, 18, 11, 123, 24, 62, 53, 47, 41, 58, 55, 123, 31, 50, 41, 62, 56, 47, 52, 41, 34}));
            }
            long blockSize = footer.getLong(0);
            // blockSize counts everything after the leading size field, footer included, so it
            // can't be under 24. The upper bound keeps 8 + blockSize within int for the array.
            // Example: blockSize 4096 gives totalSize 4104 and blockOffset = centralDirOffset -
            // 4104.
            if (blockSize >= ((long) footer.capacity()) && blockSize <= 2147483639) {
                int totalSize = (int) (8 + blockSize);
                long blockOffset = centralDirOffset - ((long) totalSize);
                if (blockOffset < 0) {
                    throw new ApkFormatException(decrypt_string.decrypt(new int[]{52239, 78, 95, 68, 47, 92, 102, 104, 97, 102, 97, 104, 47, 77, 99, 96, 108, 100, 47, 96, 105, 105, 124, 106, 123, 47, 96, 122, 123, 47, 96, 105, 47, 125, 110, 97, 104, 106, 53, 47}) + blockOffset);
                }
                ByteBuffer signingBlock = ByteBuffer.allocate(totalSize);
                signingBlock.order(ByteOrder.LITTLE_ENDIAN);
                randomAccessFile.seek(blockOffset);
                randomAccessFile.readFully(signingBlock.array(), signingBlock.arrayOffset(), signingBlock.capacity());
                long headerSize = signingBlock.getLong(0);
                // The size at the start of the block must equal the copy in the footer.
                if (headerSize != blockSize) {
                    throw new ApkFormatException(decrypt_string.decrypt(new int[]{53459, 146, 131, 152, 243, 128, 186, 180, 189, 186, 189, 180, 243, 145, 191, 188, 176, 184, 243, 160, 186, 169, 182, 160, 243, 186, 189, 243, 187, 182, 178, 183, 182, 161, 243, 178, 189, 183, 243, 181, 188, 188, 167, 182, 161, 243, 183, 188, 243, 189, 188, 167, 243, 190, 178, 167, 176, 187, 233, 243}) + headerSize + decrypt_string.decrypt(new int[]{45272, 248, 174, 171, 248}) + blockSize);
                }
                Pair2 signingBlockPair = Pair2.of(signingBlock, Long.valueOf(blockOffset));
                // The central directory runs from its offset up to the EOCD offset, whose
                // contiguity was checked above.
                Pair2 centralDirPair = Pair2.of(readBuffer(randomAccessFile, centralDirOffset, (int) (eocdOffset - centralDirOffset)), Long.valueOf(centralDirOffset));
                // Contents are bytes 0 up to the start of the signing block, so their length
                // equals the block offset.
                Pair2 contentsPair = Pair2.of(readBuffer(randomAccessFile, 0, (int) ((Long) signingBlockPair.second()).longValue()), Long.valueOf(0));
                // This handle is closed before digesting; the streaming pass below opens the file
                // again.
                randomAccessFile.close();
                ApkSections apkSections = new ApkSections();
                apkSections.contents = contentsPair;
                apkSections.signingBlock = signingBlockPair;
                apkSections.centralDirectory = centralDirPair;
                apkSections.eocd = eocdPair;
                Map parseIdValuePairs = parseIdValuePairs((ByteBuffer) signingBlockPair.first());
                // The map is keyed by entry ID. Lacking -262969152 is an error, while lacking
                // 1296648281 just returns null.
                if (!parseIdValuePairs.containsKey(-262969152)) {
                    throw new ApkFormatException(decrypt_string.decrypt(new int[]{52901, 235, 202, 133, 228, 245, 238, 133, 243, 150, 133, 246, 204, 194, 203, 196, 209, 208, 215, 192, 133, 246, 198, 205, 192, 200, 192, 133, 199, 201, 202, 198, 206, 133, 204, 203, 133, 228, 245, 238, 133, 246, 204, 194, 203, 204, 203, 194, 133, 231, 201, 202, 198, 206}));
                } else if (!parseIdValuePairs.containsKey(1296648281)) {
                    return null;
                } else {
                    // the block left out of the digest
                    parseIdValuePairs.remove(1296648281);
                    // LinkedHashMap keeps the remaining entries in their original order in the
                    // rebuilt block.
                    ByteBuffer buildSigningBlock = buildSigningBlock(parseIdValuePairs);
                    byte[] array = buildSigningBlock.array();
                    // The contents buffer's remaining count equals the signing block offset, so
                    // the first phase stops exactly at the block.
                    int remaining = ((ByteBuffer) apkSections.contents.first()).remaining();
                    long signingBlockSize = (long) ((ByteBuffer) apkSections.signingBlock.first()).remaining();
                    long centralDirPosition = ((Long) apkSections.centralDirectory.second()).longValue();
                    // position of the central directory offset field inside the EOCD record
                    int cdOffsetFieldPosition = (int) ((Long) apkSections.eocd.second()).longValue() + 16;
                    RandomAccessFile randomAccessFile2 = new RandomAccessFile(path, decrypt_string.decrypt(new int[]{61142, 164}));
                    byte[] buffer = new byte[8192];
                    long length = randomAccessFile2.length();
                    MessageDigest instance = MessageDigest.getInstance(algorithm);
                    int position = 0;
                    boolean contentsDone = false;
                    boolean cdOffsetPatched = false;
                    boolean cdOffsetReached = false;
                    boolean signingBlockReplaced = false;
                    // Each pass reads at most 8192 bytes. Chunks are cut short so a read ends
                    // exactly at the end of the contents and at the offset field, and the flags
                    // set there make the next pass insert the replacement bytes. position keeps
                    // tracking the file offset.
                    while (((long) position) < length) {
                        // The original block is skipped by seeking to the central directory.
                        // position advances by the original block size so it still matches the
                        // file offset.
                        if (contentsDone && !signingBlockReplaced) {
                            // digest the rebuilt signing block instead of the original one
                            instance.update(array);
                            randomAccessFile2.seek(centralDirPosition);
                            signingBlockReplaced = true;
                            position = (int) (((long) position) + signingBlockSize);
                        }
                        if (cdOffsetReached && !cdOffsetPatched) {
                            // digest the central directory offset shifted by the removed bytes
                            int newCdOffset = (int) (((Long) apkSections.centralDirectory.second()).longValue() - (signingBlockSize - ((long) buildSigningBlock.remaining())));
                            // Written low byte first, matching ZIP's little-endian field order.
                            instance.update(new byte[]{(byte) newCdOffset, (byte) (newCdOffset >> 8), (byte) (newCdOffset >> 16), (byte) (newCdOffset >>> 24)});
                            // Skips the original four offset bytes so they are not digested as
                            // well.
                            randomAccessFile2.skipBytes(4);
                            cdOffsetPatched = true;
                            position += 4;
                        }
                        int chunk = 8192;
                        // Example with remaining 20000: reads 8192, then 8192, then 20000 - 16384
                        // = 3616 bytes, which sets contentsDone. If remaining is a multiple of
                        // 8192, the last chunk is 0, read returns 0 and the flag is still set.
                        if (!contentsDone && position + 8192 > remaining) {
                            chunk = remaining - position;
                            contentsDone = true;
                        } else if (!cdOffsetReached && position + 8192 > cdOffsetFieldPosition) {
                            chunk = cdOffsetFieldPosition - position;
                            cdOffsetReached = true;
                        } else {
                            // Near the end of the file, the chunk shrinks to the bytes left.
                            long left = (long) (length - ((long) position));
                            if (left <= 8192) {
                                chunk = (int) left;
                            }
                        }
                        int read = randomAccessFile2.read(buffer, 0, chunk);
                        // Hitting end of file ends the pass early with the digest so far.
                        if (read != -1) {
                            instance.update(buffer, 0, read);
                            position += read;
                        } else {
                            randomAccessFile2.close();
                            return HexUtils.toHex(instance.digest());
                        }
                    }
                    randomAccessFile2.close();
                    return HexUtils.toHex(instance.digest());
                }
            } else {
                throw new ApkFormatException(decrypt_string.decrypt(new int[]{21780, 85, 68, 95, 52, 71, 125, 115, 122, 125, 122, 115, 52, 86, 120, 123, 119, 127, 52, 103, 125, 110, 113, 52, 123, 97, 96, 52, 123, 114, 52, 102, 117, 122, 115, 113, 46, 52}) + blockSize);
            }
        }
    }

    private static ByteBuffer readBuffer(RandomAccessFile randomAccessFile, long offset, int size) throws IOException {
        ByteBuffer allocate = ByteBuffer.allocate(size);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        randomAccessFile.seek(offset);
        randomAccessFile.readFully(allocate.array(), allocate.arrayOffset(), allocate.capacity());
        return allocate;
    }

    /**
     * Serialises the map into signing block layout: an 8-byte size, then for each entry an 8-byte
     * length (value + 4), a 4-byte ID and the value, then the size again and the two magic longs.
     * The size excludes the leading field. Example: one 100-byte value gives size 24 + 112 = 136
     * and a 144-byte buffer.
     */
    private static ByteBuffer buildSigningBlock(Map map) {
        // An empty map cannot form a block, so it throws RuntimeException, as does a null map.
        if (map == null || map.isEmpty()) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{55233, 166, 164, 181, 143, 164, 182, 128, 177, 170, 151, 243, 146, 162, 169, 164, 172, 164, 131, 173, 174, 162, 170, 225, 237, 225, 168, 165, 225, 183, 160, 173, 180, 164, 225, 177, 160, 168, 179, 225, 168, 178, 225, 164, 172, 177, 181, 184}));
        }
        long size = 24;
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            // Each entry adds 12 bytes beyond its value: the 8-byte length and the 4-byte ID.
            size += (long) (((ByteBuffer) ((Map.Entry) it.next()).getValue()).remaining() + 12);
        }
        ByteBuffer block = ByteBuffer.allocate((int) (8 + size));
        block.order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size);
        Iterator entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            ByteBuffer byteBuffer = (ByteBuffer) entry.getValue();
            block.putLong((long) (byteBuffer.remaining() + 4));
            block.putInt(((Integer) entry.getKey()).intValue());
            // Copies from the backing array starting at the value's position, so the value
            // buffer's own position is not moved.
            block.put(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.remaining());
        }
        block.putLong(size);
        block.putLong(2334950737559900225L);
        block.putLong(3617552046287187010L);
        // No space left means the computed size matched what was written. flip then makes
        // remaining() the full block length, which computeDigest relies on.
        if (block.remaining() <= 0) {
            block.flip();
            return block;
        }
        throw new RuntimeException(decrypt_string.decrypt(new int[]{24127, 88, 90, 81, 90, 77, 94, 75, 90, 113, 90, 72, 126, 79, 84, 105, 13, 108, 92, 87, 90, 82, 90, 125, 83, 80, 92, 84, 31, 90, 77, 77, 80, 77}));
    }

    /**
     * Needs a little-endian buffer holding a whole signing block, otherwise it throws
     * IllegalArgumentException. Duplicate IDs keep only the last value, and count is the 1-based
     * entry number used in error messages.
     */
    private static Map parseIdValuePairs(ByteBuffer byteBuffer) throws ApkFormatException {
        if (byteBuffer.order() == ByteOrder.LITTLE_ENDIAN) {
            // Skips the 8-byte leading size and the 24-byte footer, leaving only the entries.
            ByteBuffer pairs = ByteBuffers.sliceFromTo(byteBuffer, 8, byteBuffer.capacity() - 24);
            Map linkedHashMap = new LinkedHashMap();
            int count = 0;
            while (pairs.hasRemaining()) {
                count++;
                // Each entry needs at least its 8-byte length field.
                if (pairs.remaining() >= 8) {
                    long entrySize = pairs.getLong();
                    // The length must cover the 4-byte ID and fit in an int.
                    if (entrySize < 4 || entrySize > 2147483647L) {
                        throw new ApkFormatException(decrypt_string.decrypt(new int[]{48930, 99, 114, 105, 2, 113, 75, 69, 76, 75, 76, 69, 2, 96, 78, 77, 65, 73, 2, 71, 76, 86, 80, 91, 2, 1}) + count + decrypt_string.decrypt(new int[]{8320, 160, 243, 233, 250, 229, 160, 239, 245, 244, 160, 239, 230, 160, 242, 225, 238, 231, 229, 186, 160}) + entrySize);
                    }
                    int size = (int) entrySize;
                    // The end of the entry is taken before the ID is read, so the position lands
                    // on the next entry whatever getByteBuffer consumes.
                    int next = pairs.position() + size;
                    if (size <= pairs.remaining()) {
                        // The value is the length minus the 4 ID bytes.
                        linkedHashMap.put(Integer.valueOf(pairs.getInt()), ByteBuffers.getByteBuffer(pairs, size - 4));
                        pairs.position(next);
                    } else {
                        throw new ApkFormatException(decrypt_string.decrypt(new int[]{48930, 99, 114, 105, 2, 113, 75, 69, 76, 75, 76, 69, 2, 96, 78, 77, 65, 73, 2, 71, 76, 86, 80, 91, 2, 1}) + count + decrypt_string.decrypt(new int[]{8320, 160, 243, 233, 250, 229, 160, 239, 245, 244, 160, 239, 230, 160, 242, 225, 238, 231, 229, 186, 160}) + size + decrypt_string.decrypt(new int[]{26643, 63, 51, 114, 101, 114, 122, 127, 114, 113, 127, 118, 41, 51}) + pairs.remaining());
                    }
                } else {
                    throw new ApkFormatException(decrypt_string.decrypt(new int[]{47842, 171, 140, 145, 151, 132, 132, 139, 129, 139, 135, 140, 150, 194, 134, 131, 150, 131, 194, 150, 141, 194, 144, 135, 131, 134, 194, 145, 139, 152, 135, 194, 141, 132, 194, 163, 178, 169, 194, 177, 139, 133, 140, 139, 140, 133, 194, 160, 142, 141, 129, 137, 194, 135, 140, 150, 144, 155, 194, 193}) + count);
                }
            }
            // A block with no entries is rejected.
            if (!linkedHashMap.isEmpty()) {
                return linkedHashMap;
            }
            throw new ApkFormatException(decrypt_string.decrypt(new int[]{4799, 209, 208, 203, 159, 215, 222, 201, 218, 159, 246, 219, 146, 233, 222, 211, 202, 218, 159, 239, 222, 214, 205, 159, 214, 209, 159, 254, 239, 244, 159, 236, 214, 216, 209, 214, 209, 216, 159, 253, 211, 208, 220, 212, 159, 218, 209, 203, 205, 198, 159, 156}) + count);
        }
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{10086, 36, 31, 18, 3, 36, 19, 0, 0, 3, 20, 70, 4, 31, 18, 3, 70, 9, 20, 2, 3, 20, 70, 11, 19, 21, 18, 70, 4, 3, 70, 10, 15, 18, 18, 10, 3, 70, 3, 8, 2, 15, 7, 8}));
    }
}
