/*
 * Hashes strings into lower-case hex digests. hashPrimary and hashSecondary differ only in the
 * algorithm name they pass to digest.
 */
package com.valtevio.ydtxcore.util;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 辅助hash，用于生产签名等内容
 */
public class HashUtil {
    public static String hashPrimary(String strbyte) {
        return digest(strbyte, decrypt_string.decrypt(new int[]{54363, 40, 51, 58}));
    }

    public static String hashSecondary(String strbyte) {
        return digest(strbyte, decrypt_string.decrypt(new int[]{17777, 28, 21, 68}));
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // OR-ing with 0x100 forces three hex digits so that a leading zero survives. Byte 0x0A
            // gives "10a", trimmed to "0a"; byte -1 masks to 0xFF, giving "1ff" and then "ff".
            sb.append(Integer.toHexString((b[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

    private static String digest(String strsrc, String encName) {
        String es = null;
        // Null, empty or whitespace-only input returns null without hashing.
        if (strsrc == null || strsrc.trim().length() == 0) {
            return es;
        }
        if (encName == null || encName.trim().length() == 0) {
            // A blank algorithm name falls back to a constant default.
            encName = decrypt_string.decrypt(new int[]{53460, 153, 144, 225});
        }
        try {
            MessageDigest md = MessageDigest.getInstance(encName);
            md.reset();
            md.update((strsrc.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{17258, 63, 62, 44, 71, 82})))));

            // 转为16进制字符串
            es = toHexString(md.digest());

        } catch (Exception e) {
            // An unknown algorithm or charset ends here, and null is returned.
            e.printStackTrace();
        }
        return es;
    }
}
