/*
 * Keeps a per-key hit count for the current day in the CacheStore from
 * AdRequestHelper.buildRequest, stored as a JSON object that maps todayKey's date string to a
 * count. recordHit increments the count and isOverLimit compares it against the daily limit in
 * SdkContext settings. Both catch their exceptions, so a storage, parse or format failure means no
 * increment or a false result.
 */
package com.bytedance.sdk.openadsdk.core.policy;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.common.decrypt_string;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DailyLimitCounter {
    private static void incrementCounter(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        CacheStore request = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{64964, 162, 183, 183, 179, 173, 180, 161, 182, 155, 162, 182, 161, 181}));
        String request2 = decrypt_string.decrypt(new int[]{47455});
        try {
            String stored = request.getString(key, request2);
            // An empty or missing stored value starts from an empty object.
            JSONObject jSONObject = TextUtils.isEmpty(stored) ? new JSONObject() : new JSONObject(stored);
            String format = todayKey();
            // Only the current day's count is kept; older entries are dropped
            JSONObject jSONObject2 = new JSONObject();
            // If the stored object is {D: 4} for today's key D, this writes {D: 5}. An entry under
            // an earlier date reads as 0 through optInt, so the new object holds {today: 1}.
            jSONObject2.put(format, jSONObject.optInt(format, 0) + 1);
            request.putString(key, jSONObject2.toString());
        } catch (Exception e) {
        }
    }

    public static boolean isOverLimit(String key) {
        if (TextUtils.isEmpty(key)) {
            // Empty or null keys are never over the limit, and nothing is counted for them.
            return false;
        }
        String request = decrypt_string.decrypt(new int[]{64964, 162, 183, 183, 179, 173, 180, 161, 182, 155, 162, 182, 161, 181});
        CacheStore request2;
        try {
            request2 = AdRequestHelper.buildRequest(request);
        } catch (Exception e) {
            return false;
        }
        String request3 = decrypt_string.decrypt(new int[]{30073});
        try {
            String stored = request2.getString(key, request3);
            if (TextUtils.isEmpty(stored)) {
                return false;
            }
            int limit = SdkContext.getSettings().getDailyLimit();
            // A limit of 0 or less turns the check off.
            if (limit <= 0) {
                return false;
            }
            int optInt = new JSONObject(stored).optInt(todayKey(), 0);
            // With a limit of 3, a stored count of 3 gives true and a count of 2 gives false.
            if (optInt >= limit) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void recordHit(String key) {
        incrementCounter(key);
    }

    @SuppressLint("SimpleDateFormat")
    private static String todayKey() {
        // The pattern is formatted with the device's current time and default time zone, so the
        // key changes when the local date does.
        String request = decrypt_string.decrypt(new int[]{64427, 210, 210, 210, 210, 230, 230, 207, 207});
        try {
            return new SimpleDateFormat(request).format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            // Returns null if the pattern or formatting fails. Both callers use it inside try
            // blocks, which end in no increment or a false result.
            return null;
        }
    }
}
