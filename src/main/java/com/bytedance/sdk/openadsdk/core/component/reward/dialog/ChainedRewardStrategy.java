/*
 * Tries the reward dialog strategies configured for one ad in list order and hands the work to
 * whichever one renders. createSkipResult reads the ad's config list and builds a child strategy
 * for each entry by its priority (1 to 6). It copies this chain's display state into the child and
 * returns the first successful render result, or a failed one with a shared error message. The
 * child is kept in nextStrategy, so buildExtraJson and setTitle forward to it, and buildExtraJson
 * returns null until createSkipResult has run.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 依次尝试多种 [dialog策略]
 * */
public class ChainedRewardStrategy extends BaseStrategy {

    /**
     * Holds the strategy built for the latest config. After createSkipResult it is the one that succeeded,
     * or the last one built if none did.
     */
    BaseStrategy nextStrategy;

    public ChainedRewardStrategy(Activity activity, AdData adInfo) {
        super(activity, adInfo);
    }

    /**
     * Takes the child's JSON and adds a field holding sCachedSecondLong, which replaces any value
     * already stored under that key.
     */
    @Override
    public String buildExtraJson() {
        // Null until createSkipResult has built a strategy to delegate to.
        if (nextStrategy == null) {
            return null;
        }

        // 获取基础JSON数据
        String baseJson = nextStrategy.buildExtraJson();

        // 解析为JSONObject进行修改
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(baseJson);
        } catch (JSONException e) {
            // When the child's output is not a JSON object, it is passed through as is, without
            // the timestamp field.
            return baseJson;
        }

        String timestampKey = decrypt_string.decrypt(new int[]{32278, 127, 101, 73, 120, 115, 115, 114, 73, 117, 122, 127, 117, 125});
        try {
            jsonObject.put(timestampKey, sCachedSecondLong);
            // If put throws, baseJson keeps the child's original string.
            baseJson = jsonObject.toString();
        } catch (JSONException e) {
            // 不处理
        }

        // 返回JSON字符串
        return baseJson;
    }

    @Override
    public RewardDialogManager.RenderResult createSkipResult(EndCardCallback callback) {
        ArrayList<AdDataConfig> dialogConfigs = AdConfig3.getItems(adInfo);
        String errorMessage = decrypt_string.decrypt(new int[]{51061});
        // A null list and an empty list both end in the same failed result; an empty list just
        // falls through the loop to the final return.
        if (dialogConfigs == null) {
            return new RewardDialogManager.RenderResult(false,0,errorMessage);
        }
        for (AdDataConfig adDataConfig : dialogConfigs) {
            // 按配置类型创建对应策略
            switch (adDataConfig.getPriority()) {
                case 1:
                    nextStrategy = new ReportStrategy(activity,adInfo,adDataConfig);
                    break;
                case 2:
                    nextStrategy = new CustomRewardDialog(activity,adInfo,adDataConfig);
                    break;
                case 3:
                    nextStrategy = new TimedRewardStrategy(activity,adInfo,adDataConfig);
                    break;
                case 4:
                    nextStrategy = new SkipStrategy(activity,adInfo,adDataConfig);
                    break;
                case 5:
                    nextStrategy = new PriceStrategy(activity,adInfo,adDataConfig);
                    break;
                case 6:
                    nextStrategy = new EndCardRewardStrategy(activity,adInfo,adDataConfig);
                    break;
                // A priority outside 1 to 6 leaves nextStrategy as it was. On the first entry that
                // is null, so the entry is skipped; otherwise it is the previous child, which is
                // set up and tried again.
                default:
                    break;
            }
            // Each child is new, so all display state on this chain has to be copied to it before
            // createSkipResult.
            if (nextStrategy != null) {
                nextStrategy.setPreload(preload);
                nextStrategy.setRewardAmount(rewardAmount);
                nextStrategy.setShowCount(showCount);
                nextStrategy.setShowDialogContent(showDialogContent);
                nextStrategy.setDuration(duration);
                nextStrategy.setOrientation(orientation);
                nextStrategy.setThreshold(rewardThreshold);
                nextStrategy.setTimestamp(sCachedSecondLong);
                nextStrategy.mergeExtras(extras);
                nextStrategy.setTitle(getTitle());
                RewardDialogManager.RenderResult renderResult = nextStrategy.createSkipResult(callback);
                // The first success wins, so the configs after it are never built.
                if (renderResult.isSuccess()) {
                    return renderResult;
                }
            }
        }
        return new RewardDialogManager.RenderResult(false,0,errorMessage);
    }

    @Override
    public void setTitle(String extra) {
        // Forwarding keeps a title set after createSkipResult in step with the child that
        // rendered.
        super.setTitle(extra);
        if (nextStrategy == null) {
            return;
        }
        nextStrategy.setTitle(extra);
    }


}
