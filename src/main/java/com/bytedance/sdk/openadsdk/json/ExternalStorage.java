/*
 * Returns Environment's external storage state, or a fixed decoded fallback string when that call
 * throws.
 */
package com.bytedance.sdk.openadsdk.json;

import android.os.Environment;

import com.common.decrypt_string;

public class ExternalStorage {

    public static String getStorageState() {
        try {
            return Environment.getExternalStorageState();
        } catch (Throwable tr) {
            return decrypt_string.decrypt(new int[]{63208});
        }
    }
}
