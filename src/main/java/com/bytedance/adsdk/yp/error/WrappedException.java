/*
 * Unchecked exception that keeps the given cause and puts a fixed text from decrypt_string.decrypt
 * before the caller's message.
 */
package com.bytedance.adsdk.yp.error;

import com.common.decrypt_string;

public class WrappedException extends RuntimeException {
    public WrappedException(String message, Throwable cause) {
        super(decrypt_string.decrypt(new int[]{61006, 27, 32, 47, 44, 34, 43, 110, 58, 33, 110, 62, 47, 60, 61, 43, 110, 43, 54, 62, 60, 43, 61, 61, 39, 33, 32, 116}) + message, cause);
    }
}
