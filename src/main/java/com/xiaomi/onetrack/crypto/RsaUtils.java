/*
 * Encrypts byte arrays with an RSA public key and returns the ciphertext. The key is either built
 * in, held as runtime-decoded Base64 text and parsed by decodePublicKey, or passed by the caller
 * as X.509 bytes and parsed by parseX509Key. Both public methods create a cipher, put it in
 * encrypt mode with the parsed key, and run doFinal once. Any exception inside either method is
 * logged and turned into a null return, so callers must check for null. All members are static and
 * no state is shared between calls.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    private static final String PROVIDER = "BC";
    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static final String TAG = "RsaUtils";

    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCiH0r18h2G+lOzZz0mSZT9liZY\r6ibWUv/biAioduf0zuRbWUYGb3pHobyCOaw2LpVnlf8CeCYtbRJhxL9skOyoU1Qa\rwGtoJzvVR4GbCo1MBTmZ8XThMprr0unRfzsu9GNV4+twciOdS2cNJB7INcwAYBFQ\r9vKpgXFoEjWRhIgwMwIDAQAB\r";

    /**
     * Uses the built-in key. Returns null instead of throwing when decoding, parsing or encryption
     * fails, even though the signature declares Exception.
     */
    public static byte[] encrypt(byte[] content) throws Exception {
        try {
            // The key text comes from decrypt_string at runtime. decodePublicKey Base64-decodes it
            // and expects X.509 SubjectPublicKeyInfo bytes.
            RSAPublicKey publicKey = decodePublicKey(decrypt_string.decrypt(new int[]{11505, 188, 184, 182, 151, 188, 176, 193, 182, 178, 162, 128, 182,
                    162, 184, 147, 194, 181, 160, 180, 179, 176, 160, 164, 176, 176, 197, 182, 191, 176, 181, 178, 179, 152,
                    160, 186, 179, 150, 160, 178, 152, 185, 193, 131, 192, 201, 153, 195, 182, 218, 157, 190, 139, 171, 139,
                    193, 156, 162, 171, 165, 200, 157, 152, 171, 168, 252, 199, 152, 147, 166, 164, 135, 222, 147, 152, 176,
                    152, 158, 149, 132, 151, 193, 139, 132, 163, 147, 166, 164, 168, 182, 147, 194, 129, 185, 158, 147, 136,
                    178, 190, 144, 134, 195, 189, 129, 167, 159, 157, 151, 201, 178, 148, 178, 168, 133, 147, 163, 187, 153,
                    137, 189, 200, 130, 154, 190, 136, 158, 164, 192, 160, 144, 252, 134, 182, 133, 158, 187, 139, 135, 167,
                    163, 197, 182, 147, 178, 158, 192, 188, 179, 165, 156, 171, 201, 169, 165, 153, 188, 129, 131, 131, 193,
                    132, 159, 163, 151, 139, 130, 132, 200, 182, 191, 167, 197, 218, 133, 134, 146, 152, 190, 149, 162, 195,
                    146, 191, 187, 179, 198, 184, 191, 146, 134, 176, 168, 179, 183, 160, 252, 200, 135, 186, 129, 150, 169,
                    183, 158, 180, 155, 166, 163, 153, 184, 150, 134, 188, 134, 184, 181, 176, 160, 176, 179, 252}));
            // The two-argument form asks for a specific named provider. If that provider is not
            // installed, getInstance throws and the catch below returns null.
            Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{16598, 132, 133, 151, 249, 147, 149, 148, 249, 134, 157, 149,
                    133, 231, 134, 183, 178, 178, 191, 184, 177}), decrypt_string.decrypt(new int[]{51465, 75, 74}));
            // A new Cipher is built on every call, so no cipher object is reused across calls or
            // threads.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.logError(Logger2.getTag(decrypt_string.decrypt(new int[]{26855, 181, 148, 134, 178, 147, 142, 139, 148})),
                    decrypt_string.decrypt(new int[]{19459, 81, 112, 98, 86, 119, 106, 111, 112, 35, 102, 109, 96, 113, 122,
                            115, 119, 35, 102, 123, 96, 102, 115, 119, 106, 108, 109, 57}), e);
        }
        // Reached only after the catch has logged the failure.
        return null;
    }

    /**
     * Works like encrypt, but the caller supplies the public key as X.509 DER bytes, and the
     * one-argument getInstance lets the platform choose the provider.
     */
    public static byte[] encryptWithKey(byte[] key, byte[] content) {
        try {
            RSAPublicKey publicKey = parseX509Key(key);
            Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{1155, 209, 208, 194, 172, 198, 192, 193, 172, 211, 200, 192,
                    208, 178, 211, 226, 231, 231, 234, 237, 228}));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.logError(decrypt_string.decrypt(new int[]{58817, 147, 178, 160, 148, 181, 168, 173, 178}),
                    decrypt_string.decrypt(new int[]{51608, 202, 235, 249, 205, 236, 241, 244, 184, 253, 246, 251, 234, 225,
                            232, 236, 184, 253, 224, 251, 253, 232, 236, 241, 247, 246, 162}), e);
        }
        return null;
    }

    /**
     * Throws if the bytes are not a valid X.509 public key. It also throws a ClassCastException if
     * the key is not RSA. Both callers' catch blocks absorb these errors.
     */
    private static RSAPublicKey parseX509Key(byte[] key) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{7787, 57, 56, 42}));
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    private static RSAPublicKey decodePublicKey(String publicKey) throws Exception {
        String algorithm = decrypt_string.decrypt(new int[]{44714, 248, 249, 235});
        KeyFactory keyFactory;
        // From Android P (API 28) on, the default provider lookup is used. Older versions request
        // a provider by a runtime-decoded name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(algorithm);
        } else {
            keyFactory = KeyFactory.getInstance(algorithm, decrypt_string.decrypt(new int[]{32388, 198, 199}));
        }
        // The Base64 text is decoded to raw bytes before parsing. Malformed text makes this throw
        // into the caller.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Codec.decode(publicKey));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }
}
