/*
 * Keeps four status values for an ad, read from flat JSON keys by fromJson and written back under
 * the same keys by toJson. The static checks read the instance an AdData exposes through
 * getDynamicBridge. shouldShow applies three gates in order: the slot must be enabled in
 * SdkContext settings, isVerified must pass, and DailyLimitCounter must not be over its limit for
 * the ad's tag id. isMixed looks at show ratios across a list of ads.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.policy.DailyLimitCounter;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatusInfo {
    private int count;
    private long timestamp;
    private int level;
    private boolean enabled;

    /**
     * Null input gives null rather than an empty instance, and missing keys default to 0, 0L or
     * false.
     */
    public static AdStatusInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AdStatusInfo dynamicBridge = new AdStatusInfo();
        dynamicBridge.count = jsonObject.optInt(decrypt_string.decrypt(new int[]{5208, 42, 61, 62, 42, 61, 43, 48, 7, 59, 55, 54, 44, 42, 55, 52}), 0);
        dynamicBridge.timestamp = jsonObject.optLong(decrypt_string.decrypt(new int[]{19880, 218, 205, 206, 218, 205, 219, 192, 247, 193, 197, 216, 247, 197, 201, 208, 247, 220, 193, 197, 205}), 0L);
        dynamicBridge.level = jsonObject.optInt(decrypt_string.decrypt(new int[]{44963, 209, 198, 197, 209, 198, 208, 203, 252, 205, 214, 206}), 0);
        dynamicBridge.enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{46614, 127, 101, 73, 112, 121, 100, 117, 115, 73, 101, 126, 121, 97, 73, 101, 125, 127, 102}), false);
        return dynamicBridge;
    }

    public int getLevel() {
        return level;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Writing stops at the first put that fails, so the keys after it are left out. A failure on
     * the last key is ignored.
     */
    public void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{5208, 42, 61, 62, 42, 61, 43, 48, 7, 59, 55, 54, 44, 42, 55, 52}), count);
        } catch (JSONException e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{19880, 218, 205, 206, 218, 205, 219, 192, 247, 193, 197, 216, 247, 197, 201, 208, 247, 220, 193, 197, 205}), timestamp);
        } catch (JSONException e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{44963, 209, 198, 197, 209, 198, 208, 203, 252, 205, 214, 206}), level);
        } catch (JSONException e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{46614, 127, 101, 73, 112, 121, 100, 117, 115, 73, 101, 126, 121, 97, 73, 101, 125, 127, 102}), enabled);
        } catch (JSONException e) {
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static boolean isVerified(AdData material) {
        AdStatusInfo dynamicBridge;
        if (material == null || (dynamicBridge = material.getDynamicBridge()) == null) {
            return false;
        }
        // Only a count of exactly 1 passes, so 0 or 2 both give false.
        return dynamicBridge.getCount() == 1;
    }

    public int getCount() {
        return count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The material must be non-null, because its tag id is read before isVerified's own null check
     * runs.
     */
    public static boolean shouldShow(AdData material) {
        if (!SdkContext.getSettings().isSlotEnabled(String.valueOf(material.getTagId()))) {
            return false;
        }
        if (!isVerified(material)) {
            return false;
        }
        // The same string form of the tag id is the key for both the settings lookup and the daily
        // counter.
        return !DailyLimitCounter.isOverLimit(String.valueOf(material.getTagId()));
    }

    // true unless the list contains both full (100) and partial ratios
    public static boolean isMixed(List<AdData> list) {
        boolean hasFull = false;
        boolean hasPartial = false;
        boolean result = false;
        for (AdData material : list) {
            // This is an exact float comparison, so 99.9 counts as partial. Traces: ratios [100,
            // 100] give hasPartial false, so the result is true; [100, 50] give false; an empty
            // list gives true.
            if (material.getShowRatio() == 100.0f) {
                hasFull = true;
            } else {
                hasPartial = true;
            }
        }
        if (!hasFull || !hasPartial) {
            result = true;
        }
        return result;
    }
}
