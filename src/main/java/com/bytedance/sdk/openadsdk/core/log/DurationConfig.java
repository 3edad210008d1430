/*
 * Carries a minimum duration, a maximum duration, an interval and an enabled flag, and moves them
 * between JSON and fields. fromJsonString parses text and hands the JSONObject to fromJson, which
 * fills a new instance through the setters. toString writes the four values back out as JSON text.
 * Nothing here checks that the minimum is not above the maximum or that values are non-negative.
 */
package com.bytedance.sdk.openadsdk.core.log;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class DurationConfig {

    private int minDuration;
    private int maxDuration;
    private int interval;
    private boolean enabled;

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException from any put skips the remaining puts, and the partly filled object
            // is still returned as text.
            jsonObject.put(decrypt_string.decrypt(new int[]{44399, 10, 23, 31, 6, 29, 10, 48, 11, 14, 22, 28}), getMinDuration());
            jsonObject.put(decrypt_string.decrypt(new int[]{31158, 218, 217, 209, 233, 218, 211, 192, 211, 218}), getMaxDuration());
            jsonObject.put(decrypt_string.decrypt(new int[]{6026, 231, 235, 242, 213, 249, 227, 240, 239}), getInterval());
            jsonObject.put(decrypt_string.decrypt(new int[]{54551, 126, 100, 72, 120, 103, 114, 121}), isEnabled());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static DurationConfig fromJsonString(String jsonString) {
        // Null or empty text yields null rather than a default config, so callers must check for
        // null.
        if (TextUtils.isEmpty(jsonString)) return null;

        JSONObject json;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            // A parse failure is logged with the exception text appended and yields null instead
            // of throwing.
            String msgBuilder = decrypt_string.decrypt(new int[]{2781, 173, 188, 175, 174, 184, 253, 187, 188, 180, 177, 184, 185, 231}) + e;
            Logger2.warn(decrypt_string.decrypt(new int[]{20187, 152, 151, 180, 188, 152, 180, 181, 189, 178, 188}), msgBuilder);
            return null;
        }

        return fromJson(json);
    }

    public static DurationConfig fromJson(JSONObject json) {
        // A null object yields null, unlike SwitchConfig.fromJson, which returns a disabled
        // instance.
        if (json == null) return null;

        DurationConfig config = new DurationConfig();
        // optInt gives 0 for a missing or unparseable key and optBoolean gives false, so a sparse
        // object such as {} produces zeros and a disabled config instead of an error.
        config.setMinDuration(json.optInt(decrypt_string.decrypt(new int[]{60212, 81, 76, 68, 93, 70, 81, 107, 80, 85, 77, 71})));
        config.setMaxDuration(json.optInt(decrypt_string.decrypt(new int[]{59060, 216, 219, 211, 235, 216, 209, 194, 209, 216})));
        config.setInterval(json.optInt(decrypt_string.decrypt(new int[]{47460, 9, 5, 28, 59, 23, 13, 30, 1})));
        config.setEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{221, 180, 174, 130, 178, 173, 184, 179})));

        return config;
    }

}
