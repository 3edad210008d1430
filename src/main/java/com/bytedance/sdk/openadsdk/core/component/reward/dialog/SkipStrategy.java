/*
 * Reward strategy whose extra JSON holds a single fixed entry. Availability is the inherited
 * available flag as it stands. Display goes through the base showRewardDialog at scale 0.85 with
 * reward type 4.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class SkipStrategy extends BaseStrategy {

    SkipStrategy(Activity context, AdData ad, AdDataConfig dataConfig) {
        super(context, ad, dataConfig);
    }

    @Override
    public String buildExtraJson() {
        JSONObject info = new JSONObject();
        try {
            info.put(decrypt_string.decrypt(new int[]{11448, 217, 212, 221, 202, 204, 231, 204, 209, 204, 212, 221}), decrypt_string.decrypt(new int[]{10444, 97038, 91842, 91742, 96868, 97059, 91689, 110666, 97050, 86339, 96997}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    @Override
    public boolean isAvailable() {
        // Unlike PriceStrategy, nothing here inspects the ad data; whatever sets the inherited
        // flag decides availability.
        return available;
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(EndCardCallback callback) {
        return showRewardDialog(callback);

    }

    @Override
    public int getRewardType() {
        return 4;
    }

    @Override
    protected float getDialogScale() {
        return 0.85f;
    }
}
