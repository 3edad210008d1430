/*
 * Hashes the given bytes with the MessageDigest algorithm named by the decoded string and returns
 * the digest as Base64 text. If the platform lacks that algorithm, a fixed decoded string is
 * returned instead of a hash.
 */
package com.google.android.play.core.review.internal;

import android.util.Base64;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class zzv {
    public static String zza(byte[] bytes) {
        try {
            MessageDigest instance = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{34778, 137, 146, 155, 247, 232, 239, 236}));
            instance.update(bytes);
            // Flags 11 combine URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1).
            return Base64.encodeToString(instance.digest(), 11);
        } catch (NoSuchAlgorithmException unused) {
            return decrypt_string.decrypt(new int[]{3314});
        }
    }
}
