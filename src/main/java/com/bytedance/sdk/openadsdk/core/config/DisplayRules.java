/*
 * Holds a per-instance count read from an ad's rule JSON, plus process-wide settings loaded by the
 * static loadConfig: a mode switch, a type, a retry count and two lists of inclusive integer
 * ranges. Before loadConfig runs, type and retryCount read 0 and both range lists are empty, so
 * isInRange returns false. getCount reaches the instance through AdData.getDisplayRules and
 * returns 0 when either is missing. toJson writes the count back under the key the constructor
 * reads.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayRules {

    private int count;

    private static int mode;

    private static int type;

    /**
     * Inclusive [start, end] ranges checked when {@code secondary} is false.
     */
    private static final ArrayList<int[]> primaryRanges = new ArrayList<>();

    /**
     * Inclusive [start, end] ranges checked when {@code secondary} is true.
     */
    private static final ArrayList<int[]> secondaryRanges = new ArrayList<>();
    private static int retryCount;

    public DisplayRules(JSONObject ruleJson) {
        // ruleJson must be non-null; a missing key leaves count at 0.
        count = ruleJson.optInt(decrypt_string.decrypt(new int[]{10290, 91, 65, 109, 91, 92, 65, 87, 64, 70, 109, 83, 86}), 0);
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void loadConfig(JSONObject root) {
        // With no nested object, loadConfig returns early and every static keeps the value it had
        // before.
        JSONObject config = root.optJSONObject(decrypt_string.decrypt(new int[]{16421, 68, 85, 85, 122, 70, 74, 72, 72, 74, 75, 122, 70, 74, 75, 67, 76, 66}));
        if (null == config) {
            return;
        }
        // An exception ends loading where it happened, keeping any fields already assigned.
        try {
            mode = config.optInt(decrypt_string.decrypt(new int[]{30114, 203, 204, 209, 199, 208, 214, 253, 195, 198, 253, 193, 205, 204, 214, 208, 205, 206}));
            // Each key has its own default when absent: type falls back to 2, retryCount to 5 and
            // mode to 0, so isModeOn is then false.
            type = config.optInt(decrypt_string.decrypt(new int[]{42438, 175, 168, 181, 163, 180, 178, 153, 167, 162, 153, 180, 163, 183, 153, 168, 179, 171}), 2);
            retryCount = config.optInt(decrypt_string.decrypt(new int[]{39840, 201, 206, 211, 197, 210, 212, 255, 193, 196, 255, 212, 207, 193, 211, 212, 255, 205, 193, 216, 255, 212, 201, 205, 197}), 5);
            JSONArray primaryArr = config.optJSONArray(decrypt_string.decrypt(new int[]{61146, 179, 180, 169, 191, 168, 174, 133, 187, 190, 133, 170, 174, 133, 169, 178, 181, 173, 133, 174, 179, 183, 191}));
            // A missing or empty array falls back to the single range [0, 15].
            if (null == primaryArr || primaryArr.length() <= 0) {
                primaryRanges.add(new int[]{0, 15});
            } else {
                // A non-empty array replaces the list, and entries that are not two-element arrays
                // are skipped. An array holding only malformed entries therefore leaves the list
                // empty, and isInRange(false, ...) returns false for every value.
                primaryRanges.clear();
                for (int i = 0; i < primaryArr.length(); i++) {
                    JSONArray itemArr = primaryArr.optJSONArray(i);
                    if (null != itemArr && itemArr.length() == 2) {
                        // Bounds are not reordered, so a pair like [10, 5] matches no value;
                        // non-numeric bounds read as 0.
                        int[] range = new int[]{
                                itemArr.optInt(0),
                                itemArr.optInt(1)
                        };
                        primaryRanges.add(range);
                    }
                }
            }
            JSONArray secondaryArr = config.optJSONArray(decrypt_string.decrypt(new int[]{55944, 225, 230, 251, 237, 250, 252, 215, 233, 236, 215, 254, 236, 215, 251, 224, 231, 255, 215, 252, 225, 229, 237}));
            if (null == secondaryArr || secondaryArr.length() <= 0) {
                // The secondary default is two ranges, [0, 3] and [30, 40].
                secondaryRanges.add(new int[]{0, 3});
                secondaryRanges.add(new int[]{30, 40});
            } else {
                secondaryRanges.clear();
                for (int i = 0; i < secondaryArr.length(); i++) {
                    JSONArray itemArr = secondaryArr.optJSONArray(i);
                    if (null != itemArr && itemArr.length() == 2) {
                        int[] range = new int[]{
                                itemArr.optInt(0),
                                itemArr.optInt(1)
                        };
                        secondaryRanges.add(range);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static int getType() {
        return type;
    }

    public void toJson(JSONObject root) {
        try {
            root.put(decrypt_string.decrypt(new int[]{10290, 91, 65, 109, 91, 92, 65, 87, 64, 70, 109, 83, 86}), count);
        } catch (JSONException ignored) {
        }
    }

    private static DisplayRules getConfig(AdData model) {
        if (null == model) {
            return null;
        }
        return model.getDisplayRules();
    }

    public static boolean isModeOn() {
        return mode == 1;
    }

    /**
     * Both bounds are inclusive and the first matching range returns true. With the default
     * secondary ranges, 3 and 35 match while 4 and 29 do not. With the default primary range, 15
     * matches and 16 does not.
     */
    public static boolean isInRange(boolean secondary, int value) {
        if (secondary) {
            for (int[] range : secondaryRanges) {
                if (value >= range[0] && value <= range[1]) {
                    return true;
                }
            }
        } else {
            for (int[] range : primaryRanges) {
                if (value >= range[0] && value <= range[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getCount(AdData model) {
        DisplayRules config = getConfig(model);
        if (null == config) {
            return 0;
        }
        return config.count;
    }
}
