package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The reward page's reward values that its events carry (RewardEventLogger.fillCommonInfo and
 * fillExtraMap): the reward's type and its named values, written into an event's JSON or map.
 */
public class RewardHelper {
    private final int rewardType;
    private final Map<String, Object> values = new HashMap<>();

    public RewardHelper(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void fillJson(JSONObject json) throws JSONException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
    }

    public void fillMap(Map<String, Object> map) {
        map.putAll(values);
    }
}
