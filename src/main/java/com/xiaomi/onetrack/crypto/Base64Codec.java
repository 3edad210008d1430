/*
 * Base64 through android.util.Base64: encoding adds no line breaks, and decoding uses the DEFAULT
 * flags.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

public class Base64Codec {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
