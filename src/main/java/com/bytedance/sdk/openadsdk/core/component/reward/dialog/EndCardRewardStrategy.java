/*
 * Reward strategy of type 6, built from one nested object inside its config data. The constructor
 * reads a minimum duration, a bonus amount, a title and a subtitle, and isAvailable needs both
 * numbers to be nonzero. buildExtraJson turns the four values into JSON with a composed tip line,
 * and createSkipResult shows the dialog through the base showRewardDialog at 0.55 scale.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class EndCardRewardStrategy extends BaseStrategy {
    private int minDuration;
    private int bonusAmount;
    private String title;
    private String subtitle;

    EndCardRewardStrategy(Activity activity, AdData adInfo, AdDataConfig dataConfig) {
        super(activity, adInfo, dataConfig);
        JSONObject data = dataConfig.getData();
        // With no data or no nested object, the ints stay 0 and the strings stay null, so
        // isAvailable returns false.
        if (data!=null) {
            String dataKey = decrypt_string.decrypt(new int[]{38846, 221, 209, 203, 206, 209, 208});
            JSONObject jsonObject = data.optJSONObject(dataKey);
            if (jsonObject!=null) {
                String minDurationKey = decrypt_string.decrypt(new int[]{43183, 206, 194, 192, 218, 193, 219});
                minDuration = jsonObject.optInt(minDurationKey);
                String bonusAmountKey = decrypt_string.decrypt(new int[]{11825, 69, 89, 67, 84, 66, 89, 94, 93, 85});
                bonusAmount = jsonObject.optInt(bonusAmountKey);
                String titleKey = decrypt_string.decrypt(new int[]{855, 36, 35, 54, 37, 35, 8, 35, 62, 58, 50});
                title = jsonObject.optString(titleKey);
                String subtitleKey = decrypt_string.decrypt(new int[]{29421, 136, 149, 157, 132, 159, 136, 178, 153, 132, 128, 136});
                subtitle = jsonObject.optString(subtitleKey);
            }
        }
    }

    @Override
    public String buildExtraJson() {
        JSONObject jsonObject = new JSONObject();
        String minDurationKey = decrypt_string.decrypt(new int[]{48127, 158, 146, 144, 138, 145, 139});
        try {
            jsonObject.put(minDurationKey, minDuration);
            String bonusAmountKey = decrypt_string.decrypt(new int[]{16551, 211, 207, 213, 194, 212, 207, 200, 203, 195});
            // The amount sits between two fixed text fragments: with bonusAmount 5 the value is
            // the first fragment, then 5, then the second fragment.
            String bonusAmountDescription = decrypt_string.decrypt(new int[]{12688, 89969}) + bonusAmount + decrypt_string.decrypt(new int[]{5507, 83136, 83564, 90283});
            jsonObject.put(bonusAmountKey, bonusAmountDescription);
            String tip;
            String prefix = decrypt_string.decrypt(new int[]{22885, 81516, 80941, 81530, 120982});
            // How the tip is chosen: with no title and no subtitle it is the fixed fallback; with
            // only one of them it is prefix plus that one; with both it is leading text, title,
            // separator, subtitle.
            if (TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(subtitle)) {
                    String fallbackTip = decrypt_string.decrypt(new int[]{64811, 91565, 110333, 107128, 104654, 94300, 24, 27, 110381, 92596, 109742, 104994, 104547});
                    tip = fallbackTip;
                } else {
                    tip = prefix + subtitle;
                }
            } else if (TextUtils.isEmpty(subtitle)) {
                tip = prefix + title;
            } else {
                String leading = decrypt_string.decrypt(new int[]{29248, 70985, 71432, 71007});
                String separator = decrypt_string.decrypt(new int[]{28129, 125970});
                tip = leading + title + separator + subtitle;
            }
            String titleKey = decrypt_string.decrypt(new int[]{43623, 20, 19, 6, 21, 19, 56, 19, 14, 10, 2});
            // The raw title goes under the title key; when title is null, put leaves the key out.
            jsonObject.put(titleKey, title);
            String subtitleKey = decrypt_string.decrypt(new int[]{61293, 8, 21, 29, 4, 31, 8, 50, 25, 8, 21, 25});
            // The subtitle key carries the composed tip, not the raw subtitle.
            jsonObject.put(subtitleKey, tip);
        } catch (JSONException e) {
            // On a JSON error the object built so far is still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    @Override
    protected float getDialogScale() {
        return 0.55f;
    }

    @Override
    public boolean isAvailable() {
        // Example: minDuration 30 with bonusAmount 0 gives false.
        return minDuration != 0 && bonusAmount != 0;
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(EndCardCallback callback) {
        return showRewardDialog(callback);
    }

    @Override
    public int getRewardType() {
        return 6;
    }
}
