/*
 * Encrypts and decrypts UTF-8 text with the cipher named in transformation, keyed by the raw UTF-8
 * bytes of a caller-given string. encrypt hands the cipher output to ByteCodec.encode, and decrypt
 * reverses that with ByteCodec.decode before deciphering, so both sides need the same key. Neither
 * method throws: failures are printed and a fixed fallback string is returned.
 */
package com.valtevio.rhsdk.util;

import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {
    private static String transformation = "AES/ECB/PKCS5Padding";

    /**
     * 加密
     */
    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            // For AES the key must come out as 16, 24 or 32 bytes, e.g. a 16-character ASCII key
            // gives 16 bytes; other lengths make init throw, which lands in the catch.
            byte[] rawKey = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKey = new SecretKeySpec(rawKey, decrypt_string.decrypt(new int[]{33193, 232, 236, 250}));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return ByteCodec.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached on a null key or data, since the exception is swallowed here.
        return decrypt_string.decrypt(new int[]{17460});
    }

    /**
     * 解密
     */
    public static String decrypt(String encoded, String key) {
        try {
            byte[] rawKey = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKey = new SecretKeySpec(rawKey, decrypt_string.decrypt(new int[]{61103, 238, 234, 252}));

            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decodedString = ByteCodec.decode(encoded);
            byte[] plainByte = cipher.doFinal(decodedString);

            return new String(plainByte, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt_string.decrypt(new int[]{63346});
    }
}
