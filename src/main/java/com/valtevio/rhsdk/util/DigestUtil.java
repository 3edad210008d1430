/*
 * Computes hex digests of strings: two public entry points pass different decoded algorithm names
 * to hash. hash encodes the text in a decoded charset, digests it with MessageDigest and turns the
 * bytes into lowercase hex through toHex. Null or blank input, or any exception, yields null.
 */
package com.valtevio.rhsdk.util;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class DigestUtil {

    public static String hashPrimary(String data) {
        return hash(data, decrypt_string.decrypt(new int[]{25384, 91, 64, 73}));
    }

    public static String hashSecondary(String data) {
        return hash(data, decrypt_string.decrypt(new int[]{5583, 162, 171, 250}));
    }

    private static String toHex(byte[] buffer) {
        StringBuilder MD5 = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            // Each byte is masked to 0–255 and ORed with 0x100 so that toHexString always gives
            // three digits; substring(1, 3) keeps the last two, so 0x0A becomes "10a" and then
            // "0a".
            MD5.append(Integer.toHexString(0xFF & buffer[i] | 0x100).substring(1, 3));
        }
        return MD5.toString();
    }

    //私有方法
    private static String hash(String data, String algorithm) {
        String ret = null;
        if (data != null && data.trim().length() != 0) {
            // A null or blank algorithm is replaced by a decoded default name.
            if (algorithm == null || algorithm.trim().length() == 0) algorithm = decrypt_string.decrypt(new int[]{64482, 175, 166, 215});
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                messageDigest.reset();
                String c = decrypt_string.decrypt(new int[]{64342, 3, 2, 16, 123, 110});
                java.nio.charset.Charset CS = Charset.forName(c);
                messageDigest.update(data.getBytes(CS));
                ret = toHex(messageDigest.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
