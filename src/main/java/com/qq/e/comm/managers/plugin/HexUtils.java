/*
 * Turns a byte array into text by looking up two entries of a sixteen-entry digit table for each
 * byte, high nibble first; the signature verifier uses it to render message digests as text for
 * comparison.
 */
package com.qq.e.comm.managers.plugin;

import com.common.decrypt_string;

public class HexUtils {
    /**
     * Indexed 0 to 15 by a nibble value, so the order of the entries decides the text each nibble
     * produces.
     */
    private static final String[] hexDigits = {decrypt_string.decrypt( new int [] { 36977 , 65 } ), decrypt_string.decrypt( new int [] { 11464 , 249 } ), decrypt_string.decrypt( new int [] { 39809 , 179 } ), decrypt_string.decrypt( new int [] { 7420 , 207 } ), decrypt_string.decrypt( new int [] { 47439 , 123 } ), decrypt_string.decrypt( new int [] { 44877 , 120 } ), decrypt_string.decrypt( new int [] { 30902 , 128 } ), decrypt_string.decrypt( new int [] { 9660 , 139 } ), decrypt_string.decrypt( new int [] { 17886 , 230 } ), decrypt_string.decrypt( new int [] { 37465 , 96 } ), decrypt_string.decrypt( new int [] { 2377 , 40 } ), decrypt_string.decrypt( new int [] { 56025 , 187 } ), decrypt_string.decrypt( new int [] { 27174 , 69 } ), decrypt_string.decrypt( new int [] { 35382 , 82 } ), decrypt_string.decrypt( new int [] { 38664 , 109 } ), decrypt_string.decrypt( new int [] { 28420 , 98 } )};

    public static String toHex(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bArr.length; i++) {
            int i2 = bArr[i];
            // Java bytes are signed, so negative values are shifted into 0..255; for example -1
            // becomes 255, giving index 15 twice, while 42 gives indices 2 and 10.
            if (i2 < 0) {
                i2 += 256;
            }
            int i3 = i2 / 16;
            int i4 = i2 % 16;
            String[] strArr = hexDigits;
            stringBuffer.append(strArr[i3] + strArr[i4]);
        }
        return stringBuffer.toString();
    }
}
