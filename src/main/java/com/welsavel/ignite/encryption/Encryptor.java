/*
 * Encrypts a string with a caller-supplied key under a new random IV and returns both as Base64
 * strings.
 */
package com.welsavel.ignite.encryption;

import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class Encryptor {
    public static Pair encrypt(final SecretKey key,
                               final String inputString) throws IOException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        // A fresh 12-byte IV is drawn on every call and returned with the result, because
        // decryption needs the very same IV.
        final byte iv[] = new SecureRandom().generateSeed(12);
        final Cipher cipher = CipherUtils.createCipher(Cipher.ENCRYPT_MODE, iv, key);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final CipherOutputStream cipherOutputStream = new CipherOutputStream(
                byteArrayOutputStream, cipher);
        cipherOutputStream.write(inputString.getBytes(decrypt_string.decrypt(new int[] {
                63773, 72, 73, 91, 48, 37
        })));
        // Closing runs the cipher's final step, which writes the remaining output and the tag;
        // reading the buffer before this would give incomplete ciphertext.
        cipherOutputStream.close();
        final byte[] encryptedBytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        final String encrypted =
                Base64.encodeToString(encryptedBytes, 0);
        // first is the Base64 IV and second the Base64 ciphertext; a 5-byte input gives 21
        // ciphertext bytes, 5 plus the 16-byte tag.
        return new Pair<>(Base64.encodeToString(iv, 0), encrypted);
    }
}
