/*
 * Stores, reads and removes an encrypted channel string kept at the tail of a ZIP archive's
 * end-of-central-directory (EOCD) comment. writeChannel encrypts the string with encryptString and
 * appends the channel bytes, a 2-byte little-endian length and the six-byte ChannelMagic marker,
 * then raises the EOCD comment length to cover them. readChannelString walks that tail backwards
 * from the marker, and decryptBytes turns it back into text. removeChannel and stripChannel undo
 * the append by lowering the comment length and truncating the file, and digestFile hashes the
 * file as it looked with an empty comment. Each reader checks the last six bytes with isMagic
 * before it trusts any offset.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.channel.apk.util.HexUtils;
import com.xiaomi.gamecenter.channel.apk.zip.ApkFormatException;
import com.xiaomi.gamecenter.channel.apk.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.apk.zip.ZipUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApkSections {
    public Pair2 contents;
    public Pair2 signingBlock;
    public Pair2 centralDirectory;
    public Pair2 eocd;

    @Override
    public String toString() {
        // Concatenates the four fields in the order contents, signingBlock, centralDirectory,
        // eocd, each preceded by a decrypted literal.
        return decrypt_string.decrypt(new int[]{58315, 166, 136, 164, 165, 191, 174, 165, 191, 142, 165, 191, 185,
                178, 235, 241, 235}) + this.contents
                + decrypt_string.decrypt(new int[]{34072, 56, 52, 56, 117, 75, 123, 112, 125, 117, 125, 78, 42, 90,
                116, 119, 123, 115, 56, 34, 56}) + this.signingBlock
                + decrypt_string.decrypt(new int[]{9460, 212, 216, 212, 153, 183, 145, 154, 128, 134, 149, 152, 176,
                157, 134, 212, 206, 212}) + this.centralDirectory
                + decrypt_string.decrypt(new int[]{24230, 134, 138, 134, 203, 227, 201, 197, 194, 134, 156, 134})
                + this.eocd;
    }

    /**
     * 将渠道 s 加密后写入 file 的注释末尾
     *
     * @param file
     * @param s
     * @throws Exception
     */
    public static void writeChannel(File file, String s) throws Exception {
        // Both a regular existing file and a non-empty channel are required; otherwise the else
        // branch throws with the file and the string in the message.
        if (file != null && file.exists() && file.isFile() && s != null && !s.isEmpty()) {
            // Encryption runs before the file is opened, so a failing key or cipher leaves the
            // archive untouched.
            byte[] channelByte = encryptString(s);
            Pair2 commentPair = null;
            if (file != null && file.exists() && file.isFile()) {
                RandomAccessFile randomAccessFile = new RandomAccessFile(file,
                        decrypt_string.decrypt(new int[]{7720, 90}));
                // EocdLocator.locate yields the EOCD record as a ByteBuffer in first() and its
                // file offset as a Long in second(); every seek below is relative to that offset.
                commentPair = EocdLocator.locate(randomAccessFile);
                // Archives that ZipUtils.isZip64 flags at that EOCD offset are rejected before any
                // byte is written.
                if (ZipUtils.isZip64(randomAccessFile, (Long) commentPair.second())) {
                    throw new ApkFormatException(decrypt_string.decrypt(new int[]{34016, 186, 169, 176,
                            214, 212, 192, 161, 176, 171, 192, 142, 143, 148, 192, 147, 149, 144, 144, 143, 146, 148,
                            133, 132}));
                }
            }
            int remaining = ((ByteBuffer) commentPair.first()).remaining();
// EOCD 长度为22，说明没有注释
            if (remaining == 22) {
                RandomAccessFile randomAccessFile = new RandomAccessFile(file,
                        decrypt_string.decrypt(new int[]{25497, 235, 238}));
                // The last two bytes of a comment-less archive are the EOCD comment-length field,
                // so writing starts by overwriting it.
                randomAccessFile.seek(file.length() - 2);// 从文件尾部减2
                int length = channelByte.length + 2;
                byte[] bytes = ChannelMagic.MAGIC;
                // The new comment length counts the channel bytes, their 2-byte length and the
                // 6-byte marker: for 16 encrypted bytes, length is 18 and 24 is written, and the
                // file grows by exactly 24 bytes.
                writeShortLE(length + 6, randomAccessFile);// we'll be creating a comment
                randomAccessFile.write(channelByte);
                // The channel length sits right before the marker, so readers can step back from
                // the end without parsing the EOCD.
                writeShortLE(channelByte.length, randomAccessFile);
                randomAccessFile.write(bytes);
                randomAccessFile.close();
                return;
            }
            // 已有注释且末尾没有渠道标志时，把渠道数据追加到原注释之后
            if (!hasMagicAtEnd(file)) {
                // Offset 20 of the EOCD record holds the existing comment length; if that comment
                // already ends in the marker, this branch is skipped and the method returns
                // without writing.
                int commentLength = ZipUtils.readUnsignedShort((ByteBuffer) commentPair.first(), 20);
                // Example: a 10-byte comment plus 16 channel bytes gives length 28, so 34 is
                // written as the new comment length.
                int length = channelByte.length + commentLength + 2;
                byte[] bytes = ChannelMagic.MAGIC;
                RandomAccessFile rodFile = new RandomAccessFile(file,
                        decrypt_string.decrypt(new int[]{25497, 235, 238}));
                // EOCD offset + 22 - 2 is the comment-length field, which is rewritten first.
                rodFile.seek((Long) commentPair.second() + 22 - 2);
                writeShortLE(length + 6, rodFile);
                // Writing then moves past the original comment, so its bytes are kept and the
                // channel block lands after them.
                rodFile.seek((Long) commentPair.second() + 22 + commentLength);
                rodFile.write(channelByte);
                writeShortLE(channelByte.length, rodFile);
                rodFile.write(bytes);
                rodFile.close();
            }
        } else {
            throw new Exception(decrypt_string.decrypt(new int[]{59874, 146, 131, 144, 131, 143, 194, 135, 144, 144,
                    141, 144, 194, 206, 194, 132, 139, 142, 135, 194, 216, 194}) + file
                    + decrypt_string.decrypt(new int[]{11501, 205, 193, 205, 142, 133, 140, 131, 131, 136, 129, 205,
                    215, 205}) + s);
        }

    }

    /**
     * Builds a key with hexToBytes from a decrypted hex literal and runs the named cipher in
     * encrypt mode over the string's bytes in the named charset. A null key from odd-length hex or
     * a wrong key length throws inside the try, and every exception is printed and rethrown as a
     * new Exception with the original as its cause.
     */
    public static byte[] encryptString(String baseString) throws Exception {
        String errMsg = decrypt_string.decrypt(new int[]{2526, 149, 187, 167, 83940, 95140, 176, 171, 178, 178});
        byte[] key = null;
        try {
            key = hexToBytes(decrypt_string.decrypt(new int[]{24439, 70, 17, 64, 21, 70, 65, 78, 20, 79, 67, 65, 17,
                    69, 70, 79, 22, 21, 66, 66, 69, 17, 22, 79, 69, 17, 21, 17, 79, 65, 64, 66, 79}));
// 校验16进制数据
            if (key == null) {
                System.out.print(errMsg);
                throw new Exception(errMsg);
            }
            // The key must be exactly 16 bytes; any other length is refused before a cipher is
            // built.
            if (key.length != 16) {
                throw new Exception(decrypt_string.decrypt(new int[]{25602, 73, 103, 123, 127357, 80548, 76303,
                        66093, 51, 52, 76623}));
            }

            SecretKeySpec aesKey = new SecretKeySpec(key, decrypt_string.decrypt(new int[]{14533, 132, 128, 150}));

            Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{777, 72, 76, 90, 38, 76, 74, 75, 38,
                    89, 66, 74, 90, 60, 89, 104, 109, 109, 96, 103, 110}));
