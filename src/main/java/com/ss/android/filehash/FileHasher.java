/*
 * Computes a hex digest of a file or seekable source, and checks a file against an expected digest
 * string. Small inputs are hashed whole and returned as bare hex. Larger ones have only a number
 * of equal-length chunks hashed, spread from start to end, and the result is prefixed with a
 * header that encodes the chunk count and length. checkFile parses that header from the expected
 * string, recomputes with the same chunk parameters and compares. computeChunkedDigest closes the
 * source after hashing, also when hashing fails, so a source cannot be reused.
 */
package com.ss.android.filehash;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Objects;

public class FileHasher {
    /**
     * Lowercase hex digits indexed by nibble value, filled in the static block and used by toHex.
     */
    private static final char[] HEX_DIGITS;

    /**
     * Fields read back from a digest string's header by parseHeader; when version is above 1, only
     * version is set.
     */
    public static class FileHeader {
        private int chunkCount;
        private long chunkLength;
        private String digest;
        private int flag;
        private int version;

        private FileHeader() {
        }
    }

    /**
     * Defaults to 9 chunks of 8192 bytes. Since 9 * 8192 = 73728 must not exceed 80% of the
     * length, files shorter than 92160 bytes are hashed whole.
     */
    public static String hashFile(File file) {
        return hashFileWithChunks(file, 9, 8192);
    }

    private static String hashFileChunked(File file, int i, long j) throws Exception {
        return computeChunkedDigest(new RandomAccessReader(file), i, j);
    }

    /**
     * Never throws: a null or missing file, or any failure while hashing (stack trace printed),
     * yields the fallback string str instead of a digest.
     */
    public static String hashFileWithChunks(File file, int i, long j) {
        String str = decrypt_string.decrypt(new int[]{55058});
        if (file == null) {
            return str;
        }
        try {
            if (!file.exists()) {
                return str;
            }
            return hashFileChunked(file, i, j);
        } catch (Throwable th) {
            th.printStackTrace();
            return str;
        }
    }

