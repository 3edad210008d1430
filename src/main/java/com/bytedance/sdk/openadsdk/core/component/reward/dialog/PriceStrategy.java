/*
 * Reward strategy driven by a price string read once from SkipStrategy's price info when the
 * object is built. buildExtraJson puts the raw price and a flag into a JSON object, and the flag
 * is true only when the price parses to a non-zero number. isAvailable rejects a null price, an
 * empty price or one fixed price string. Display is delegated to the base showRewardDialog at
 * scale 0.6 with reward type 5.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.bytedance.sdk.openadsdk.core.config.PriceInfo;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceStrategy extends BaseStrategy {
    /**
     * Set only in the constructor; stays null when SkipStrategy returned no price info.
     */
    private String price;

    PriceStrategy(Activity activity, AdData data, AdDataConfig dataConfig) {
        super(activity, data, dataConfig);
        PriceInfo priceInfo = SkipStrategy.getPriceInfo();
        if (priceInfo != null) {
            this.price = priceInfo.getPrice();
        }
    }

    @Override
    public String buildExtraJson() {
        JSONObject info = new JSONObject();
        try {
            info.put(decrypt_string.decrypt(new int[]{3505, 195, 212, 213, 238, 193, 208, 210, 218, 238, 208, 220, 222, 196, 223, 197}), price);
            // Stays false when the price is zero or not a number: "0" and "abc" give false, "0.5"
            // gives true.
            boolean priceBoolean = false;
            try {
                if (Double.parseDouble(price)!=0){
                    priceBoolean = true; // price != 0
                }
            } catch (NumberFormatException ignored) {
            }
            try {
                info.put(decrypt_string.decrypt(new int[]{59951, 70, 92, 112, 75, 70, 92, 95, 67, 78, 86, 112, 90, 65, 70, 91}), priceBoolean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return info.toString();
    }

    @Override
    public boolean isAvailable() {
        // Null is checked first so the equals call below runs on a non-null string.
        if (price == null) {
            return false;
        }
        if (price.equals(decrypt_string.decrypt(new int[]{48252, 76}))){
            return false;
        }
        // An empty price string also counts as unavailable.
        return !TextUtils.isEmpty(this.price);
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(EndCardCallback callback) {
        return showRewardDialog(callback);
    }

    @Override
    public int getRewardType() {
        return 5;
    }

    @Override
    protected float getDialogScale() {
        return 0.6f;
    }
}
