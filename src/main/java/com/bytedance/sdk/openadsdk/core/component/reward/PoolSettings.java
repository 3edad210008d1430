package com.bytedance.sdk.openadsdk.core.component.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.component.reward.state.RewardPageState;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The next ad of a reward page's pool, as CountdownRewardView picks it: the ad, the slot it was asked for, the page
 * state it follows and the page's activity. No file reads it further.
 */
public class PoolSettings {
    private final Context context;
    private final AdData adData;
    private final AdModel adModel;
    private RewardPageState state;
    private Activity activity;

    public PoolSettings(Context context, AdData adData, AdModel adModel) {
        this.context = context;
        this.adData = adData;
        this.adModel = adModel;
    }

    public void setState(RewardPageState state) {
        this.state = state;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