    /**
     * Inverse of encodeLong: parses hex, subtracts 31 and shifts right by 4, e.g. "af" = 175 gives
     * (175 - 31) >> 4 = 9. Any parse failure is rethrown as a RuntimeException with the input
     * appended.
     */
    private static long decodeLong(String str) throws RuntimeException {
        try {
            return Long.parseLong(str, 16) - 31 >> 4;
        } catch (Throwable unused) {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{60981, 65, 65, 88, 81, 0, 21, 81, 80, 86, 71, 76, 69, 65, 123, 64, 88, 21, 80, 71, 71, 90, 71, 25, 21, 91, 64, 88, 21, 8, 21}));
            sb.append(str);
            throw new RuntimeException(sb.toString());
        }
    }

    /**
     * Passes no separate source, so the digest is computed from file.
     */
    public static int checkFile(String str, File file) {
        return checkFile(str, file, null);
    }

    /**
     * Returns 0 on a match and 1 on a mismatch. Other codes are 2 for a null or empty expected
     * string, 5 for a missing file or a source whose length is 0 or less, 4 for an unparseable
     * header, 3 for a header version above 1, 6 when no digest could be computed, and 99 for
     * unexpected errors. When a source is given, it is hashed instead of file.
     */
    public static int checkFile(String str, File file, SeekableSource seekableSource) {
        int i = 1;
        if (str == null || str.length() == 0) {
            return 2;
        }
        FileHeader fileHeader = null;
        try {
            if (seekableSource != null) {
                if (seekableSource.length() <= 0) {
                    try {
                        seekableSource.close();
                    } catch (Throwable unused) {
                    }
                    return 5;
                }
            } else if (file == null || !file.exists()) {
                return 5;
            }
        } catch (Throwable unused2) {
            return 99;
        }
        // -1 for both makes computeChunkedDigest hash the whole input when the expected string has
        // no header.
        int i2 = -1;
        long j = -1;
        FileHeader parseHeader;
        try {
            parseHeader = parseHeader(str);
        } catch (Throwable unused3) {
            return 4;
        }
        try {
            if (parseHeader != null) {
                if (parseHeader.version <= 1) {
                    i2 = parseHeader.chunkCount;
                    j = parseHeader.chunkLength;
                } else {
                    i = 3;
                    return i;
                }
            }
            String hashFileChunked;
            try {
                // The computed string uses the chunk parameters from the expected header, so both
                // cover the same byte ranges.
                hashFileChunked = seekableSource != null ? computeChunkedDigest(seekableSource, i2, j) : hashFileChunked(file, i2, j);
            } catch (Throwable th) {
                th.printStackTrace();
                hashFileChunked = null;
            }
            if (hashFileChunked != null) {
                if (hashFileChunked.length() != 0) {
                    // Without a header, or with version 1 and flag 1, the whole strings must be
                    // identical. Otherwise the computed string's header is parsed and only chunk
                    // count, chunk length and digest are compared, so differing version or flag
                    // fields still match.
                    if (parseHeader == null || (parseHeader.version == 1 && parseHeader.flag == 1)) {
                        if (hashFileChunked.equals(str)) {
                            return 0;
                        }
                    } else if (parseHeader.digest != null) {
                        try {
                            fileHeader = parseHeader(hashFileChunked);
                        } catch (Throwable unused4) {
                        }
                        if (fileHeader != null && parseHeader.chunkCount == fileHeader.chunkCount && parseHeader.chunkLength == fileHeader.chunkLength && parseHeader.digest.equals(fileHeader.digest)) {
                            return 0;
                        }
                    }
                    // Reached on any mismatch, including a computed string without a header, for
                    // which parseHeader returns null.
                    i = 1;
                    return i;
                }
            }
            return 6;
        } catch (Throwable unused5) {
            return 99;
        }
    }

    /**
     * Hashes i chunks of j bytes: the first at offset 0, the last ending at the end of the input,
     * and the rest evenly spaced between them.
     */
    private static String computeChunkedDigest(SeekableSource seekableSource, int i, long j) throws Exception {
        String str;
        String str2;
        MessageDigest instance = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{33546, 71, 78, 63}));
        if (instance == null) {
            return decrypt_string.decrypt(new int[]{37910});
        }
        try {
            long length = seekableSource.length();
            // Nonpositive parameters, or chunks covering more than 80% of the length, fall back to
            // one chunk spanning the whole input. For example, length 50000 with 9 * 8192 = 73728
            // > 40000 hashes all 50000 bytes.
            if (i <= 0 || j <= 0 || ((long) i) * j > (length * 8) / 10) {
                j = length;
                i = 1;
            }
            byte[] bArr = new byte[8192];
            feedDigest(seekableSource, instance, bArr, 0, j);
            long j3 = 0;
            // The gap j4 spreads the i - 2 middle chunks evenly. Length 100000 with i 9 and j 8192
            // gives j4 = (100000 - 73728) / 8 = 3284, so middle chunks start at 11476, 22952, and
            // so on up to 80332.
            if (i > 2) {
                int i2 = i - 1;
                long j4 = (length - (((long) i) * j)) / ((long) i2);
                for (int i3 = 1; i3 < i2; i3++) {
                    j3 += j + j4;
                    feedDigest(seekableSource, instance, bArr, j3, j);
                }
            }
            // The final chunk ends exactly at the end of input, here starting at 100000 - 8192 =
            // 91808.
            if (i > 1) {
                feedDigest(seekableSource, instance, bArr, length - j, j);
            }
            str = toHex(instance.digest());
            // Only a whole-input hash is returned as bare hex. Any partial coverage, including i 1
            // with j shorter than the input, gets the header so checkFile can repeat the same
            // ranges.
            if (i == 1 && j == length) {
                try {
                    seekableSource.close();
                } catch (Throwable unused) {
                }
                return str;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(formatParams(i, j));
            sb.append(decrypt_string.decrypt(new int[]{25019, 128}));
            sb.append(str);
            str2 = sb.toString();
        } catch (Throwable th) {
            try {
                seekableSource.close();
            } catch (Throwable unused2) {
            }
            throw th;
        }
        try {
            seekableSource.close();
        } catch (Throwable unused3) {
        }
        return str2;
    }

    /**
     * Seeks to offset j and feeds exactly j2 bytes to the digest in buffer-sized reads. A read
     * returning 0 or less before j2 bytes arrive, such as at end of input, throws an IOException
     * whose message holds the read result, the bytes read so far and j2.
     */
    private static void feedDigest(SeekableSource seekableSource, MessageDigest messageDigest, byte[] bArr, long j, long j2) throws IOException {
        seekableSource.seek(j, j2);
        long j3 = 0;
        while (j3 < j2) {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{45011, 166, 163, 183, 178, 167, 182, 128, 178, 190, 163, 191, 182, 243, 166, 189, 182, 171, 163, 182, 176, 167, 182, 183, 243, 161, 182, 178, 183, 144, 188, 166, 189, 167, 243, 239, 238, 243, 227, 255, 243, 161, 182, 178, 183, 144, 188, 166, 189, 167, 243, 238, 243}));
            int read = seekableSource.read(bArr, 0, (int) Math.min(j2 - j3, (long) bArr.length));
            if (read > 0) {
                messageDigest.update(bArr, 0, read);
                j3 += (long) read;
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(sb);
                sb2.append(read);
                sb2.append(decrypt_string.decrypt(new int[]{64597, 121, 117, 39, 48, 52, 49, 1, 58, 33, 52, 57, 22, 58, 32, 59, 33, 117, 104, 117}));
                sb2.append(j3);
                sb2.append(decrypt_string.decrypt(new int[]{25432, 116, 120, 43, 57, 53, 40, 52, 61, 11, 49, 34, 61, 120, 101, 120}));
                sb2.append(j2);
                throw new IOException(sb2.toString());
            }
        }
    }

    /**
     * Produces two lowercase hex characters per byte, high nibble first, e.g. 0x3c becomes "3c".
     * The mask with 255 maps negative bytes into 0..255.
     */
    private static String toHex(byte[] bArr) {
        Objects.requireNonNull(bArr, decrypt_string.decrypt(new int[]{50478, 76, 87, 90, 75, 93, 14, 71, 93, 14, 64, 91, 66, 66}));
        int length = bArr.length;
        char[] cArr = new char[(length * 2)];
        int i = 0;
        int i2 = 0;
        while (i < length) {
            int i3 = bArr[i] & 255;
            int i4 = i2 + 1;
            cArr[i2] = HEX_DIGITS[i3 >> 4];
            i2 = i4 + 1;
            cArr[i4] = HEX_DIGITS[i3 & 15];
            i++;
        }
        return new String(cArr, 0, i2);
    }

    /**
     * Builds the header: a fixed prefix, then the chunk count and chunk length, each passed
     * through encodeLong and joined by a separator. For example, 9 and 8192 become "af" and
     * "2001f".
     */
    private static String formatParams(int i, long j) {
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{39827, 231, 231, 254, 247, 166, 169, 162, 169, 162, 169}));
        sb.append(encodeLong(i));
        sb.append(decrypt_string.decrypt(new int[]{50305, 230}));
        sb.append(encodeLong(j));
        return sb.toString();
    }

    /**
     * Returns null when the string lacks the expected prefix. Otherwise it splits the header from
     * the digest, reads version and flag as decimal, and reads chunk count and length through
     * decodeLong. Malformed input throws, which checkFile reports as 4.
     */
    private static FileHeader parseHeader(String str) throws Exception {
        if (!str.startsWith(decrypt_string.decrypt(new int[]{9352, 252, 252, 229, 236, 189, 178}))) {
            return null;
        }
        String[] split = str.split(decrypt_string.decrypt(new int[]{57942, 109}));
        String[] split2 = split[0].split(decrypt_string.decrypt(new int[]{6929, 43}));
        FileHeader fileHeader = new FileHeader();
        fileHeader.version = Integer.parseInt(split2[1]);
        // For versions above 1 the remaining fields stay unset, and checkFile returns 3 before
        // using them.
        if (fileHeader.version > 1) {
            return fileHeader;
        }
        fileHeader.flag = Integer.parseInt(split2[2]);
        String[] split3 = split2[3].split(decrypt_string.decrypt(new int[]{19354, 253}));
        fileHeader.chunkCount = (int) decodeLong(split3[0]);
        fileHeader.chunkLength = decodeLong(split3[1]);
        fileHeader.digest = split[1];
        return fileHeader;
    }

    /**
     * Shifts left by 4 and adds 31 before hex formatting, e.g. 8192 becomes 131103 = "2001f";
     * decodeLong undoes this.
     */
    private static String encodeLong(long j) {
        return Long.toHexString((j << 4) + 31);
    }

    static {
        char[] cArr = new char[16];
        cArr[0] = '0';
        cArr[1] = '1';
        cArr[2] = '2';
        cArr[3] = '3';
        cArr[4] = '4';
        cArr[5] = '5';
        cArr[6] = '6';
        cArr[7] = '7';
        cArr[8] = '8';
        cArr[9] = '9';
        cArr[10] = 'a';
        cArr[11] = 'b';
        cArr[12] = 'c';
        cArr[13] = 'd';
        cArr[14] = 'e';
        cArr[15] = 'f';
        HEX_DIGITS = cArr;
    }
}
