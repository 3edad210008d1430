package com.bytedance.sdk.component.loader.core.util;

/**
 * Tells image formats apart by their first bytes.
 */
public class ImageTypeChecker {

    /** An animated format (GIF), handed on as bytes rather than decoded to one bitmap. */
    public static boolean shouldSkipDecode(byte[] data) {
        return startsWith(data, 0, 'G', 'I', 'F', '8');
    }

    /** PNG, JPEG, GIF, WebP or BMP, which the bitmap decoder reads. */
    public static boolean isDecodable(byte[] data) {
        return startsWith(data, 0, 0x89, 'P', 'N', 'G')
                || startsWith(data, 0, 0xff, 0xd8, 0xff)
                || shouldSkipDecode(data)
                || (startsWith(data, 0, 'R', 'I', 'F', 'F') && startsWith(data, 8, 'W', 'E', 'B', 'P'))
                || startsWith(data, 0, 'B', 'M');
    }

    private static boolean startsWith(byte[] data, int offset, int... magic) {
        if (data == null || data.length < offset + magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if ((data[offset + i] & 0xff) != magic[i]) {
                return false;
            }
        }
        return true;
    }
}
