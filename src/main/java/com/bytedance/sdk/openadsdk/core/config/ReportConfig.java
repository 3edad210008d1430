/*
 * Holds reporting limits parsed from one nested JSON object, plus a flag taken from a second
 * object, and exposes them through static helpers that take an AdData. Each helper looks up the
 * model's rule through getConfig and returns a fixed fallback when the model or its rule is null.
 * Some helpers also replace non-positive stored values with 10. toJson writes the fields back with
 * the same encoded key arrays the constructor reads, so the constructor can parse its output
 * again.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reporting rules with per-field defaults. The static accessors take an AdData and return fixed
 * fallbacks when the model or its rule object is null.
 */
public class ReportConfig {

    private boolean enabled;

    private int maxCount;

    /**
     * Only the value 1 changes behavior, in getMaxInterval.
     */
    private int mode;

    private int retryCount;

    private int delayCount;

    private boolean flagEnabled;

    private int intervalSeconds;

    /**
     * Stored as read, or 0 when absent.
     */
    private int timeout;

    public ReportConfig(JSONObject json) {
        // A null json leaves every field at its Java default of 0 or false, including maxCount and
        // intervalSeconds.
        if (json != null) {
            JSONObject rules = json.optJSONObject(decrypt_string.decrypt(new int[]{41759, 0x6d, 122, 0x68, 126, 0x6d, 0x7b, 0x40, 0x7b, 0x6d, 126, 0x68}));
            if (rules != null) {
                // The default of 10 applies only when the key is missing or not a number. An
                // explicit 0 or a negative value is stored, and the getters later replace it with
                // 10.
                this.maxCount = rules.optInt(decrypt_string.decrypt(new int[]{1489, 0xbc, 176, 169, 142, 181, 0xa3, 176, 166, 142, 161, 0xbd, 176, 168, 142, 165, 184, 188, 180}), 10);
                this.intervalSeconds = rules.optInt(decrypt_string.decrypt(new int[]{25062, 130, 148, 135, 145, 185, 148, 0x83, 145, 135, 148, 130, 0x83, 130, 185, 0x96, 0x8a, 135, 159, 185, 146, 0x8f, 139, 0x83}), 10);
                this.retryCount = rules.optInt(decrypt_string.decrypt(new int[]{42826, 57, 33, 35, 58, 21, 40, 62, 36, 21, 38, 47, 44, 62, 21, 57, 62, 51, 38, 47}), 0);
                this.delayCount = rules.optInt(decrypt_string.decrypt(new int[]{63857, 2, 26, 24, 1, 46, 19, 5, 31, 46, 3, 24, 22, 25, 5, 46, 2, 5, 8, 29, 20}), 0);
                this.enabled = rules.optBoolean(decrypt_string.decrypt(new int[]{6295, 246, 226, 227, 248, 0xc8, 228, 251, 254, 0xf3, 0xf2}), false);
                this.mode = rules.optInt(decrypt_string.decrypt(new int[]{1462, 197, 222, 217, 193, 233, 194, 223, 219, 211, 233, 194, 207, 198, 211}), 0);
                this.timeout = rules.optInt(decrypt_string.decrypt(new int[]{16953, 77, 80, 73, 102, 77, 80, 84, 92}), 0);
            } else {
                // These match the optInt defaults above, so a missing rules object and an empty
                // one give the same values.
                this.maxCount = 10;
                this.intervalSeconds = 10;
            }
            JSONObject flagObj = json.optJSONObject(decrypt_string.decrypt(new int[]{35467, 236, 249, 228, 254, 251, 0xd4, 0xe2, 229, 237, 228}));
            if (flagObj != null) {
                // Any non-empty string turns the flag on, including the text "false".
                this.flagEnabled = !TextUtils.isEmpty(flagObj.optString(decrypt_string.decrypt(new int[]{57952, 7, 18, 15, 21, 16, 63, 9, 4})));
            }
        }
    }

    /**
     * In mode 1 it takes the larger of the video duration and the interval, then caps it at 60.
     * With an interval of 10, a duration of 90 gives 60, 30 gives 30 and 5 gives 10. Other modes
     * return the interval alone.
     */
    public static int getMaxInterval(AdData adModel) {
        ReportConfig adRule = getConfig(adModel);
        if (adRule == null) {
            return 10;
        }
        if (adRule.mode == 1) {
            return Math.min((int) Math.max(VideoInfoHelper.getDuration(adModel), getIntervalSeconds(adModel)), 60);
        }
        return getIntervalSeconds(adModel);
    }

