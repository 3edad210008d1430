/*
 * Small encoding helpers: Base64 without line breaks, MD5 as lowercase hex, and UTF-8 URL
 * encoding, with checked exceptions from the JDK calls rethrown as IllegalStateException.
 */
package com.efs.sdk.base.core.util.secure;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class EncodeUtil {

    private EncodeUtil() {
    }

    public static String base64EncodeToStr(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String base64DecodeToStr(byte[] data) {
        // Expects the same no-wrap Base64 that base64EncodeToStr writes and reads the decoded
        // bytes as UTF-8 text.
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * Lowercase hex of the MD5 of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two zero-padded hex digits, so the 16-byte digest gives 32
                // characters; for example 0x0a becomes "0a" and -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
