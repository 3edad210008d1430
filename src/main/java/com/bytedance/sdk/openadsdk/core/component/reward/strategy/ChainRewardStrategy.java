/*
 * Delegates to a child strategy chosen from the ad's item configs. It walks the list from
 * AdExtraInfo2.getItems and creates a LocalRewardStrategy for each config with priority 1. It
 * copies its own reward amount, user id, extras, resolved config json and extra info into the
 * current child, then returns the child's first successful createSkipResult. The child stays in
 * activeStrategy, so later setConfigJson and buildExtraJson calls forward to it.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.strategy;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.BaseStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.EndCardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo2;
import com.common.decrypt_string;

import java.util.ArrayList;

/**
 * 链式策略
 */
public class ChainRewardStrategy extends BaseStrategy {

    /**
     * Last child created; kept across calls.
     */
    BaseStrategy activeStrategy;

    public ChainRewardStrategy(Activity activity, AdData data) {
        super(activity, data);
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(EndCardCallback callback) {
        ArrayList<AdDataConfig> adConfigList = AdExtraInfo2.getItems(adInfo);
        String errorMessage = decrypt_string.decrypt(new int[]{4068});
        // A missing config list fails with code 0.
        if (adConfigList == null) {
            return new RewardDialogManager.RenderResult(false, 0, errorMessage);
        }

        for (AdDataConfig adDataConfig : adConfigList) {
            // Only priority 1 replaces the child. Other configs rerun the previous child, or are
            // skipped if none exists yet. For priorities [2, 1, 3], the first is skipped, the
            // second creates and tries a child, and on failure the third tries that same child
            // again.
            if (adDataConfig.getPriority() == 1) {
                activeStrategy = new LocalRewardStrategy(activity, adInfo, adDataConfig);
            }
            RewardDialogManager manager = activeStrategy;
            if (manager != null) {
                manager.setRewardAmount(rewardAmount);
                manager.setUserId(userId);
                // Extras are merged before extraInfo, and the config json is set between them.
                manager.mergeExtras(extras);
                manager.setConfigJson(resolveConfigJson());
                manager.mergeExtras(extraInfo);
                RewardDialogManager.RenderResult renderResult = activeStrategy.createSkipResult(callback);
                if (renderResult.isSuccess()) {
                    return renderResult;
                }
            }
        }
        // Reached when the list is empty or every attempt failed.
        return new RewardDialogManager.RenderResult(false, 0, errorMessage);
    }

    @Override
    public void setConfigJson(String configJson) {
        // Forwarded so an existing child uses the same config.
        super.setConfigJson(configJson);
        RewardDialogManager manager = activeStrategy;
        if (manager != null) {
            manager.setConfigJson(configJson);
        }
    }

    @Override
    public String buildExtraJson() {
        // Null until createSkipResult has created a child.
        RewardDialogManager manager = activeStrategy;
        if (manager != null) {
            return manager.buildExtraJson();
        }
        return null;
    }
}
