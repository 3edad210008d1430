/*
 * Computes an HMAC-SHA256 signature of a text with a secret key, both taken as UTF-8 bytes, and
 * returns the raw 32-byte result for the caller to encode.
 */
package com.efs.sdk.base.core.util.secure;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SignUtil {

    private static final String ALGORITHM = "HmacSHA256";

    private SignUtil() {
    }

    /**
     * HMAC of the text's UTF-8 bytes, keyed with the app's secret.
     */
    public static byte[] sign(String text, String secret) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A null text or secret, or a missing algorithm, surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
