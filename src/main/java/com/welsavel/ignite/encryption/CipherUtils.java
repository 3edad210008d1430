/*
 * Builds GCM ciphers from a mode, IV and key, and turns Base64 ciphertext into a string through
 * such a cipher.
 */
package com.welsavel.ignite.encryption;

import android.util.Base64;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class CipherUtils {
    /**
     * The cipher must already be in decrypt mode with the IV used for encryption. The Base64 input
     * (flag 0, the default) is decoded, streamed through the cipher a byte at a time into a
     * growable list, then copied into an array and decoded with the named charset, which must
     * match the one used when encrypting.
     */
    public static String decryptBase64(final Cipher cipher,
                                       final String encrypted) throws IOException {
        final CipherInputStream cipherInputStream =
                new CipherInputStream(
                        new ByteArrayInputStream(Base64.decode(encrypted, 0)),
                        cipher);
        final ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }
        final byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }
        return new String(bytes, decrypt_string.decrypt(new int[] {
                15553, 148, 149, 135, 236, 249
        }));
    }

    public static Cipher createCipher(
            final int mode,
            final byte[] iv,
            final SecretKey key) throws InvalidKeyException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        final Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[] {
                47492, 197, 193, 215, 171, 195, 199, 201, 171, 202, 235,
                212, 229, 224, 224, 237, 234, 227
        }));
        // The 128 sets the authentication tag length in bits, so each ciphertext carries a 16-byte
        // tag; the IV is used exactly as given.
        cipher.init(mode,
                key,
                new GCMParameterSpec(128, iv));
        return cipher;
    }
}
