/*
 * Builds an AuthResult from a JSON response. The text is one string field of a nested object. The
 * flag is true when any element of an array inside that object has a given key whose value equals
 * an expected string, ignoring case. Missing objects, keys or arrays leave the defaults, matched
 * false and text defVal. An exception is logged with its message, and whatever was read before it
 * is still returned.
 */
package com.welsavel.ignite.authenticator.parsers;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.entities.AuthResult;
import com.welsavel.ignite.authenticator.logger.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResultParser {

    public static AuthResult parse(JSONObject response) {
        String itemKey = decrypt_string.decrypt(new int[]{29373, 201, 196, 205, 216});
        String arrayKey = decrypt_string.decrypt(new int[]{28917, 147, 144, 148, 129, 128, 135, 144, 134});
        String objectKey = decrypt_string.decrypt(new int[]{47604, 144, 149, 128, 149});
        String defVal = decrypt_string.decrypt(new int[]{38250});
        boolean matched = false;
        String text = defVal;
        String expectedValue = decrypt_string.decrypt(new int[]{16874, 173, 175, 190, 181, 186, 184, 165, 186, 175, 184, 190, 179});
        try {
            // has is checked first, but optJSONObject still returns null when the key holds a
            // non-object, which the null check below covers.
            if (response.has(objectKey)) {
                JSONObject resultObj = response.optJSONObject(objectKey);
                if (resultObj != null) {
                    // The text is read before the array scan, so a value found here survives an
                    // exception raised later in the loop.
                    text = resultObj.optString(decrypt_string.decrypt(new int[]{37584, 185, 183, 190, 185, 164, 181, 134, 181, 162, 163, 185, 191, 190}), defVal);
                    if (resultObj.has(arrayKey)) {
                        JSONArray items = resultObj.optJSONArray(arrayKey);
                        if (items != null) {
                            // Scan from the last element; stop at the first match.
                            for (int i = items.length() - 1; i >= 0; i--) {
                                JSONObject item = items.optJSONObject(i);
                                if (item.has(itemKey)) {
                                    String itemValue = item.optString(itemKey, defVal);
                                    // Any single match decides the result, so the scan direction
                                    // only changes how many elements are read; with three elements
                                    // and a match at index 2, only one is read.
                                    if (expectedValue.equalsIgnoreCase(itemValue)) {
                                        matched = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(decrypt_string.decrypt(new int[]{44625, 24, 54, 63, 56, 37, 52, 7, 52, 35, 34, 56, 62, 63, 1, 48, 35, 34, 52, 35, 107, 113, 52, 41, 50, 52, 33, 37, 56, 62, 63, 113, 62, 63, 113, 33, 48, 35, 34, 52, 107, 113, 116, 34}), e.getMessage());
        }
        // The result pairs the flag with the text; with no nested object it is false and defVal.
        return new AuthResult(matched, text);
    }
}
