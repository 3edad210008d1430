package com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The end card's frame of a page that joins the playable and its end card (the playable page's mode one, action two),
 * for the ad it shows the end card of.
 */
public class RewardJointEndCardFrameLayout extends AbstractEndCardFrameLayout {
    private final AdData adData;

    public RewardJointEndCardFrameLayout(Context context, AdData adData) {
        super(context);
        this.adData = adData;
    }
}
