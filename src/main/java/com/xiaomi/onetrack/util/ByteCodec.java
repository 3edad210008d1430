/*
 * Byte and stream helpers: closing without throwing, and lowercase hex output.
 */
package com.xiaomi.onetrack.util;

import java.io.Closeable;

public class ByteCodec {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and any exception from close is swallowed.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Lowercase hex, two digits a byte; null for null.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first. The mask removes sign extension: byte -1 gives (-1 >>
            // 4) & 0xf = 15, 'f', so the output is "ff".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
