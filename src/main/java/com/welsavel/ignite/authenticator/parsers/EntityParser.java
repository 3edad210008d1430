/*
 * Turns a JSON response into a TokenInfo of expiry and token. A token is taken only when a nested
 * object holds a value that matches an expected constant, ignoring case. Empty input, a missing
 * nested object, a non-matching value or a parse exception all return expiry -1 with the default
 * string. An exception is also reported as ONE_DT_PARSE_ERROR.
 */
package com.welsavel.ignite.authenticator.parsers;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.TokenInfo;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.logger.AppLogger;

import org.json.JSONObject;

public final class EntityParser {

    public static TokenInfo parse(String source) {
        String label = decrypt_string.decrypt(new int[]{29116, 243, 210, 217, 248, 232, 236, 221, 206, 207, 217, 206});
        String defVal = decrypt_string.decrypt(new int[]{2330});
        long defExpires = -1;
        if (TextUtils.isEmpty(source)) {
            AppLogger.error(decrypt_string.decrypt(new int[]{43897, 92, 10, 89, 67, 89, 28, 20, 9, 13, 0, 89, 22, 23, 28, 89, 29, 13}), label);
            return new TokenInfo(defExpires, defVal);
        }
        String expectedValue = decrypt_string.decrypt(new int[]{27251, 28, 29, 22, 23, 7, 26, 23});
        try {
            JSONObject entity = new JSONObject(source);
            JSONObject innerObj = entity.optJSONObject(decrypt_string.decrypt(new int[]{55812, 96, 101, 112, 101}));
            String valueKey = decrypt_string.decrypt(new int[]{38891, 155, 153, 132, 155, 142, 153, 159, 146, 165, 138, 134, 142});
            // equalsIgnoreCase is called on the constant, and a missing key gives defVal, so
            // absence fails the match instead of throwing.
            if (innerObj != null && expectedValue.equalsIgnoreCase(innerObj.optString(valueKey, defVal))) {
                String token = innerObj.optString(decrypt_string.decrypt(new int[]{49039, 255, 253, 224, 255, 234, 253, 251, 246, 217, 238, 227, 250, 234}), defVal);
                // optLong returns -1 when the key is absent or not numeric, the same as the
                // fallback expiry.
                long expires = innerObj.optLong(decrypt_string.decrypt(new int[]{27877, 151, 128, 131, 151, 128, 150, 141, 177, 140, 136, 128}), -1L);
                return new TokenInfo(expires, token);
            }
        } catch (Exception e) {
            // Malformed JSON from the JSONObject constructor lands here and is reported, then
            // logged.
            EventReporter.reportException(EventType.ONE_DT_PARSE_ERROR, e);
            AppLogger.error(decrypt_string.decrypt(new int[]{5972, 113, 39, 116, 110, 116, 50, 53, 61, 56, 49, 48, 116, 36, 53, 38, 39, 49, 116, 59, 58, 49, 116, 48, 32}), label);
        }
        // Reached after an exception and also when the nested object is absent or does not match.
        return new TokenInfo(defExpires, defVal);
    }
}
