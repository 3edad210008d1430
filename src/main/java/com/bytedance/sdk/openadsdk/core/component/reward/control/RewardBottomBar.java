package com.bytedance.sdk.openadsdk.core.component.reward.control;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.res.ResourceFactory;

/**
 * The reward page's bottom bar (ResourceFactory's views): the countdown text, the skip button
 * and the reward, feedback, dislike and close buttons. A page without the bar ignores the calls.
 */
public class RewardBottomBar {
    private final Activity activity;

    public RewardBottomBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * The countdown's state: its text, the skip button's text, whether the skip shows and
     * whether it takes a click. The playable flag tells a playable ad's bar, which shows the same
     * views.
     */
    public void setCountdownState(boolean playable, String text, String skipText, boolean showSkip,
                                  boolean clickable) {
        TextView countdown = find(ResourceFactory.ID_BAR_TEXT);
        if (countdown != null) {
            countdown.setText(text);
        }
        TextView skip = find(ResourceFactory.ID_SKIP);
        if (skip != null) {
            if (skipText != null) {
                skip.setText(skipText);
            }
            skip.setVisibility(showSkip ? View.VISIBLE : View.GONE);
            skip.setEnabled(clickable);
        }
    }

    public void setBarVisible(boolean visible) {
        setVisible(ResourceFactory.ID_BOTTOM_BAR, visible);
    }

    public void setRewardVisible(boolean visible) {
        setVisible(ResourceFactory.ID_REWARD, visible);
    }

    public void setCloseVisible(boolean visible) {
        setVisible(ResourceFactory.ID_CLOSE, visible);
    }

    public void setFeedbackEnabled(boolean enabled) {
        setVisible(ResourceFactory.ID_FEEDBACK, enabled);
    }

    public void setDislikeEnabled(boolean enabled) {
        setVisible(ResourceFactory.ID_DISLIKE, enabled);
    }

    private void setVisible(int id, boolean visible) {
        ResourceFactory.setVisibility(activity, id, visible ? View.VISIBLE : View.GONE);
    }

    private TextView find(int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? (TextView) view : null;
    }
}
