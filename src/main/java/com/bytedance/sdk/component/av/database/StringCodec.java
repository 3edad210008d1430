/*
 * Converts strings to and from URL-safe Base64 without line wrapping, using the platform's default
 * charset for the bytes. Null or empty input returns a fixed constant instead of being converted.
 */
package com.bytedance.sdk.component.av.database;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;

public class StringCodec {
  public static String encode(String str) {
    if (TextUtils.isEmpty(str)) {
      return decrypt_string.decrypt(new int[]{19848});
    }

    return Base64.encodeToString(str.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
  }

  public static String decode(String cipherStr) {
    if (TextUtils.isEmpty(cipherStr)) {
      return decrypt_string.decrypt(new int[]{35709});
    }

    // Android's Base64.decode throws IllegalArgumentException on malformed input. That exception
    // is not caught here.
    byte[] decode = Base64.decode(cipherStr, Base64.URL_SAFE | Base64.NO_WRAP);

    return new String(decode);
  }
}
