package com.bytedance.sdk.openadsdk.core.component.reward.control;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.res.ResourceFactory;

/**
 * The reward page's top controls (ResourceFactory's top bar: the sound button and the timer),
 * which a controller shows or hides. A page without the bar ignores the calls.
 */
public class RewardTopBar {
    private final Activity activity;

    public RewardTopBar(Activity activity) {
        this.activity = activity;
    }

    public void setVisible(boolean visible) {
        ResourceFactory.setVisibility(activity, ResourceFactory.ID_TOP_BAR, visible ? View.VISIBLE : View.GONE);
    }
}