//初始化Key
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);

// 加密
            return cipher.doFinal(baseString.getBytes(decrypt_string.decrypt(new int[]{11510, 163, 162, 176, 219,
                    206})));
        } catch (Exception e) {
            System.out.println(decrypt_string.decrypt(new int[]{63222, 183, 179, 165, 107606, 109872, 110535, 97235}));
            throw new Exception(decrypt_string.decrypt(new int[]{16074, 139, 143, 153, 93290, 91404, 109523, 111909}),
                    e);
        }
    }

    /**
     * 解密渠道数据
     *
     * @param data 加密数据
     * @return 解密后的数据
     * @throws Exception 解密失败
     */
    public static byte[] decryptBytes(byte[] data) throws Exception {
        String errMsg = decrypt_string.decrypt(new int[]{40997, 110, 64, 92, 126495, 121439, 75, 80, 73, 73});

// 获取字节数组秘钥
        byte[] key = null;
        try {
            key = hexToBytes(decrypt_string.decrypt(new int[]{3088, 33, 118, 39, 114, 33, 38, 41, 115, 40, 36, 38,
                    118, 34, 33, 40, 113, 114, 37, 37, 34, 118, 113, 40, 34, 118, 114, 118, 40, 38, 39, 37, 40}));

            if (key == null) {
                System.out.print(errMsg);
                throw new Exception(errMsg);
            }
// 校验16进制数据
            if (key.length != 16) {
                throw new Exception(decrypt_string.decrypt(new int[]{33419, 192, 238, 242, 71668, 121901, 117894,
                        124068, 186, 189, 118214}));
            }

            SecretKeySpec aesKey = new SecretKeySpec(key, decrypt_string.decrypt(new int[]{46530, 131, 135, 145}));

            Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{8914, 147, 151, 129, 253, 151, 145,
                    144, 253, 130, 153, 145, 129, 231, 130, 179, 182, 182, 187, 188, 181}));// 构建Cipher
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            // doFinal throws on input it cannot decrypt, and the catch turns that into a wrapped
            // Exception.
            return cipher.doFinal(data);
        } catch (Exception e) {
            System.out.println(decrypt_string.decrypt(new int[]{35224, 217, 221, 203, 65659, 119390, 118953, 66749}));
            throw new Exception(decrypt_string.decrypt(new int[]{35158, 23, 19, 5, 121846, 119440, 72783, 66233}), e);
        }
    }

    /**
     * 去除文件末尾的渠道信息
     *
     * @param file
     * @throws Exception
     */
    public static boolean removeChannel(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(decrypt_string.decrypt(new int[]{19322, 10, 27, 8, 27, 23, 90, 31, 8, 8, 21, 8, 90,
                    86, 90, 28, 19, 22, 31, 90, 64, 90}) + file);
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{16863, 173, 168}));
            long length = randomAccessFile.length();
            byte[] magic = ChannelMagic.MAGIC;
            byte[] tag = new byte[6];
            // Files shorter than six bytes make this seek offset negative, which RandomAccessFile
            // rejects with an IOException.
            randomAccessFile.seek(length - 6);
            randomAccessFile.readFully(tag);
            if (!isMagic(tag)) {
                throw new Exception(decrypt_string.decrypt(new int[]{17218, 56, 43, 50, 98, 52, 115, 98, 47, 35, 37,
                        43, 33, 98, 44, 45, 54, 98, 36, 45, 55, 44, 38}));
            }
            randomAccessFile.seek(length - 6 - 2);
            // The stored channel length is read as a signed short; zero is rejected, and so is any
            // value above 32767, because it reads back as negative.
            short commentLength = readShortLE(randomAccessFile);
            if (commentLength <= 0) {
                throw new Exception(decrypt_string.decrypt(new int[]{49380, 158, 141, 148, 196, 135, 140, 133, 138,
                        138, 129, 136, 196, 141, 138, 130, 139, 196, 138, 139, 144, 196, 130, 139, 145, 138, 128}));
            }
