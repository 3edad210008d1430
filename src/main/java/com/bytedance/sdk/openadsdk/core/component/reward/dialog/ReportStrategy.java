/*
 * Reward strategy whose extra JSON carries three entries: a fixed type value, the inherited
 * rewardAmount string and another fixed value. Display goes through the base showRewardDialog at
 * scale 0.75 with reward type 1.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportStrategy extends BaseStrategy {

    ReportStrategy(Activity context, AdData ad, AdDataConfig dataConfig) {
        super(context, ad, dataConfig);
    }

    @Override
    public String buildExtraJson() {
        // With the nested try blocks, a failed outer put skips the inner puts. Entries already
        // added are kept, so the returned JSON may be partial, and at the least it is "{}".
        JSONObject info = new JSONObject();
        try {
            info.put(decrypt_string.decrypt(new int[]{58699, 42, 39, 46, 57, 63, 20, 63, 34, 63, 39, 46}), decrypt_string.decrypt(new int[]{62447, 97842, 100948, 93033, 106553, 109241, 106846, 97335, 106886}));
            try {
                // rewardAmount is stored as the raw string, not parsed.
                info.put(decrypt_string.decrypt(new int[]{44038, 104, 115, 107, 100, 99, 116}), rewardAmount);
                try {
                    info.put(decrypt_string.decrypt(new int[]{15192, 54, 45, 53, 58, 61, 42, 7, 45, 54, 49, 44}), decrypt_string.decrypt(new int[]{511, 96301}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        return info.toString();
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(EndCardCallback callback) {
        return showRewardDialog(callback);
    }

    @Override
    public int getRewardType() {
        return 1;
    }

    @Override
    protected float getDialogScale() {
        return 0.75f;
    }
}
