/*
 * Builds Android Keystore key-generation parameters for one fixed alias, allowing encryption and
 * decryption with a fixed block mode and padding. Below API 23 (M), where KeyGenParameterSpec does
 * not exist, it returns null, so callers must handle that.
 */
package com.welsavel.ignite.encryption.generator;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.AppLogger;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Single responsibility: builds the cipher parameter spec
 */
public final class KeySpecFactory {

    public final AlgorithmParameterSpec buildKeySpec() {
        AppLogger.debug(decrypt_string.decrypt(new int[]{
                57381, 0, 86, 5, 31, 5, 70, 87, 64, 68, 81, 64, 5, 86, 85, 64, 70, 86
        }), new Object[]{decrypt_string.decrypt(new int[]{
                2403, 40, 6, 26, 36, 6, 13, 6, 17, 2, 23, 12, 17, 48, 19, 6, 0,
                32, 17, 6, 2, 23, 12, 17
        })});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Purpose 3 is KeyProperties.PURPOSE_ENCRYPT (1) combined with PURPOSE_DECRYPT (2).
            final KeyGenParameterSpec.Builder spec =
                    new KeyGenParameterSpec.Builder(
                            decrypt_string.decrypt(new int[]{
                                    59234, 6, 22, 26, 61, 11, 5, 12, 11, 22, 7, 61, 17, 7, 16, 20, 11,
                                    1, 7, 61, 17, 22, 13, 16, 3, 5, 7
                            }), 3
                    );
            spec.setBlockModes(decrypt_string.decrypt(new int[]{92, 27, 31, 17}));
            spec.setEncryptionPaddings(decrypt_string.decrypt(new int[]{
                    43971, 141, 172, 147, 162, 167, 167, 170, 173, 164
            }));
            // Lets the caller supply its own IV at encryption time instead of the keystore
            // requiring a randomly generated one.
            spec.setRandomizedEncryptionRequired(false);
            return spec.build();
        }
        return null;
    }
}
