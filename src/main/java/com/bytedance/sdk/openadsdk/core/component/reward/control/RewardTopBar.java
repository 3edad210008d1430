package com.bytedance.sdk.openadsdk.core.component.reward.control;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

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

    /** The bar's style as the ad gives it: 0 a clear bar, any other a dark one. */
    public void setStyle(int style) {
        View bar = activity.findViewById(ResourceFactory.ID_TOP_BAR);
        if (bar != null) {
            bar.setBackgroundColor(style == 0 ? Color.TRANSPARENT : Color.argb(128, 0, 0, 0));
        }
    }

    public void setTimerVisible(boolean visible) {
        ResourceFactory.setVisibility(activity, ResourceFactory.ID_COUNTDOWN, visible ? View.VISIBLE : View.GONE);
    }

    public void setSoundVisible(boolean visible) {
        ResourceFactory.setVisibility(activity, ResourceFactory.ID_SOUND, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The reward's tip in the bar: its text, or the tip given in its place, shadowed or plain
     * (selected once the interval was reached); a finish the user may take shows the close.
     */
    public void updateRewardBar(boolean shadow, String text, String tip, boolean finishEnabled, boolean reached) {
        View view = activity.findViewById(ResourceFactory.ID_REWARD_TIP);
        if (view instanceof TextView) {
            TextView rewardTip = (TextView) view;
            rewardTip.setText(tip != null ? tip : text);
            rewardTip.setShadowLayer(shadow ? 2 : 0, 1, 1, Color.BLACK);
            rewardTip.setSelected(reached);
        }
        if (finishEnabled) {
            ResourceFactory.setVisibility(activity, ResourceFactory.ID_CLOSE, View.VISIBLE);
        }
    }
}
