/*
 * Turns a string into an uppercase hex digest. One MessageDigest is created when the class loads.
 * md5 encodes the text with a decoded charset name, hashes it under a class-wide lock and passes
 * the bytes to toHex. If the algorithm cannot be found, the shared digest stays null and md5
 * returns a decoded constant instead of throwing.
 */
package com.bykv.vk.openvk.component.video.api.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * Shared by every caller of md5. A MessageDigest instance is not thread-safe, which is why
     * hashing happens inside a synchronized block.
     */
    private static final MessageDigest digest = createDigest();

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private DigestUtil() {
    }

    /**
     * Looks up the algorithm by a decoded name. A NoSuchAlgorithmException leaves the result null,
     * so users of the field must check for null.
     */
    private static MessageDigest createDigest() {
        String type = decrypt_string.decrypt(new int[]{});
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(type);
        } catch (NoSuchAlgorithmException e) {
            //不做处理，直接返回null
        }
        return digest;
    }

    public static String md5(String contents) {
        MessageDigest digest = DigestUtil.digest;
        // A null digest and null or empty input all return the same decoded constant.
        if (digest == null || TextUtils.isEmpty(contents)) {
            return decrypt_string.decrypt(new int[]{});
        }
        byte[] inBytes = contents.getBytes(Charset
                .forName(decrypt_string.decrypt(new int[]{})));
        byte[] outBytes;
        // digest() hashes and then resets the shared instance, so two threads must not interleave
        // on it.
        synchronized (DigestUtil.class) {
            outBytes = digest.digest(inBytes);
        }
        return DigestUtil.toHex(outBytes);
    }

    public static String toHex(final byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            return null;
        }
        // Each byte yields two chars, high nibble first. For example 0x3C becomes "3C" and -1
        // becomes "FF", because masking with 0xF0 discards sign extension.
        char[] outChars = new char[buffer.length << 1];
        int i = 0;
        for (byte b : buffer) {
            outChars[i++] = HEX_DIGITS[(b & 0xF0) >> 4];
            outChars[i++] = HEX_DIGITS[b & 0x0F];
        }
        return new String(outChars);
    }

}
