/*
 * Turns raw response text into callback results for two kinds of request. Both methods return at
 * once when the callback is null, send empty text or text lacking the code key to onFailed, then
 * parse the text with org.json and branch on the integer code, where 0 means success.
 * handleInfoResponse also parses a nested data JSON string into a ReportEvent and uses 28 in each
 * onFailed call. handleStringResponse passes the caller's resultCode to onFailed and a fixed
 * string to onSuccess.
 */
package com.valtevio.netsdk;

import android.text.TextUtils;

import com.common.decrypt_string;

import com.valtevio.rhsdk.report.ReportEvent;
import com.valtevio.rhsdk.session.Callback;

import org.json.JSONObject;

public class ResponseParser {
    public static void handleInfoResponse(String responseStr, Callback<ReportEvent> callback) {

        // Decoded on every call, even when the callback is null; the same key text serves both the
        // substring check and the JSON lookup.
        String KEY_CODE = decrypt_string.decrypt(new int[]{42322, 38, 51, 32, 33, 13, 32, 55, 38});

        if (callback == null) {
            return;
        }
        try {

            if (TextUtils.isEmpty(responseStr)) {
                String ret_msg = decrypt_string.decrypt(new int[]{59684, 90835, 99686, 112166, 112412, 71208, 90835, 92528,
                        103903, 111238, 101929, 113385, 94380, 97482, 94652});
                callback.onFailed(28, ret_msg);
                return; //不用往下执行
            } else {
                // A plain substring test on the raw text, not a JSON check: text containing the
                // key anywhere, even inside a value, passes and is then parsed, and a parse error
                // falls into the catch below.
                if (!responseStr.contains(KEY_CODE)) {
                    String ret_msg = decrypt_string.decrypt(new int[]{57048, 87343, 111258, 98778, 98528, 74196});
                    callback.onFailed(28, ret_msg + responseStr);
                    return; //不用往下执行
                } else {
                    ReportEvent responseData = new ReportEvent();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // optInt yields 0 when the key is not a top-level member or is not numeric, so
                    // such a response also takes the success branch.
                    int code = jsonObject.optInt(KEY_CODE);
                    // On code 0 the data member must be a JSON object encoded as a string; if it
                    // is missing, optString gives "" and new JSONObject throws, which reaches
                    // onFailed through the catch.
                    if (code == 0) {
                        // the payload is a JSON string nested inside the response
                        JSONObject dataObject = new JSONObject(jsonObject.optString(
                                decrypt_string.decrypt(new int[]{25437, 57, 60, 41, 60})));
                        // Missing members default to "" for strings and 0 for ints, so a sparse
                        // data object still produces a ReportEvent.
                        String name = dataObject.optString(
                                decrypt_string.decrypt(new int[]{64213, 160, 166, 176, 167, 156, 177}));
                        int type = dataObject.optInt(decrypt_string.decrypt(new int[]{51933, 188, 186, 184}));
                        String content = dataObject.optString(
                                decrypt_string.decrypt(new int[]{56406, 52, 63, 36, 34, 62, 50, 55, 47}));
                        int enabledFlag = dataObject.optInt(decrypt_string.decrypt(new int[]{46283, 162, 184, 153, 174,
                                170, 167, 133, 170, 166, 174}));
                        int count = dataObject.optInt(decrypt_string.decrypt(new int[]{23076, 77, 64, 65, 74, 80, 77, 80,
                                93, 119, 80, 69, 80, 81, 87}));
                        responseData.setSource(name);
                        // The parsed type number becomes the event's code; the outer response code
                        // is not stored.
                        responseData.setCode(type);
                        responseData.setMessage(content);
                        // Only exactly 1 marks success; 0, 2 or a missing member all set it to
                        // false.
                        if (enabledFlag == 1) {
                            responseData.setSuccess(true);
                        } else {
                            responseData.setSuccess(false);
                        }
                        responseData.setCount(count);
                        callback.onSuccess(responseData);
                    } else {
                        String ret_msg = decrypt_string.decrypt(new int[]{24473, 252, 235, 235, 246, 235, 218, 246, 253,
                                252, 163});
                        // The prefix is joined with the numeric code, so a code of 5 appends "5"
                        // to it.
                        callback.onFailed(28, ret_msg + code);
                    }
                }
            }

        } catch (Exception e) {
            // This also catches exceptions thrown from inside onSuccess, so onFailed can follow a
            // success call. getMessage may be null.
            callback.onFailed(28, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Makes the same checks as handleInfoResponse, but every failure carries the caller's
     * resultCode instead of 28, and nothing beyond the code is read from the body.
     */
    public static void handleStringResponse(String responseStr, int resultCode, Callback<String> callback) {

        String KEY_CODE = decrypt_string.decrypt(new int[]{57775, 219, 206, 221, 220, 240, 221, 202, 219});
        if (callback == null) {
            return;
        }

        try {
            if (TextUtils.isEmpty(responseStr)) {
                String ret_msg = decrypt_string.decrypt(new int[]{28456, 91, 77, 90, 94, 77, 90, 8, 90, 77, 92, 93, 90, 70,
                        8, 77, 69, 88, 92, 81, 8, 90, 77, 91, 93, 68, 92});
                callback.onFailed(resultCode, ret_msg);
                return; //不用往下执行
            } else {
                // The raw response is appended to the failure message, so the caller sees the text
                // that arrived.
                if (!responseStr.contains(KEY_CODE)) {
                    String ret_msg = decrypt_string.decrypt(new int[]{58896, 93671, 100946, 112914, 112680, 71964});
                    callback.onFailed(resultCode, ret_msg + responseStr);
                    return; //不用往下执行
                } else {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.optInt(KEY_CODE);
                    if (code == 0) {
                        // The success value is the same for every response with code 0.
                        String ret_msg = decrypt_string.decrypt(new int[]{8695});
                        callback.onSuccess(ret_msg);
                    } else {
                        String ret_msg = decrypt_string.decrypt(new int[]{8579, 230, 241, 241, 236, 241, 192, 236, 231,
                                230, 185});
                        callback.onFailed(resultCode, ret_msg + code);
                    }
                }
            }

        } catch (Exception e) {
            // Reports with resultCode; as in handleInfoResponse, this also runs when onSuccess
            // throws.
            callback.onFailed(resultCode, e.getMessage());
            e.printStackTrace();
        }
    }
}
