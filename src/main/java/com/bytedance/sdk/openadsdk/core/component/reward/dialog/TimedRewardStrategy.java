/*
 * Reward strategy of type 3 that pays a fixed reward. The constructor reads threshold and limit
 * from the config data. isAvailable accepts the strategy only while the config flag is unset, both
 * values are positive and showCount is below limit. createSkipResult shows the dialog through the
 * base showRewardDialog at 0.75 scale, and dispatchCallback pays threshold as the reward and sets
 * the flag.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads threshold and limit from the config data. When either is missing, optInt gives 0, and
 * isAvailable then returns false.
 */
public class TimedRewardStrategy extends BaseStrategy {
    private int threshold;
    private int limit;

    TimedRewardStrategy(Activity activity, AdData adInfo, AdDataConfig dataConfig) {
        super(activity, adInfo, dataConfig);
        if (this.config != null) {
            JSONObject data = this.config.getData();
            if (data!=null) {
                String thresholdKey = decrypt_string.decrypt(new int[]{50934, 132, 147, 146, 131, 149, 147, 169, 130, 159, 155, 147});
                threshold = data.optInt(thresholdKey);
                String limitKey = decrypt_string.decrypt(new int[]{37422, 92, 75, 74, 91, 77, 75, 113, 74, 91, 92, 79, 90, 71, 65, 64});
                limit = data.optInt(limitKey);
            }
        }
    }


    /**
     * The empty body means the background step does nothing for this strategy.
     */
    @Override
    protected void setTransparentBackground(RewardDialog rewardDialog) {
    }

    @Override
    public String buildExtraJson() {
        JSONObject jsonObject = new JSONObject();
        // The entry field holds fixed text and does not depend on the config.
        String entryKey = decrypt_string.decrypt(new int[]{56795, 186, 183, 190, 169, 175, 132, 175, 178, 175, 183, 190});
        String entryValue = decrypt_string.decrypt(new int[]{60217, 101204, 114341, 92302, 111790, 113049, 97062, 104768, 101498});
        try {
            jsonObject.put(entryKey, entryValue);
            String thresholdKey = decrypt_string.decrypt(new int[]{49799, 245, 226, 227, 242, 228, 226, 216, 243, 238, 234, 226});
            // Example: threshold 10 gives the string 10 followed by a fixed suffix.
            String thresholdValue = (threshold) + decrypt_string.decrypt(new int[]{20756, 103});
            jsonObject.put(thresholdKey, thresholdValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Order matters: reward first, then the flag marks this config as rewarded so isAvailable
     * rejects it later, then onComplete. The flag is set even with no callback.
     */
    @Override
    protected void dispatchCallback(EndCardCallback callback) {
        if (callback != null) {
            callback.onReward(threshold);
        }
        this.config.setFlag(true);
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    protected float getDialogScale() {
        return 0.75f;
    }

    @Override
    public boolean isAvailable() {
        if (config!=null) {
            boolean flag = config.isFlag();
            if (flag) { // flag 为 true 说明已发放过奖励
                return false;
            }
        }
        // Example: with threshold 10 and limit 3, showCount 2 passes and showCount 3 fails.
        return threshold > 0 && limit > 0 && showCount < limit;
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(EndCardCallback callback) {
        return showRewardDialog(callback);
    }

    @Override
    public int getRewardType() {
        return 3;
    }
}
