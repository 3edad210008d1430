/*
 * Owns one secret key loaded from a key store and gates encryption and decryption on it.
 * initKeyStore must run first: it creates the key under a fixed alias if absent, loads it, and
 * only then sets encryptor and decryptor, which encrypt and decrypt check as readiness flags.
 * Until then both return null.
 */
package com.welsavel.ignite.encryption;

import android.os.Build;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.encryption.generator.KeySpecFactory;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class KeyManager {
    public SecretKey secretKey = null;
    public Decryptor decryptor;
    public Encryptor encryptor;
    public final AlgorithmParameterSpec keySpec;

    public KeyManager() {
        keySpec = new KeySpecFactory().buildKeySpec();
    }


    public final Pair<String, String> encrypt(final String string)
            throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IOException {
        // Only the presence of encryptor is checked; the work is done by the static
        // Encryptor.encrypt using secretKey.
        return encryptor != null ? Encryptor.encrypt(secretKey, string) : null;
    }

    /**
     * Takes the IV as raw bytes, so the Base64 IV returned by encrypt must be decoded before being
     * passed here.
     */
    public final String decrypt(final String encrypted, final byte[] iv)
            throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IOException {
        return decryptor != null
                ? CipherUtils.decryptBase64(CipherUtils.createCipher(Cipher.DECRYPT_MODE, iv, secretKey), encrypted)
                : null;
    }

    public final void initKeyStore() throws
            CertificateException, IOException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, UnrecoverableEntryException,
            KeyStoreException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException {
        final String tag = decrypt_string.decrypt(new int[] {
                20181, 144, 187, 182, 167, 172, 165, 161, 188, 186, 187, 152,
                180, 187, 180, 178, 176, 167
        });
        AppLogger.log(decrypt_string.decrypt(new int[] { 45399, 114, 36, 119, 109, 119, 62, 57, 62, 35 }),
                new Object[] {tag});
        // Below API 23 this returns before touching the key store, leaving secretKey null so
        // encrypt and decrypt keep returning null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppLogger.log(decrypt_string.decrypt(new int[] {
                            13011, 246, 160, 243, 233, 243, 186, 189, 186, 167, 243, 181, 178, 186, 191, 182, 183,
                            243, 191, 188, 164, 243, 178, 189, 183, 161, 188, 186, 183, 243, 165, 182, 161, 160,
                            186, 188, 189
                    }
            ), new Object[] {tag});
            return;
        }
        final String keyStoreType = decrypt_string.decrypt(new int[] {
                39668, 181, 154, 144, 134, 155, 157, 144, 191, 145, 141, 167,
                128, 155, 134, 145
        });
        final KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        keyStore.load(null);

        final String keyAlias = decrypt_string.decrypt(new int[] {
                26824, 172, 188, 176, 151, 161, 175, 166, 161, 188, 173, 151, 187,
                173, 186, 190, 161, 171, 173, 151, 187, 188, 167, 186, 169, 175, 173
        });
        // A key is generated only when the alias is absent, so an existing key survives repeated
        // calls; the lookup below finds it only if keySpec names keyAlias.
        if (!keyStore.containsAlias(keyAlias)) {
            final KeyGenerator keyGenerator = KeyGenerator.getInstance(decrypt_string.decrypt(new int[] {
                            50962, 83, 87, 65
                    }),
                    keyStoreType);
            keyGenerator.init(keySpec);
            keyGenerator.generateKey();

        }
        final Key key = keyStore.getKey(keyAlias, null);

        // If nothing usable is under the alias, such as a null result, the fields stay unset and
        // the manager stays unready.
        if (key instanceof SecretKey) {
            secretKey = (SecretKey) key;
            encryptor = new Encryptor();
            decryptor = new Decryptor();
        }
    }
}
