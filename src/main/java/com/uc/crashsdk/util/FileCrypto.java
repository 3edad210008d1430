/*
 * Stores a string in a file protected by a repeating 8-entry XOR key plus a two-byte checksum
 * trailer, reads it back, and gzips files to a new path. writeEncodedFile encodes with key and
 * readDecodedFile decodes with that same key. The decoder verifies the trailer and strips one
 * final newline, so a file only round-trips when both sides use matching keys. compressAndReplace
 * is separate: it never encodes, it only gzips.
 */
package com.uc.crashsdk.util;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class FileCrypto {

    /**
     * The key shared by writeEncodedFile and readDecodedFile; changing it makes existing files
     * fail the trailer check and read back as null.
     */
    private static final int[] key = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] backupKey = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] altKey = {0, 0, 0, 0, 0, 0, 0, 0};

    public static String readDecodedFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length and filled with a single read call.
            byte[] fileBytes = new byte[(int) file.length()];
            in.read(fileBytes);
            FileUtils.closeQuietly(in);
            byte[] decoded = decodeBytes(fileBytes, key);
            if (decoded != null && decoded.length > 0) {
                // Drops exactly one trailing newline byte, so decoded "abc\n" comes back as "abc".
                // An empty payload falls through and yields null.
                if (decoded[decoded.length - 1] == 0x0A) {
                    return new String(decoded, 0, decoded.length - 1);
                } else {
                    return new String(decoded);
                }
            }
        } catch (Exception e) {
            FileUtils.logQuietly(e);
        } finally {
            FileUtils.closeQuietly(in);
        }
        return null;
    }


    /**
     * Output is data.length + 2 bytes. Each byte is XORed with key[i % 8], and the XOR of all
     * plaintext bytes is stored twice, masked with key[0] and key[1]. Example: data {1,2,3} gives
     * check 1^2^3 = 0, so the trailer is the low bytes of key[0] and key[1].
     */
    private static byte[] encodeBytes(byte[] data, int[] encryptKey) {
        // Returns null unless the key has exactly 8 entries.
        if (data == null || encryptKey == null || encryptKey.length != 8) {
            return null;
        }
        try {
            int dataLen = data.length;
            byte[] buf = new byte[dataLen + 2];
            byte check = 0;
            for (int i = 0; i < dataLen; ++i) {
                // The cast keeps only the low byte of the int key entry, and i % 8 makes the key
                // repeat every 8 bytes.
                buf[i] = (byte) (data[i] ^ encryptKey[i % 8]);
                check ^= data[i];
            }
            buf[dataLen] = (byte) ((check ^ encryptKey[0]) & 0xFF);
            buf[dataLen + 1] = (byte) ((check ^ encryptKey[1]) & 0xFF);
            return buf;
        } catch (Exception e) {
            FileUtils.logQuietly(e);
        }
        return null;
    }

    private static byte[] decodeBytes(byte[] data, int[] decryptKey) {
        final int bufCount = data.length;
        // Payload offset, kept at 0: decoding starts at the first byte, and only the last two
        // bytes are trailer.
        final int rdseLen = 0;
        // Fewer than two bytes cannot hold a trailer, so it returns null. Exactly two bytes decode
        // to an empty payload whose check is 0.
        if (bufCount - rdseLen < 2 || decryptKey == null || decryptKey.length != 8) {
            return null;
        }
        try {
            final byte[] buf = new byte[bufCount - 2 - rdseLen];
            byte check = 0;
            for (int i = 0; i < buf.length; ++i) {
                buf[i] = (byte) (data[i + rdseLen] ^ decryptKey[i % 8]);
                // Recomputes the plaintext XOR from the decoded bytes. It must equal the encoder's
                // check for the trailer bytes to match.
                check ^= buf[i];
            }
            // Both trailer bytes must match, so a wrong key or a changed byte makes the method
            // return null.
            if (data[buf.length + rdseLen] != (byte) ((check ^ decryptKey[0]) & 0xFF)) {
                return null;
            }
            if (data[buf.length + 1 + rdseLen] != (byte) ((check ^ decryptKey[1]) & 0xFF)) {
                return null;
            }
            return buf;
        } catch (Exception e) {
            FileUtils.logQuietly(e);
        }
        return null;
    }


    /**
     * Deletes any existing file before opening, then writes the encoded string's bytes. Returns
     * false when the file cannot be opened, encoding returns null, or the write throws.
     */
    public static boolean writeEncodedFile(String path, String json) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(file);
        } catch (Throwable e) {
            FileUtils.logQuietly(e);
        }
        if (out == null) {
            return false;
        }
        byte[] encoded = encodeBytes(json.getBytes(), key);
        if (encoded == null) {
            FileUtils.closeQuietly(out);
            return false;
        }
        boolean success = false;
        try {
            out.write(encoded);
            success = true;
        } catch (Throwable e) {
            FileUtils.logQuietly(e);
        }
        FileUtils.closeQuietly(out);
        return success;
    }

    /**
     * Returns filePath unchanged when gzip is off, the path is blank, the file is missing, empty
     * or over 3 MB. Otherwise it writes the gzipped bytes to filePath + newPostfix and returns
     * that path, leaving the original in place except in the same-name case below.
     */
    public static String compressAndReplace(String filePath, String newPostfix, boolean useGzip) {
        if (!useGzip) {
            return filePath;
        }
        if (FileUtils.isBlank(filePath)) {
            return filePath;
        }
        File origFile = new File(filePath);
        if (!origFile.exists()) {
            return filePath;
        }
        // The limit is 3 * 1024 * 1024 = 3145728 bytes; larger files are returned uncompressed.
        if (origFile.length() > 3 * 1024 * 1024) {
            return filePath;
        }

        byte[] origData = FileUtils.readBytes(origFile);
        if (origData == null || origData.length <= 0) {
            return filePath;
        }

        // 如果开启压缩，则设置被压缩文件的后缀名。
        byte[] postData = origData;
        boolean canBeReplaced = true;
        String newFilePath = filePath;
        if (useGzip) {
            ByteArrayOutputStream byteOut = null;
            GZIPOutputStream gzipOut = null;
            try {
                byteOut = new ByteArrayOutputStream();
                gzipOut = new GZIPOutputStream(byteOut);
                gzipOut.write(origData);
                byteOut.flush();
            } catch (Throwable e) {
                FileUtils.logQuietly(e);
            } finally {
                FileUtils.closeQuietly(byteOut);
                // Closing gzipOut finishes the GZIP stream and writes its trailer into byteOut.
                // That still works after byteOut is closed because closing a ByteArrayOutputStream
                // has no effect, so toByteArray sees complete data.
                FileUtils.closeQuietly(gzipOut);
            }
            try {
                // byteOut is null only if creating it failed; the resulting exception is caught
                // here and the original path is returned.
                postData = byteOut.toByteArray();
                canBeReplaced = true;
            } catch (Throwable e) {
                FileUtils.logQuietly(e);
                canBeReplaced = false;
            }
            if (!canBeReplaced || postData == null || postData.length <= 0) {
                return filePath;
            }
            // For example, "a.log" with postfix ".gz" becomes "a.log.gz".
            newFilePath = filePath + newPostfix;
        }

        canBeReplaced = true;
        if (canBeReplaced) {
            boolean isReplaceFile = false;
            String writePath = newFilePath;
            // 如果新路径与原文件名相同，则先写入临时文件，再替换原文件。
            if (newFilePath.equals(origFile.getName())) {
                writePath = newFilePath + decrypt_string.decrypt(new int[]{8279, 121, 35, 58, 39});
                isReplaceFile = true;
            }
            File newFile = new File(writePath);
            // The write result decides the return value: on failure, the original path is
            // returned.
            boolean writeResult = FileUtils.writeBytes(newFile, postData);
            canBeReplaced = writeResult;
            // 如果写成功，并且需要替换旧文件的话，则替换旧文件。
            if (writeResult && isReplaceFile) {
                origFile.delete();
                newFile.renameTo(origFile);
            }
            if (canBeReplaced) {
                return newFilePath;
            }
        }
        return filePath;
    }
}