// 把 EOCD 的注释长度恢复为原注释长度，再截掉渠道数据、长度和标志
            Pair2 eocdPair = EocdLocator.locate(randomAccessFile);
            int totalCommentLength = ZipUtils.readUnsignedShort((ByteBuffer) eocdPair.first(), 20);
            randomAccessFile.seek((Long) eocdPair.second() + 20);
            // Removes L channel bytes plus 8 bytes of length and marker: a 34-byte comment with L
            // = 16 is restored to 10, and setLength drops the final 24 bytes.
            writeShortLE(totalCommentLength - (commentLength + 6 + 2), randomAccessFile);
            randomAccessFile.setLength(file.length() - (commentLength + 6 + 2));
            randomAccessFile.close();
            return true;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * 去除渠道信息，进行渠道识别校验
     *
     * @param file
     * @throws Exception
     */
    public static boolean stripChannel(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(decrypt_string.decrypt(new int[]{21647, 255, 238, 253, 238, 226, 175, 234, 253, 253,
                    224, 253, 175, 163, 175, 233, 230, 227, 234, 175, 181, 175}) + file);
        }
        // Decrypting first means a tail that carries the marker but cannot be decrypted throws
        // here, before anything is changed; the returned string is discarded.
        readChannelString(file);
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{23127, 37, 32}));
            long length = randomAccessFile.length();
            byte[] magic = ChannelMagic.MAGIC;
            byte[] tag = new byte[6];
            randomAccessFile.seek(length - 6);
            randomAccessFile.readFully(tag);
            if (!isMagic(tag)) {
                throw new Exception(decrypt_string.decrypt(new int[]{28735, 69, 86, 79, 31, 73, 14, 31, 82, 94, 88,
                        86, 92, 31, 81, 80, 75, 31, 89, 80, 74, 81, 91}));
            }
            randomAccessFile.seek(length - 6 - 2);
            short commentLength = readShortLE(randomAccessFile);
            if (commentLength <= 0) {
                throw new Exception(decrypt_string.decrypt(new int[]{43203, 185, 170, 179, 227, 160, 171, 162, 173,
                        173, 166, 175, 227, 170, 173, 165, 172, 227, 173, 172, 183, 227, 165, 172, 182, 173, 167}));
            }
            Pair2 eocdPair = EocdLocator.locate(randomAccessFile);
            // From here the steps match removeChannel: the same EOCD field, the same arithmetic
            // and the same truncation.
            int totalCommentLength = ZipUtils.readUnsignedShort((ByteBuffer) eocdPair.first(), 20);
            randomAccessFile.seek((Long) eocdPair.second() + 20);
