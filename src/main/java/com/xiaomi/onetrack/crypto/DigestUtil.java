/*
 * Message-digest and hex-encoding helpers over java.security.MessageDigest, with algorithm,
 * charset and format names decoded at run time through decrypt_string. String overloads encode
 * text with getBytesWithEncoding and delegate to the byte[] overloads. Those take a new digest
 * from primaryDigest, secondaryDigest or alternateDigest via getDigest, and the Hex variants pass
 * the result to toHex in lowercase. hashOrDefault and bigIntegerHexDigest form a separate path
 * that formats the digest as a BigInteger and falls back to a decoded default.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    private static final char[] HEX_DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String TAG = "DigestUtil";

    /**
     * Wraps NoSuchAlgorithmException in an unchecked RuntimeException that carries only the
     * message, so the original exception is not attached as its cause.
     */
    static MessageDigest getDigest(String str) {
        try {
            return MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] primaryDigestBytes(String str) {
        // getBytesWithEncoding gives null for a null string or an unsupported charset name, and
        // that null is passed on to the byte[] overload.
        return primaryDigestBytes(getBytesWithEncoding(str, decrypt_string.decrypt(new int[]{2753, 148, 149, 135, 236, 249})));
    }

    public static String primaryDigestHex(String str) {
        return toHex(primaryDigestBytes(str), true);
    }

    public static String alternateDigestHex(String str) {
        return toHex(alternateDigestBytes(str), true);
    }

    public static String secondaryDigestHex(String str) {
        return toHex(secondaryDigestBytes(str), true);
    }

    public static byte[] secondaryDigestBytes(String str) {
        return secondaryDigestBytes(getBytesWithEncoding(str, decrypt_string.decrypt(new int[]{40365, 248, 249, 235, 128, 149})));
    }

    public static byte[] alternateDigestBytes(String str) {
        return alternateDigest().digest(getBytesWithEncoding(str, decrypt_string.decrypt(new int[]{7779, 54, 55, 37, 78, 91})));
    }

    /**
     * Null or empty text returns the decoded default without hashing. Other text is hashed from
     * its platform-default-charset bytes, unlike the String overloads, which use a named charset.
     */
    public static String hashOrDefault(String str) {
        return TextUtils.isEmpty(str) ? decrypt_string.decrypt(new int[]{21299}) : bigIntegerHexDigest(str.getBytes());
    }

    public static String primaryDigestHex(byte[] bArr) {
        return toHex(primaryDigestBytes(bArr), true);
    }

    private static MessageDigest alternateDigest() {
        return getDigest(decrypt_string.decrypt(new int[]{62758, 117, 110, 103, 23}));
    }

    public static String secondaryDigestHex(byte[] bArr) {
        return toHex(secondaryDigestBytes(bArr), true);
    }

    /**
     * Null input goes straight to the default. A failing digest or String.format is logged and
     * then also yields the default. The result is always lowercased, including the default.
     */
    public static String bigIntegerHexDigest(byte[] bArr) {
        String result;
        // Null input or any failure falls back to the default value below.
        digest:
        {
            if (bArr != null) {
                String algorithm = decrypt_string.decrypt(new int[]{16441, 116, 125, 12});
                Exception exception;
                format:
                {
                    BigInteger bigInteger;
                    try {
                        MessageDigest instance = MessageDigest.getInstance(algorithm);
                        instance.update(bArr);
                        // Signum 1 makes the value non-negative whatever the first digest byte is,
                        // so the formatted number never carries a minus sign.
                        bigInteger = new BigInteger(1, instance.digest());
                    } catch (Exception e) {
                        exception = e;
                        break format;
                    }
                    String pattern = decrypt_string.decrypt(new int[]{60512, 69, 81, 68, 80, 83, 82, 56});
                    try {
                        result = String.format(pattern, bigInteger);
                        // Leaving the outer block here skips the default assignment below.
                        break digest;
                    } catch (Exception e) {
                        exception = e;
                    }
                }
                Logger2.error(decrypt_string.decrypt(new int[]{40717, 73, 100, 106, 104, 126, 121, 88, 121, 100, 97}), decrypt_string.decrypt(new int[]{38362, 189, 191, 174, 151, 158, 239, 250, 191, 162, 185, 191, 170, 174, 179, 181, 180, 224, 250}) + exception);
            }
            result = decrypt_string.decrypt(new int[]{4078});
        }
        return result.toLowerCase();
    }

    private static MessageDigest primaryDigest() {
        return getDigest(decrypt_string.decrypt(new int[]{60589, 224, 233, 152}));
    }

    private static MessageDigest secondaryDigest() {
        return getDigest(decrypt_string.decrypt(new int[]{8992, 115, 104, 97, 13, 18, 21, 22}));
    }

    public static byte[] secondaryDigestBytes(byte[] bArr) {
        return secondaryDigest().digest(bArr);
    }

    public static byte[] primaryDigestBytes(byte[] bArr) {
        // Every call gets a fresh MessageDigest, so no digest state is shared between calls.
        return primaryDigest().digest(bArr);
    }

    public static String toHex(byte[] bArr, boolean z) {
        // true selects lowercase digits and false uppercase.
        return new String(encodeHex(bArr, z ? HEX_DIGITS_LOWER : HEX_DIGITS_UPPER));
    }

    /**
     * Output is twice the input length, high nibble first. For example, byte 0xA7 (-89) gives
     * (0xA7 & 0xF0) >>> 4 = 10 and 0xA7 & 0x0F = 7, so "a7" with the lowercase table. Masking
     * before the shift keeps the sign extension of negative bytes out of the index.
     */
    private static char[] encodeHex(byte[] bArr, char[] cArr) {
        int length = bArr.length;
        char[] cArr2 = new char[(length << 1)];
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            cArr2[i] = cArr[(bArr[i2] & 240) >>> 4];
            cArr2[i + 1] = cArr[bArr[i2] & 15];
            i += 2;
        }
        return cArr2;
    }

    /**
     * Both null input and an unsupported charset give null rather than throwing.
     */
    private static byte[] getBytesWithEncoding(String str, String str2) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(str2);
        } catch (UnsupportedEncodingException unused) {
            return null;
        }
    }
}
