/*
 * Answers a synchronous bridge call by looking up progress statistics for an identifier string
 * read from the call parameters. invoke delegates to the static parse, which can also be called
 * without a handler instance. When an identifier is present, the JSON from
 * DownloadTaskManager.ProgressStats is returned as is. Otherwise putResult fills a fresh object
 * with a code, a message, a progress and a status, and this class passes 1 for each numeric field.
 * The handler keeps no state, so one registered instance serves every call.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.pm.DownloadTaskManager;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DataParseHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    public DataParseHandler() {
    }

    public static void register(RequestBuilder builder) {
        DataParseHandler handler = new DataParseHandler();
        builder.addCallback(decrypt_string.decrypt(new int[]{64445, 218, 216, 201, 249, 210, 202, 211, 209, 210, 220, 217, 238, 201, 220, 201, 200, 206}), handler);
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) throws Exception {
        return parse(params);
    }

    public static JSONObject parse(JSONObject params) {
        String TAG = decrypt_string.decrypt(new int[]{18678, 177, 147, 130, 178, 153, 129, 152, 154, 153, 151, 146, 165, 130, 151, 130, 131, 133, 187, 147, 130, 158, 153, 146});
        JSONObject returnValue = new JSONObject();
        // Null params yields the error-shaped reply rather than an exception.
        if (params == null) {
            putResult(returnValue, 1, decrypt_string.decrypt(new int[]{2248, 184, 169, 186, 169, 165, 187, 232, 161, 187, 232, 166, 189, 164, 164}), 1, 1);
        } else {
            // Any Throwable in this block is swallowed. The failure-path putResult runs last, so a
            // throw before it returns an empty JSON object.
            try {
                // optString returns an empty string for a missing key, which TextUtils.isEmpty
                // treats the same as no identifier.
                String result = params.optString(decrypt_string.decrypt(new int[]{21593, 56, 61, 6, 61, 54, 46, 55, 6, 53, 54, 56, 61, 6, 48, 61}));
                if (!TextUtils.isEmpty(result)) {
                    Logger2.d(TAG, decrypt_string.decrypt(new int[]{7459, 100, 70, 87, 103, 76, 84, 77, 79, 76, 66, 71, 112, 87, 66, 87, 86, 80, 110, 70, 87, 75, 76, 71, 3, 66, 77, 66, 79, 90, 80, 74, 80, 105, 80, 76, 77, 3, 71, 76, 84, 77, 79, 76, 66, 71, 106, 71, 3}) + result);
                    JSONObject info = DownloadTaskManager.ProgressStats.getStats(result);
                    Logger2.d(TAG, decrypt_string.decrypt(new int[]{21519, 72, 106, 123, 75, 96, 120, 97, 99, 96, 110, 107, 92, 123, 110, 123, 122, 124, 66, 106, 123, 103, 96, 107, 47, 110, 97, 110, 99, 118, 124, 102, 124, 69, 124, 96, 97, 47, 107, 96, 120, 97, 99, 96, 110, 107, 69, 124, 96, 97, 47}) + info.toString());
                    return info;
                }

                // Reached only when the identifier is missing or empty.
                putResult(returnValue, 1, decrypt_string.decrypt(new int[]{8108, 205, 200, 243, 200, 195, 219, 194, 243, 192, 195, 205, 200, 243, 197, 200, 140, 197, 223, 140, 194, 217, 192, 192}), 1, 1);
            } catch (Throwable throwable) {

            }
        }

        return returnValue;
    }

    /**
     * Writes code, message, progress and status in that order, and stops at the first put that
     * throws, logging msg. A failure therefore keeps the earlier fields and drops the later ones.
     * A null target is ignored.
     */
    private static void putResult(JSONObject params, int code, String msg, int progress, int status) {
        if (params == null) {
            return;
        }

        try {
            params.put(decrypt_string.decrypt(new int[]{51196, 159, 147, 152, 153}), code);
        } catch (Exception e) {
            // The message being written is logged, not the exception, so the log shows which reply
            // failed rather than why.
            Logger2.d(decrypt_string.decrypt(new int[]{48866, 165, 135, 150, 166, 141, 149, 140, 142, 141, 131, 134, 177, 150, 131, 150, 151, 145, 175, 135, 150, 138, 141, 134}), msg);
            return;
        }

        try {
            params.put(decrypt_string.decrypt(new int[]{54726, 165, 169, 162, 163, 139, 181, 161}), msg);
        } catch (Exception e) {
            Logger2.d(decrypt_string.decrypt(new int[]{48866, 165, 135, 150, 166, 141, 149, 140, 142, 141, 131, 134, 177, 150, 131, 150, 151, 145, 175, 135, 150, 138, 141, 134}), msg);
            return;
        }

        try {
            params.put(decrypt_string.decrypt(new int[]{3085, 105, 98, 122, 99, 97, 98, 108, 105, 94, 121, 108, 121, 120, 126}), progress);
        } catch (Exception e) {
            Logger2.d(decrypt_string.decrypt(new int[]{48866, 165, 135, 150, 166, 141, 149, 140, 142, 141, 131, 134, 177, 150, 131, 150, 151, 145, 175, 135, 150, 138, 141, 134}), msg);
            return;
        }

        try {
            params.put(decrypt_string.decrypt(new int[]{60788, 16, 27, 3, 26, 24, 27, 21, 16, 36, 6, 27, 23, 17, 7, 7, 38, 21, 0, 17}), status);
        } catch (Exception e) {
            Logger2.d(decrypt_string.decrypt(new int[]{48866, 165, 135, 150, 166, 141, 149, 140, 142, 141, 131, 134, 177, 150, 131, 150, 151, 145, 175, 135, 150, 138, 141, 134}), msg);
        }
    }
}
