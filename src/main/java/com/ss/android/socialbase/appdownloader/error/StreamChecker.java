/*
 * Checks a binary stream against an expected marker: verifyValue reads one int and throws an
 * IOException quoting the expected and actual values in hex when they differ. The int is consumed
 * even on a match, so the reader always advances by one value.
 */
package com.ss.android.socialbase.appdownloader.error;

import com.common.decrypt_string;

import java.io.IOException;

public class StreamChecker {
    public static final void verifyValue(IntReader inputStream, int value) throws IOException {
        int res;
        if ((res = inputStream.readInt()) != value) {
            throw new IOException(decrypt_string.decrypt(new int[]{ 44902, 35, 30, 22, 3, 5, 18, 3, 2, 70, 5, 14, 19, 8, 13, 70, 9, 0, 70, 18, 31, 22, 3, 70, 86, 30 }) + Integer.toHexString(value) + decrypt_string.decrypt(new int[]{ 18826, 166, 170, 248, 239, 235, 238, 170, 186, 242 }) + Integer.toHexString(res) + decrypt_string.decrypt(new int[]{ 11476, 250 }));
        }
    }
}
