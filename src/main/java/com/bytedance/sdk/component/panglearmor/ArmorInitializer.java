package com.bytedance.sdk.component.panglearmor;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

/**
 * Sets up the payload cipher once (the SDK's delayed startup task calls it): {@link ArmorCipher} gets a
 * fresh AES key for the process and is available from then on.
 */
public class ArmorInitializer {

    public static synchronized void init() {
        if (ArmorCipher.isAvailable()) {
            return;
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            ArmorCipher.getInstance().setKey(generator.generateKey());
        } catch (NoSuchAlgorithmException e) {
            // Without AES the cipher stays unavailable and payloads go plain.
        }
    }
}