    public static int getDelayCount(AdData adModel) {
        ReportConfig adRule = getConfig(adModel);
        if (adRule == null) {
            return 0;
        }
        return adRule.delayCount;
    }

    public static int getIntervalSeconds(AdData adModel) {
        ReportConfig adRule = getConfig(adModel);
        if (adRule == null) {
            return 10;
        }
        int interval = adRule.intervalSeconds;
        // A stored 0 or negative value becomes 10, the same as when no rule exists.
        return interval > 0 ? interval : 10;
    }

    /**
     * Every static accessor goes through here, so a null model and a model without a rule are
     * handled alike.
     */
    private static ReportConfig getConfig(AdData adModel) {
        if (adModel == null) {
            return null;
        }
        return adModel.getAdRule();
    }

    public static boolean isEnabled(AdData adModel) {
        ReportConfig adRule = getConfig(adModel);
        if (adRule == null) {
            return false;
        }
        return adRule.enabled;
    }

    public static int getTimeout(AdData adModel) {
        ReportConfig adRule = getConfig(adModel);
        if (adRule == null) {
            return 25;
        }
        // Unlike the interval and the count, a stored 0 is returned as is; the fallback of 25
        // applies only when there is no rule.
        return adRule.timeout;
    }

    public static int getRetryCount(AdData adModel) {
        ReportConfig adRule = getConfig(adModel);
        if (adRule == null) {
            return 0;
        }
        return adRule.retryCount;
    }

    public static int getMaxCount(AdData adModel) {
        ReportConfig adRule = getConfig(adModel);
        if (adRule == null) {
            return 10;
        }
        int count = adRule.maxCount;
        // For example, a rule read with a max count of 0 or -3 yields 10 here.
        return count > 0 ? count : 10;
    }

    /**
     * Writes the fields into a nested object under one key of the given object, and flagEnabled, when
     * on, as a non-empty string in the flag's own object. If one put throws, the remaining puts are
     * skipped, including the one that attaches the nested object.
     */
    public void toJson(JSONObject jsonObject) {
        JSONObject config = new JSONObject();
        try {
            config.put(decrypt_string.decrypt(new int[]{1489, 0xbc, 176, 169, 142, 181, 0xa3, 176, 166, 142, 161, 0xbd, 176, 168, 142, 165, 184, 188, 180}), this.maxCount);
            config.put(decrypt_string.decrypt(new int[]{25062, 130, 148, 135, 145, 185, 148, 0x83, 145, 135, 148, 130, 0x83, 130, 185, 0x96, 0x8a, 135, 159, 185, 146, 0x8f, 139, 0x83}), this.intervalSeconds);
            config.put(decrypt_string.decrypt(new int[]{42826, 57, 33, 35, 58, 21, 40, 62, 36, 21, 38, 47, 44, 62, 21, 57, 62, 51, 38, 47}), this.retryCount);
            config.put(decrypt_string.decrypt(new int[]{63857, 2, 26, 24, 1, 46, 19, 5, 31, 46, 3, 24, 22, 25, 5, 46, 2, 5, 8, 29, 20}), this.delayCount);
            config.put(decrypt_string.decrypt(new int[]{6295, 246, 226, 227, 248, 0xc8, 228, 251, 254, 0xf3, 0xf2}), this.enabled);
            config.put(decrypt_string.decrypt(new int[]{1462, 197, 222, 217, 193, 233, 194, 223, 219, 211, 233, 194, 207, 198, 211}), this.mode);
            config.put(decrypt_string.decrypt(new int[]{16953, 77, 80, 73, 102, 77, 80, 84, 92}), this.timeout);
            jsonObject.put(decrypt_string.decrypt(new int[]{41759, 0x6d, 122, 0x68, 126, 0x6d, 0x7b, 0x40, 0x7b, 0x6d, 126, 0x68}), config);
            // The flag object is written only when the flag is on. A false flag therefore
            // round-trips as an absent object, and the constructor leaves it false.
            if (this.flagEnabled) {
                jsonObject.put(decrypt_string.decrypt(new int[]{35467, 236, 249, 228, 254, 251, 0xd4, 0xe2, 229, 237, 228}),
                        new JSONObject().put(decrypt_string.decrypt(new int[]{57952, 7, 18, 15, 21, 16, 63, 9, 4}), String.valueOf(this.flagEnabled)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isFlagEnabled(AdData adModel) {
        ReportConfig adRule = getConfig(adModel);
        if (adRule == null) {
            return false;
        }
        return adRule.flagEnabled;
    }
}
