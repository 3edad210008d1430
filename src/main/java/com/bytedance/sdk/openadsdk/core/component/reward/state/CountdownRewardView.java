/*
 * Shows a countdown text label in a container and refreshes it once per second, and can swap in a
 * substitute ad parsed from the host ad's dynamic template. tryShow scans that template's JSON
 * entries and takes the first one that DisplayRules gives a nonzero count. It removes that entry
 * and hands the ad, the given page state and the host activity to a new PoolSettings. canShow
 * gates display on the enabled flag, the close-on-tap config and a DisplayRules range check. The
 * stored result page is read only by hasResult and getResultType.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.state;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.PoolSettings;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.DisplayRules;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;

public class CountdownRewardView implements RewardView {
    private final RewardView.Host host;
    private RewardPageState result;
    /**
     * Ticks left before the label is removed, whatever the host's seconds are; attachTo resets it
     * from DisplayRules.getRetryCount.
     */
    private int countdown;
    private TextView countdownView;
    private boolean enabled = true;

    public CountdownRewardView(RewardView.Host host) {
        this.host = host;
    }

    /**
     * The reference is cleared only when the label had a parent, so a detached label stays
     * referenced and attachTo reuses it.
     */
    public void removeCountdownView() {
        if (countdownView != null && countdownView.getParent() != null) {
            ((ViewGroup) countdownView.getParent()).removeView(countdownView);
            countdownView = null;
        }
    }

    @Override
    public boolean hasResult() {
        return this.result != null;
    }

    @Override
    public boolean tryShow(RewardPageState resultPage) {
        // With the mode off, no template is parsed and nothing is replaced.
        if (!DisplayRules.isModeOn()) {
            return false;
        }
        AdData replaceData = null;
        try {
            // The dynamic template must be a JSON array string; a parse error is caught and the
            // method returns false.
            JSONArray modelArr = new JSONArray(host.getAdData().getDynamicTemplate());
            for (int i = 0; i < modelArr.length(); i++) {
                AdData data = AdParser.parse(modelArr.getJSONObject(i));
                int count = DisplayRules.getCount(data);
                // Only the first matching entry is used. With three entries where only index 1 has
                // a nonzero count, entry 1 becomes the substitute and its own template keeps
                // entries 0 and 2.
                if (count != 0) {
                    replaceData = data;
                    modelArr.remove(i);
                    data.setDynamicTemplate(modelArr.toString());
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (replaceData != null) {
            // The ad model is looked up in the reward cache by a string field read from the
            // substitute ad.
            AdModel adModel = RewardCacheManager.getInstance().loadAdInfo(AppUtils.optStringFromAd(replaceData, decrypt_string.decrypt(new int[]{50611})));
            PoolSettings browserSetting = new PoolSettings(SdkContext.getContext(), replaceData, adModel);
            browserSetting.setState(resultPage);
            browserSetting.setActivity(host.getActivity());
            return true;
        }
        return false;
    }


    /**
     * Each call writes the host's current seconds into the label, decrements countdown and posts
     * itself again 1000 ms later. With a retry count of 2, the text is set at about 0 s, 1 s and 2
     * s, and the third call removes the label.
     */
    public void updateCountdown() {
        // Also ends the posted chain once removeCountdownView has cleared the field.
        if (countdownView == null) {
            return;
        }
        // Host seconds reaching zero remove the label before the text is written.
        if (host.getCountdownSeconds() <= 0) {
            removeCountdownView();
            return;
        }
        countdownView.setText(decrypt_string.decrypt(new int[]{64754, 98837, 98847, 101369}) + host.getCountdownSeconds() + decrypt_string.decrypt(new int[]{15113, 82651, 92390, 107407, 92383, 90719, 92600}));
        if (countdown <= 0) {
            removeCountdownView();
            return;
        }
        countdown--;
        if (countdownView != null) {
            countdownView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateCountdown();
                }
            }, 1000);
        }
    }

    @Override
    public void setResult(RewardPageState resultPage) {
        this.result = resultPage;
    }

    @Override
    public int getResultType() {
        // setResult must first have been given a non-null page; hasResult reports whether it was.
        return result.getCount();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean canShow() {
        if (!enabled) {
            return false;
        }

        if (AdConfig3.isCloseOnTap(host.getAdData())) {
            return false;
        }
        return DisplayRules.isInRange(AdData.isSpecialType(host.getAdData()), host.getPosition());
    }

    @Override
    public void attachTo(FrameLayout container) {
        if (container == null) {
            return;
        }
        // The label is created once and reused on later attaches.
        if (countdownView == null) {
            countdownView = DisplayUtils.createLabelView(host.getActivity());
        }
        // An Android View can have only one parent, so it is detached from any earlier container
        // before being added.
        if (countdownView.getParent() != null) {
            ((ViewGroup) countdownView.getParent()).removeView(countdownView);
        }
        // Reset before the update loop starts, so each attach gets the full tick budget.
        countdown = DisplayRules.getRetryCount();
        container.addView(countdownView);
        updateCountdown();
    }
}
