/*
 * Reads two settings from a nested object of the given JSON: an on/off flag stored as an int and
 * an integer level. Both keep their defaults, false and 0, when the nested object or a key is
 * missing. The static checks get the flag from an AdData through getVideoBridge and answer false
 * when either the AdData or its flag is null. writeTo puts the two values back into a target under
 * the same nested key the constructor reads.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureFlag {
    private int level;
    private boolean enabled;

    public FeatureFlag(JSONObject jsonObject) {
        JSONObject config = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{11095, 59, 54, 57, 51, 62, 57, 48, 8, 39, 54, 48, 50, 8, 52, 56, 57, 49}));
        if (config != null) {
            // Only the exact value 1 turns the flag on; 0, 2 or a missing key all give false.
            enabled = config.optInt(decrypt_string.decrypt(new int[]{38505, 26, 30, 0, 25, 12, 54, 11, 8, 10, 2, 54, 29, 16, 25, 12 }), 0) == 1;
            level = config.optInt(decrypt_string.decrypt(new int[]{52402, 212, 219, 222, 198, 215, 192, 237, 198, 192, 211, 209, 217 }), 0);
        }
    }

    /**
     * A null AdData gives null here, which both static checks treat as false.
     */
    private static FeatureFlag getConfigFrom(AdData c) {
        if (c == null) return null;
        return c.getVideoBridge();
    }

    public static boolean isLevelOne(AdData c) {
        FeatureFlag featureFlag = getConfigFrom(c);
        if (featureFlag == null) return false;
        // Only level 1 passes; the default 0 and any other level give false.
        return featureFlag.level == 1;
    }

    /**
     * Uses the same keys as the constructor, turns enabled back into 1 or 0, and replaces any
     * object already under that key in target. The two try blocks are separate, so the nested
     * object is still attached to target even if filling it failed part way.
     */
    public void writeTo(JSONObject target) {
        JSONObject flags = new JSONObject();
        try {
            flags.put(decrypt_string.decrypt(new int[]{38505, 26, 30, 0, 25, 12, 54, 11, 8, 10, 2, 54, 29, 16, 25, 12 }), enabled ? 1 : 0);
            flags.put(decrypt_string.decrypt(new int[]{52402, 212, 219, 222, 198, 215, 192, 237, 198, 192, 211, 209, 217 }), level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            target.put(decrypt_string.decrypt(new int[]{11095, 59, 54, 57, 51, 62, 57, 48, 8, 39, 54, 48, 50, 8, 52, 56, 57, 49}), flags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isEnabledFor(AdData c) {
        FeatureFlag featureFlag = getConfigFrom(c);
        if (featureFlag == null) return false;
        return featureFlag.enabled;
    }

}
