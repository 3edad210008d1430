package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;

/** The playable ad's page: the reward page's views over ResourceFactory's playable layouts. */
public class PlayableLayout extends RewardLayout {
    public PlayableLayout(TTBaseVideoActivity activity, AdData adData, boolean isFullScreen) {
        super(activity, adData, isFullScreen);
    }

    /** The countdown to the playable's reward: its visibility and the seconds left (below 0: no number). */
    public void updateCountdownView(int visibility, int seconds) {
        setCountdownVisibility(visibility);
        View view = activity.findViewById(ResourceFactory.ID_COUNTDOWN);
        if (view instanceof TextView) {
            ((TextView) view).setText(seconds < 0 ? "" : seconds + "s");
        }
    }
}
