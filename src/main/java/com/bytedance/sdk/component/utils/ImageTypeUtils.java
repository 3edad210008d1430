package com.bytedance.sdk.component.utils;

/**
 * Names an image's format from its first bytes (the header): gif, png, jpg, webp or bmp, else
 * null.
 */
public class ImageTypeUtils {
    private static final int HEADER_LENGTH = 12;

    /** How many leading bytes getImageType needs (a WebP's RIFF header is the longest). */
    public static int getHeaderLength() {
        return HEADER_LENGTH;
    }

    public static String getImageType(byte[] header) {
        if (header == null) {
            return null;
        }
        if (startsWith(header, 0, "GIF8")) {
            return "gif";
        }
        if (startsWith(header, 0, "\u0089PNG")) {
            return "png";
        }
        if (header.length >= 3 && (header[0] & 0xff) == 0xff && (header[1] & 0xff) == 0xd8 && (header[2] & 0xff) == 0xff) {
            return "jpg";
        }
        if (startsWith(header, 0, "RIFF") && startsWith(header, 8, "WEBP")) {
            return "webp";
        }
        if (startsWith(header, 0, "BM")) {
            return "bmp";
        }
        return null;
    }

    private static boolean startsWith(byte[] data, int offset, String magic) {
        if (data.length < offset + magic.length()) {
            return false;
        }
        for (int i = 0; i < magic.length(); i++) {
            if ((data[offset + i] & 0xff) != magic.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
