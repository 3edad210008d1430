/*
 * Turns a string into a lowercase hex digest. hashString encodes the input, runs it through a
 * MessageDigest and passes the raw bytes to bytesToHex, which writes two hex characters per byte.
 */
package com.bytedance.sdk.component.util.digest;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * Digest
 *
 */
public class Digests {
    private static final char[] HEX_DIGITS;

    static {
        HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    }

    /**
     * Returns null for null or empty input and for any exception, such as an unavailable algorithm
     * or encoding, so callers cannot tell these cases apart.
     */
    public static String hashString(String input) {
        try {
            if ((input != null) && (input.length() != 0)) {
                MessageDigest messageDigest = MessageDigest
                    .getInstance(decrypt_string.decrypt(new int[]{51624, 229, 236, 157}));
                messageDigest.update(input.getBytes(decrypt_string.decrypt(new int[]{40890, 239, 238, 252, 151, 130})));
                input = bytesToHex(messageDigest.digest());
                return input;
            }
        }
        catch (Exception ignored) {
            return null;
        }
        return null;
    }

    public static String bytesToHex(byte[] bytes) {
        Objects.requireNonNull(bytes, decrypt_string.decrypt(new int[]{15897, 123, 96, 109, 124, 106, 57, 112, 106, 57, 119, 108, 117, 117}));
        return bytesToHex(bytes, 0, bytes.length);
    }

    public static String bytesToHex(byte[] bytes, int offset,
                                    int length) {
        Objects.requireNonNull(bytes, decrypt_string.decrypt(new int[]{30250, 72, 83, 94, 79, 89, 10, 67, 89, 10, 68, 95, 70, 70}));
        // The range must lie within the array; the output holds exactly two chars per byte.
        if ((offset < 0) || (offset + length > bytes.length))
            throw new IndexOutOfBoundsException();
        char[] chars = new char[length * 2];
        int pos = 0;
        int i = 0;
        int value;
        int next;
        while (true) {
            if (i >= length)
                return new String(chars, 0, pos);
            // Bytes are signed, so the 0xF masks matter: byte 0xFF is -1, and both -1 >> 4 & 0xF
            // and -1 & 0xF are 15, giving "ff"; byte 0x3A (58) gives '3' and 'a'.
            value = bytes[(i + offset)];
            next = pos + 1;
            chars[pos] = HEX_DIGITS[(value >> 4 & 0xF)];
            pos = next + 1;
            chars[next] = HEX_DIGITS[(value & 0xF)];
            ++i;
        }
    }
}
