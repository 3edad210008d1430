/*
 * Builds log strings for bridge messages and errors. A static flag, set by RequestBuilder from its
 * builder, decides whether a wrapped message also carries an inner copy with its outer characters
 * removed.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

public class LogUtils {

    private static boolean enabled;

    static String wrapLogMessage(final String message) {
        // Null and empty messages both return a fixed string.
        if (TextUtils.isEmpty(message)) return decrypt_string.decrypt(new int[]{19428,159,198,135,139,128,129,198,222,213,153});
        String legalMsg;
        if (enabled) {
            // Drops the first and last characters, so "{a}" yields "a".
            legalMsg = message.substring(1, message.length() - 1);
        } else {

            legalMsg = decrypt_string.decrypt(new int[]{43840});
        }
        String result = decrypt_string.decrypt(new int[]{6022,253,164,229,233,226,227,164,188,183,170,164,217,217,226,231,242,231,164,188})
                + message;
        // The suffix is appended in both branches; the inner text is added, after its own
        // separator, only when it is non-empty.
        result += legalMsg.isEmpty() ? decrypt_string.decrypt(new int[]{5870,147}) : decrypt_string.decrypt(new int[]{36445,113})
                + legalMsg
                + decrypt_string.decrypt(new int[]{5870,147});
        return result;
    }

    static String formatError(Throwable error) {
        // A code is only known for BridgeException; any other Throwable, or null, is logged with
        // 0.
        return decrypt_string.decrypt(new int[]{19621,222,135,198,202,193,192,135,159}) +
                ((error instanceof BridgeException) ? ((BridgeException) error).code : 0) +
                decrypt_string.decrypt(new int[]{6871,170});
    }

    static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    static String getTag() {
        return decrypt_string.decrypt(new int[]{29269});
    }
}
