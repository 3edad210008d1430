/*
 * Fallback strategy built from one AdDataConfig that renders through the inherited
 * showRewardDialog. It reports reward type 1 and a dialog scale of 0.75. It counts as available
 * only when both user id and reward amount are non-empty. Its extra json packs user id, reward
 * amount and extras into one JSON object.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.strategy;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.BaseStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.EndCardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地兜底策略
 */
public class LocalRewardStrategy extends BaseStrategy {

    public LocalRewardStrategy(Activity activity, AdData data, AdDataConfig adConfig) {
        super(activity, data, adConfig);
    }

    @Override
    public int getRewardType() {
        return 1;
    }

    @Override
    public float getDialogScale() {
        return 0.75f;
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(EndCardCallback callback) {
        // Delegates without checking isAvailable.
        return showRewardDialog(callback);
    }

    @Override
    public boolean isAvailable() {
        // TextUtils.isEmpty treats null and the empty string alike.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(rewardAmount);
    }

    @Override
    public String buildExtraJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{44317, 111, 120, 106, 124, 111, 121, 66, 115, 124, 112, 120}), userId);
            jsonObject.put(decrypt_string.decrypt(new int[]{19564, 30, 9, 27, 13, 30, 8, 51, 13, 1, 3, 25, 2, 24}), rewardAmount);
            // org.json drops a key whose value is null, so with user id "u1", reward "10" and null
            // extras the object holds two entries.
            jsonObject.put(decrypt_string.decrypt(new int[]{34372, 33, 60, 48, 54, 37, 27, 45, 42, 34, 43}), extras);
        } catch (JSONException e) {
            // After a failure the partly filled object is still serialized.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
