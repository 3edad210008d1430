/*
 * Reads four rule settings (two flags and two ints) from a child object of an ad config, and
 * writes them back under the same key with toJson. Static helpers fetch the rule config attached
 * to an ad through AdConfig3.getExtra and answer false or 0 when none is attached. isRuleAllowed
 * combines the enabled flag with the ad's layout type, status, image layout and target URL.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRuleConfig {
    private boolean enabled;
    private boolean preloadEnabled;
    private int limit;
    private int interval;

    /**
     * adConfig is dereferenced without a null check. A missing child object leaves both flags
     * false and both ints 0.
     */
    public AdRuleConfig(JSONObject adConfig) {
        JSONObject ruleNode = adConfig.optJSONObject(
                decrypt_string.decrypt(new int[]{21552, 71, 89, 94, 84, 95, 71, 111, 92, 81, 94, 84, 89, 94, 87}));
        if (ruleNode == null) {
            return;
        }
        enabled = ruleNode.optBoolean(
                decrypt_string.decrypt(new int[]{31768, 123, 121, 118, 71, 114, 109, 117, 104, 71, 108, 119, 71, 116, 121, 118, 124, 113, 118, 127}), false);
        preloadEnabled = ruleNode.optBoolean(
                decrypt_string.decrypt(new int[]{18846, 253, 255, 240, 193, 253, 242, 247, 253, 245, 193, 234, 241, 193, 242, 255, 240, 250, 247, 240, 249}), false);
        limit = ruleNode.optInt(decrypt_string.decrypt(new int[]{46368, 65, 85, 84, 79, 127, 84, 79, 127, 76, 65, 78, 68, 73, 78, 71, 127, 84, 89, 80, 69}), 0);
        interval = ruleNode.optInt(decrypt_string.decrypt(new int[]{28446, 127, 107, 106, 113, 65, 106, 113, 65, 114, 127, 112, 122, 119, 112, 121, 65, 106, 119, 115, 123}), 0);
    }

    /**
     * Unlike AdDetailConfig, this writes the block even when the constructor found no child, so
     * the output then holds false and 0 values.
     */
    public void toJson(JSONObject root) {
        if (root == null) {
            return;
        }
        JSONObject ruleJson = new JSONObject();
        try {
            ruleJson.put(decrypt_string.decrypt(new int[]{31768, 123, 121, 118, 71, 114, 109, 117, 104, 71, 108, 119, 71, 116, 121, 118, 124, 113, 118, 127}), enabled);
            ruleJson.put(decrypt_string.decrypt(new int[]{18846, 253, 255, 240, 193, 253, 242, 247, 253, 245, 193, 234, 241, 193, 242, 255, 240, 250, 247, 240, 249}), preloadEnabled);
            ruleJson.put(decrypt_string.decrypt(new int[]{46368, 65, 85, 84, 79, 127, 84, 79, 127, 76, 65, 78, 68, 73, 78, 71, 127, 84, 89, 80, 69}), limit);
            ruleJson.put(decrypt_string.decrypt(new int[]{28446, 127, 107, 106, 113, 65, 106, 113, 65, 114, 127, 112, 122, 119, 112, 121, 65, 106, 119, 115, 123}), interval);
            // The child is attached last, so a JSONException leaves root unchanged; the error is
            // only logged.
            root.put(decrypt_string.decrypt(new int[]{21552, 71, 89, 94, 84, 95, 71, 111, 92, 81, 94, 84, 89, 94, 87}), ruleJson);
        } catch (JSONException e) {
            Logger.e(decrypt_string.decrypt(new int[]{44862, 78, 95, 76, 77, 91, 30, 84, 77, 81, 80, 4}) + e.getMessage());
        }
    }

    /**
     * Checks run in order: config present and enabled; layout type 1 rejected; layout type 2
     * rejected with status 3 or 7; image layout must be 5 or 15; target URL non-empty. For
     * example, layout type 2, status 4, image layout 15 and a non-empty URL returns true.
     */
    public static boolean isRuleAllowed(AdData adModel) {
        AdRuleConfig ruleConfig = AdConfig3.getExtra(adModel);
        if (ruleConfig == null) {
            return false;
        }
        if (!ruleConfig.enabled) {
            return false;
        }
        if (adModel.getLayoutType() == 1) {
            return false;
        }
        if (adModel.getLayoutType() == 2 && adModel.getStatus() == 3) {
            return false;
        }
        if (adModel.getLayoutType() == 2 && adModel.getStatus() == 7) {
            return false;
        }
        boolean isTypeAd = adModel.getImageLayout() == 5 || adModel.getImageLayout() == 15;
        if (!isTypeAd) {
            return false;
        }
        // The model is non-null at this point, so this is its target URL rather than the fallback
        // constant.
        return !TextUtils.isEmpty(getAdTagOrDefault(adModel));
    }

    /**
     * A null model gives a fixed constant; otherwise the model's target URL.
     */
    public static String getAdTagOrDefault(AdData adModel) {
        if (adModel == null) {
            return decrypt_string.decrypt(new int[]{16463});
        }
        return adModel.getTargetUrl();
    }

    /**
     * False when no rule config is attached.
     */
    public static boolean isEnabled(AdData adModel) {
        AdRuleConfig ruleConfig = AdConfig3.getExtra(adModel);
        return ruleConfig != null && ruleConfig.enabled;
    }

    /**
     * 0 without a config, and also 0 when the key was missing; getInterval behaves the same way.
     */
    public static int getLimit(AdData adModel) {
        AdRuleConfig ruleConfig = AdConfig3.getExtra(adModel);
        if (ruleConfig == null) {
            return 0;
        }
        return ruleConfig.limit;
    }

    public static int getInterval(AdData adModel) {
        AdRuleConfig ruleConfig = AdConfig3.getExtra(adModel);
        if (ruleConfig == null) {
            return 0;
        }
        return ruleConfig.interval;
    }

    /**
     * False without a config, and also false when the key was missing.
     */
    public static boolean isPreloadEnabled(AdData adModel) {
        AdRuleConfig ruleConfig = AdConfig3.getExtra(adModel);
        if (ruleConfig == null) {
            return false;
        }
        return ruleConfig.preloadEnabled;
    }
}
