/*
 * Symmetric encryption and decryption helpers built on javax.crypto Cipher and SecretKeySpec, with
 * algorithm and transformation names decoded at run time through decrypt_string. encryptAes,
 * decryptAes and decryptWithHexKey each build a key spec from raw key bytes and run a single
 * doFinal; on any exception they log and return null. The public string methods wrap them with
 * URL-safe, unwrapped Base64 or with hex text. A shared static KeyGenerator serves generateAesKey.
 * hashSortedChars appends KeyStoreHelper.DECODED_TEXT, reorders the characters and hashes them
 * through DigestUtil.hashOrDefault.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.ByteCodec;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_KEY_ALGORITHM = "AES";
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Set up once in the static block; if getInstance or init throws, the error is only logged and
     * this field stays null.
     */
    private static KeyGenerator keyGenerator;

    static {
        String keyAlgorithm = decrypt_string.decrypt(new int[]{42432, 129, 133, 147});
        try {
            keyGenerator = KeyGenerator.getInstance(keyAlgorithm);
            // Every key that generateAesKey produces uses this 128-bit size.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(keyAlgorithm), decrypt_string.decrypt(new int[]{20996, 69, 97, 119, 81, 112, 109, 104, 36, 97}), e);
        }
    }

    public static byte[] generateAesKey() {
        // Each call draws a new random key from the shared generator and returns its raw encoded
        // bytes.
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * bArr is the ciphertext and bArr2 the raw key bytes; returns the plaintext, or null after
     * logging when key setup, cipher lookup or doFinal fails.
     */
    public static byte[] decryptAes(byte[] bArr, byte[] bArr2) {
        String algorithm = decrypt_string.decrypt(new int[]{218, 155, 159, 137});
        Exception exception;
        // Failures while building the key or running the cipher end up in the log below.
        attempt:
        {
            SecretKeySpec secretKeySpec;
            try {
                secretKeySpec = new SecretKeySpec(bArr2, algorithm);
            } catch (Exception e) {
                exception = e;
                // An unusable key jumps straight to the log with exception set, so the
                // transformation is never looked up.
                break attempt;
            }
            String transformation = decrypt_string.decrypt(new int[]{65336, 121, 125, 107, 23, 125, 123, 122, 23, 104, 115, 123, 107, 13, 104, 89, 92, 92, 81, 86, 95});
            try {
                Cipher cipher = Cipher.getInstance(transformation);
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, secretKeySpec);
                return cipher.doFinal(bArr);
            } catch (Exception e) {
                exception = e;
            }
        }
        Logger2.error(algorithm, decrypt_string.decrypt(new int[]{51553, 5, 4, 2, 19, 24, 17, 21, 65, 4, 25, 2, 4, 17, 21, 8, 14, 15, 91}), exception);
        // The second log line records the ciphertext and key lengths next to the failure.
        Logger2.error(algorithm, decrypt_string.decrypt(new int[]{55576, 123, 119, 118, 108, 125, 118, 108, 56, 116, 125, 118, 37}) + bArr.length + decrypt_string.decrypt(new int[]{46407, 107, 103, 55, 38, 52, 52, 48, 35, 103, 43, 34, 41, 122}) + bArr2.length);
        return null;
    }

    /**
     * Two hex digits per byte, high digit first: "0aFF" gives {0x0a, (byte) 0xff}, since 0*16+10 =
     * 10 and 15*16+15 = 255, which wraps to -1. Null or empty input returns null. An odd trailing
     * digit is dropped by the integer division. A non-hex character makes Integer.parseInt throw
     * NumberFormatException out of this method.
     */
    private static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < str.length() / 2; i++) {
            int i2 = i * 2;
            bArr[i] = (byte) ((Integer.parseInt(str.substring(i2, i2 + 1), 16) * 16) + Integer.parseInt(str.substring(i2 + 1, i2 + 2), 16));
        }
        return bArr;
    }

    public static String decryptBase64(String str, String str2) {
        // Flags 10 are Base64.URL_SAFE | Base64.NO_WRAP, the same flags encryptBase64 writes with.
        byte[] bArr = decryptWithHexKey(Base64.decode(str, 10), str2);
        // Plaintext bytes become text with the platform default charset, matching the getBytes in
        // encryptString.
        return bArr == null ? null : new String(bArr);
    }

    /**
     * Both strings must be non-null; they become plaintext and key bytes with the platform default
     * charset.
     */
    private static byte[] encryptString(String str, String str2) {
        return encryptAes(str.getBytes(), str2.getBytes());
    }

    public static byte[] encryptAes(byte[] bArr, byte[] bArr2) {
        String algorithm = decrypt_string.decrypt(new int[]{47667, 114, 118, 96});
        Exception exception;
        // Failures while building the key or running the cipher end up in the log below.
        attempt:
        {
            SecretKeySpec secretKeySpec;
            try {
                secretKeySpec = new SecretKeySpec(bArr2, algorithm);
            } catch (Exception e) {
                exception = e;
                break attempt;
            }
            String transformation = decrypt_string.decrypt(new int[]{24982, 215, 211, 197, 185, 211, 213, 212, 185, 198, 221, 213, 197, 163, 198, 247, 242, 242, 255, 248, 241});
            try {
                Cipher cipher = Cipher.getInstance(transformation);
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, secretKeySpec);
                return cipher.doFinal(bArr);
            } catch (Exception e) {
                exception = e;
            }
        }
        Logger2.error(Logger2.buildTag(algorithm), decrypt_string.decrypt(new int[]{6984, 45, 38, 43, 58, 49, 56, 60, 104, 45, 48, 43, 45, 56, 60, 33, 39, 38, 114}), exception);
        return null;
    }

    /**
     * The key is the default-charset bytes of str taken as they are. A null str yields a null
     * array, which SecretKeySpec rejects, so that case ends in the log and a null return.
     */
    private static byte[] decryptWithHexKey(byte[] bArr, String str) {
        String algorithm = decrypt_string.decrypt(new int[]{33282, 67, 71, 81});
        Exception exception;
        // Failures while building the key or running the cipher end up in the log below.
        attempt:
        {
            SecretKeySpec secretKeySpec;
            try {
                byte[] keyBytes = stringToBytes(str);
                secretKeySpec = new SecretKeySpec(keyBytes, algorithm);
            } catch (Exception e) {
                exception = e;
                break attempt;
            }
            String transformation = decrypt_string.decrypt(new int[]{39691, 74, 78, 88, 36, 78, 72, 73, 36, 91, 64, 72, 88, 62, 91, 106, 111, 111, 98, 101, 108});
            try {
                Cipher cipher = Cipher.getInstance(transformation);
                cipher.init(2, secretKeySpec);
                return cipher.doFinal(bArr);
            } catch (Exception e) {
                exception = e;
            }
        }
        Logger2.error(Logger2.buildTag(algorithm), decrypt_string.decrypt(new int[]{27271, 227, 226, 228, 245, 254, 247, 243, 167, 226, 255, 228, 226, 247, 243, 238, 232, 233, 189}), exception);
        return null;
    }

    private static byte[] stringToBytes(String str) {
        if (str != null) {
            return str.getBytes();
        }
        return null;
    }

    public static String decryptHex(String str, String str2) {
        // Hex ciphertext is converted to bytes first, while the key string is passed on as text.
        byte[] bArr = decryptWithHexKey(hexToBytes(str), str2);
        return bArr == null ? null : new String(bArr);
    }

    public static String encryptBase64(String str, String str2) {
        // Output uses the same URL-safe, unwrapped form that decryptBase64 reads.
        return Base64.encodeToString(encryptString(str, str2), 10);
    }

    public static String encryptToHex(String str, String str2) {
        // Same ciphertext as encryptBase64, rendered as hex by ByteCodec instead.
        return ByteCodec.toHexString(encryptString(str, str2));
    }

    /**
     * md5Digest starts as a decoded default, which is what comes back when anything in the try
     * throws; otherwise the method returns the hash of the reordered text.
     */
    public static String hashSortedChars(String str) {
        String md5Digest = decrypt_string.decrypt(new int[]{27133});
        try {
            // A null str still works here, because concatenation contributes the text "null".
            char[] charArray = (str + com.xiaomi.onetrack.crypto.KeyStoreHelper.DECODED_TEXT).toCharArray();
            // Reorder the characters before hashing.
            for (int i = 0; i < charArray.length; i++) {
                // For each position i, the inner pass swaps whenever the char at i is smaller than
                // the one at i2, with i2 stopping before the last index. For example, with "ba",
                // i=1 and i2=0 compare 'a' < 'b' and swap, so "ab" is hashed.
                for (int i2 = 0; i2 < charArray.length - 1; i2++) {
                    if (charArray[i] < charArray[i2]) {
                        char c = charArray[i];
                        charArray[i] = charArray[i2];
                        charArray[i2] = c;
                    }
                }
            }
            md5Digest = com.xiaomi.onetrack.crypto.DigestUtil.hashOrDefault(new String(charArray));
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{2589, 92, 88, 78}), decrypt_string.decrypt(new int[]{64179, 214, 221, 208, 220, 215, 214, 245, 193, 220, 222, 224, 210, 223, 199, 147}) + md5Digest);
        }
        return md5Digest;
    }
}