// 去除渠道信息
            writeShortLE(totalCommentLength - (commentLength + 6 + 2), randomAccessFile);
            randomAccessFile.setLength(file.length() - (commentLength + 6 + 2));
            randomAccessFile.close();
            return true;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * 读取文件末尾的渠道数据并解密
     *
     * @param file
     * @return 渠道字符串
     * @throws Exception 没有渠道数据或解密失败
     */
    public static String readChannelString(File file) throws Exception {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{3955, 1}));

            // Reading backwards from the end gives six marker bytes, then a 2-byte little-endian
            // length L, then L encrypted bytes. Example: a 1000-byte file with L = 16 has the
            // length at offset 992 and the data at 976 to 991.
            long length = randomAccessFile.length();
            byte[] magic = ChannelMagic.MAGIC;
            byte[] tag = new byte[6];
            randomAccessFile.seek(length - 6);
            randomAccessFile.readFully(tag);
            if (isMagic(tag)) {
                randomAccessFile.seek(length - 6 - 2);
                int commentLength = 0;
// 3. 再过 2B，读出注释的长度L
                commentLength = readShortLE(randomAccessFile);
                // commentLength is an int but is filled from a signed short, so a stored length
                // above 32767 arrives negative and falls into the else branch.
                if (commentLength > 0) {
// 重新移动偏移
                    randomAccessFile.seek(length - 6 - 2 - commentLength);
                    byte[] bytes = new byte[commentLength];
                    randomAccessFile.readFully(bytes);
                    // Any decryption failure propagates out, wrapped by decryptBytes; the finally
                    // block still closes the file.
                    byte[] decryptBytes = decryptBytes(bytes);
                    return new String(decryptBytes, decrypt_string.decrypt(new int[]{13771, 158, 159, 141, 230,
                            243}));
                } else {
                    throw new Exception(decrypt_string.decrypt(new int[]{18104, 194, 209, 200, 152, 219, 208, 217,
                            214, 214, 221, 212, 152, 209, 214, 222, 215, 152, 214, 215, 204, 152, 222, 215, 205, 214,
                            220}));
                }
            } else {
                throw new Exception(decrypt_string.decrypt(new int[]{54294, 108, 127, 102, 54, 96, 39, 54, 123, 119,
                        113, 127, 117, 54, 120, 121, 98, 54, 112, 121, 99, 120, 114}));
            }
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * 计算不含渠道数据的文件摘要
     *
     * @param path
     * @param algorithm
     * @return 摘要，没有渠道数据时为 null
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String digestFile(String path, String algorithm)
        throws IOException, NoSuchAlgorithmException {
        // Opens the file from a path and returns null without hashing when the marker is absent or
        // the stored length is not positive.
        RandomAccessFile rodFile = new RandomAccessFile(path, decrypt_string.decrypt(new int[]{7951, 125}));
        long length = rodFile.length();
        byte[] magic = ChannelMagic.MAGIC;
        byte[] tag = new byte[6];
        rodFile.seek(length - 6);
        rodFile.readFully(tag);
        if (isMagic(tag)) {
            rodFile.seek(length - 6 - 2);
// 3. 再过 2B，读出注释的长度L
            short commentLength = readShortLE(rodFile);
            if (commentLength > 0) {
                long fileOffset = 0;
                rodFile.seek(0);
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                int bufferLength = 8192;
                byte[] buffer = new byte[bufferLength];
// 只读到 EOCD 注释长度之前，跳过渠道数据、长度、标志和注释长度本身
                long totalSize = rodFile.length() - (6 + commentLength + 4);

                // Example: a 1000-byte file with L = 16 gets totalSize 974, so bytes 0 to 973 are
                // hashed, which is everything up to the EOCD comment-length field when the channel
                // block is the whole comment.
                while (fileOffset < totalSize) {
                    int readLength =
                        (int) Math.min(totalSize - fileOffset, buffer.length);
                    // Each read is capped at 8192 bytes and at what remains, so hashing never
                    // passes totalSize; a -1 from read ends the loop early.
                    int bRead = rodFile.read(buffer, 0, readLength);
                    if (bRead == -1) {
                        break;
                    }
                    fileOffset += bRead;
                    messageDigest.update(buffer, 0, bRead);
                }
// 注释长度按 0 计入摘要
                messageDigest.update((byte) 0);
                messageDigest.update((byte) 0);
                rodFile.close();
                return HexUtils.toHex(messageDigest.digest());
            } else {
                rodFile.close();
            }
        } else {
            rodFile.close();
        }
        return null;
    }

    /**
     * ZIP length fields are little-endian; the two bytes are read as a signed short, so callers
     * see values from -32768 to 32767.
     */
    private static short readShortLE(DataInput dataInput) throws IOException {
        byte data[] = new byte[2];
        dataInput.readFully(data);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Only the low 16 bits of v are written, least significant byte first: 24 becomes the bytes
     * 0x18 0x00, and 65544 is stored as 8.
     */
    private static void writeShortLE(int v, DataOutput dataInput) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buf.putShort((short) v);
        dataInput.write(buf.array());
    }

    /**
     * Compares the input with the first six bytes of ChannelMagic.MAGIC; every offset in this
     * class uses 6 as the marker length, so MAGIC has to stay six bytes long for the layout to
     * hold.
     */
    private static boolean isMagic(byte[] magic) {
        if (magic.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (magic[i] != ChannelMagic.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }


    /**
     * Reads only the last six bytes through its own handle, closes it in finally, and reports
     * whether those bytes equal the marker.
     */
    private static boolean hasMagicAtEnd(File file) throws IOException {
        RandomAccessFile rodFile = null;
        try {
            rodFile = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{32669, 239}));
            long length = rodFile.length();
            byte[] magic = ChannelMagic.MAGIC;
            byte[] tag = new byte[6];
            rodFile.seek(length - 6);
            rodFile.readFully(tag);
            return isMagic(tag);
        } finally {
            if (rodFile != null) {
                rodFile.close();
            }
        }
    }

    /**
     * Parses two hex digits per byte, so "0aff" gives {10, -1}; odd-length input returns null, an
     * empty string gives an empty array, and a non-hex pair throws NumberFormatException from
     * Integer.parseInt.
     */
    public static byte[] hexToBytes(String str) {
        if (str.length() % 2 == 1) {
            return null;
        }
        byte[] b = new byte[str.length() / 2];
        for (int i = 0; i != str.length() / 2; i++) {
            b[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        }

        return b;
    }


    public static boolean hasValidJarEntries(File file) {
        try {
            // Opens the file as a JAR, looks up one named entry, and then scans the entries for a
            // name matching a decrypted regular expression.
            JarFile jar = new JarFile(file);
            JarEntry je = jar.getJarEntry(decrypt_string.decrypt(new int[]{33372, 17, 25, 8, 29, 113, 21, 18, 26,
                    115, 17, 29, 18, 21, 26, 25, 15, 8, 114, 17, 26}));
            JarEntry first = null;
            Enumeration<JarEntry> entries = jar.entries();
            // Entries are visited in enumeration order and the loop stops at the first match,
            // which is then fetched again by name into first.
            for (JarEntry jarEntry; entries.hasMoreElements(); ) {
                jarEntry = entries.nextElement();
                if (jarEntry.getName().matches(decrypt_string.decrypt(new int[]{46416, 29, 21, 4, 17, 125, 25, 30,
                        22, 127, 12, 39, 123, 12, 126, 3, 22}))) {
                    first = jar.getJarEntry(jarEntry.getName());
                    break;
                }
            }
            if (je != null && first != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }
}
