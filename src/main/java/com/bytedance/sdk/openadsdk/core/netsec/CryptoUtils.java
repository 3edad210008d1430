/*
 * Provides three primitives for protecting request data: a keyed MAC, public-key encryption with a
 * Base64 X.509 key, and symmetric encryption with a fixed IV. Each call builds a fresh Mac or
 * Cipher and encodes its binary output with UrlUtil.encodeBytes. Failures are reported through the
 * return value instead of an exception, except where a method notes otherwise.
 */
package com.bytedance.sdk.openadsdk.core.netsec;

import android.util.Base64;

import com.bytedance.sdk.component.utils.UrlUtil;
import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Every symmetricCrypt call shares this IV, so the same plaintext under the same key encrypts
     * to the same output. getBytes here uses the platform default charset.
     */
    private static final byte[] iv = decrypt_string.decrypt(new int[]{62028, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124, 124}).getBytes();

    /**
     * The same algorithm name is used for both the key spec and the Mac instance. Only
     * NoSuchAlgorithmException and InvalidKeyException turn into null; a null data or key throws
     * NullPointerException to the caller.
     */
    public static String macSign(String data, String key) {
        String algorithm = decrypt_string.decrypt(new int[]{46419, 27, 62, 50, 48, 0, 27, 18, 98});
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm);
            Mac instance = Mac.getInstance(algorithm);
            instance.init(secretKeySpec);
            return UrlUtil.encodeBytes(instance.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String rsaEncrypt(byte[] data, String publicKey) {
        try {
            // Flag 0 is Base64.DEFAULT. The decoded bytes must be an X.509 public key of a type
            // the cast accepts. Any failure returns null, including bad Base64 or data too long
            // for the key.
            byte[] keyBytes = Base64.decode(publicKey, 0);
            String keyAlgorithm = decrypt_string.decrypt(new int[]{54684, 206, 207, 221});
            KeyFactory instance = KeyFactory.getInstance(keyAlgorithm);
            RSAPublicKey rsaPublicKey = (RSAPublicKey) instance.generatePublic(new X509EncodedKeySpec(keyBytes));
            String transformation = decrypt_string.decrypt(new int[]{15030, 228, 229, 247, 153, 243, 245, 244, 153, 230, 253, 245, 229, 135, 230, 247, 242, 242, 255, 248, 241});
            Cipher instance2 = Cipher.getInstance(transformation);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            instance2.init(1, rsaPublicKey);
            return UrlUtil.encodeBytes(instance2.doFinal(data));
        } catch (Exception e) {
            return null;
        }
    }

    public static String symmetricCrypt(boolean encrypt, byte[] data, String key) {
        // The key is read outside the try, so a null key throws NullPointerException. Its raw
        // bytes become the key, so a length the cipher rejects makes init throw and the fallback
        // string is returned.
        byte[] bytes = key.getBytes();
        try {
            String keyAlgorithm = decrypt_string.decrypt(new int[]{54224, 145, 149, 131});
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, keyAlgorithm);
            String transformation = decrypt_string.decrypt(new int[]{10078, 31, 27, 13, 113, 29, 28, 29, 113, 14, 21, 29, 13, 107, 14, 63, 58, 58, 55, 48, 57});
            Cipher instance = Cipher.getInstance(transformation);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            // Mode 1 is Cipher.ENCRYPT_MODE and mode 2 is Cipher.DECRYPT_MODE.
            if (encrypt) {
                instance.init(1, secretKeySpec, ivParameterSpec);
            } else {
                instance.init(2, secretKeySpec, ivParameterSpec);
            }
            byte[] result = instance.doFinal(data);
            // Encryption returns encoded text. Decryption runs doFinal on data as given, so
            // callers must pass raw ciphertext bytes; the plaintext is decoded with the default
            // charset.
            return encrypt ? UrlUtil.encodeBytes(result) : new String(result);
        } catch (Exception e) {
            // Every failure, such as a wrong key or bad padding on decrypt, returns this fixed
            // string instead of null, and callers that don't compare against it will treat it as a
            // real result.
            return decrypt_string.decrypt(new int[]{31649});
        }
    }
}
