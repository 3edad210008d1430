package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.loader.RewardPresenter;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdStatsTracker;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one more reward ad for a slot (play again): an ad request of kind 9 through the SDK's ad manager, with the
 * attempt's retry count and the user data under the request's extra; the first ad of the answer is the loaded ad,
 * an empty answer the error -3.
 */
public class RewardAdLoader {
    private static final int KIND_REWARD = 9;
    private static final RewardAdLoader INSTANCE = new RewardAdLoader();

    public static RewardAdLoader getInstance() {
        return INSTANCE;
    }

    public void load(final AdModel slot, String userData, int retryCount, final RewardRequestCallback callback) {
        AdStatsTracker tracker = new AdStatsTracker();
        tracker.batchSize = 1;
        tracker.retryCount = retryCount;
        try {
            tracker.extra = new JSONObject().put("user_data", userData);
        } catch (JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
        SdkContext.getAdManager().loadAds(slot, tracker, KIND_REWARD, new AdManager2.LoadCallback() {
            @Override
            public void onError(int code, String message, ReportEvent event) {
                callback.onError(code, message);
            }

            @Override
            public void onSuccess(AdCacheList ads, ReportEvent event) {
                AdData ad = ads.getFirst();
                if (ad == null) {
                    callback.onError(-3, "no ad");
                    return;
                }
                callback.onLoaded(new RewardPresenter(SdkContext.getContext(), ad, KIND_REWARD, slot));
            }
        });
    }
}
