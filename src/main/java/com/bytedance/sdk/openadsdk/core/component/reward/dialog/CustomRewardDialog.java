/*
 * Builds a reward dialog whose template data carries a reward text, amount and user id, and which
 * is only offered when a cache flag is on for the ad and both reward fields are usable. A skip
 * request here does not return a plain failure; it goes through the shared dialog-showing path
 * instead. The class reports reward type 2, and its content is scaled to 0.75 rather than the base
 * 0.55.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRewardDialog extends BaseStrategy {
    CustomRewardDialog(Activity activity, AdData adInfo, AdDataConfig config) {
        super(activity, adInfo, config);
    }

    @Override
    public String buildExtraJson() {
        // The first key holds rewardText wrapped between two fixed pieces, and the last key holds
        // rewardText unwrapped. A JSONException is only printed, so the keys added before the
        // failure are still returned.
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{22832, 81, 92, 85, 66, 68, 111, 68, 89, 68, 92, 85}),
                    decrypt_string.decrypt(new int[]{53860, 109699, 109705, 88998, 107887, 68}) + rewardText
                            + decrypt_string.decrypt(new int[]{61790, 45, 126, 107185, 94953, 110281, 108552, 107503}));
            json.put(decrypt_string.decrypt(new int[]{5562, 212, 207, 215, 216, 223, 200}), rewardAmount);
            json.put(decrypt_string.decrypt(new int[]{46395, 85, 78, 86, 89, 94, 73, 100, 78, 85, 82, 79}), userId);
            json.put(decrypt_string.decrypt(new int[]{24262, 180, 163, 171, 167, 175, 168, 153, 178, 175, 171, 163}), rewardText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean isAvailable() {
        if (!AdConfig3.isCacheEnabled(adInfo)) {
            return false;
        }
        try {
            // parseInt throws on null, empty or non-numeric text, which makes the method return
            // false. For example "10" passes, while "0" and "abc" both fail.
            int amount = Integer.parseInt(rewardAmount);
            if (amount == 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // Any rewardAmount that reaches this line already parsed, so in practice this check adds
        // the rule that userId must be non-empty.
        if (TextUtils.isEmpty(rewardAmount) || TextUtils.isEmpty(userId)) {
            return false;
        }
        return true;
    }

    @Override
    public RenderResult createSkipResult(EndCardCallback callback) {
        // Returns whatever showRewardDialog yields, which can be a success carrying the dialog, an
        // unavailable result or a timeout result.
        return showRewardDialog(callback);
    }

    @Override
    public int getRewardType() {
        return 2;
    }

    @Override
    protected float getDialogScale() {
        return 0.75F;
    }
}
