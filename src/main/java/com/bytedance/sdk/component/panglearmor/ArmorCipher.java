package com.bytedance.sdk.component.panglearmor;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The SDK's payload cipher (AES-GCM): the request bodies it sends and the ad answers it reads. It is
 * available once {@link ArmorInitializer#init()} has given it its key. A sealed payload is the 12-byte
 * IV followed by the cipher text; a payload that fails to open gives null.
 */
public class ArmorCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final ArmorCipher instance = new ArmorCipher();

    private volatile SecretKey key;

    public static ArmorCipher getInstance() {
        return instance;
    }

    public static boolean isAvailable() {
        return instance.key != null;
    }

    void setKey(SecretKey key) {
        this.key = key;
    }

    public byte[] encrypt(byte[] data) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] decrypt(byte[] data) {
        if (data == null || data.length <= IV_LENGTH || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (Exception e) {
            return null;
        }
    }

    /** A Base64 payload (as encrypted answers carry it in their JSON) opened to its UTF-8 text. */
    public String decryptString(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] plain = decrypt(Base64.decode(data, Base64.DEFAULT));
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
