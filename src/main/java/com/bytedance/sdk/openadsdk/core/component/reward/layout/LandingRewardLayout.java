package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The reward landing page (the live room's page): no video of its own; a cover, a plain solid
 * panel over the whole page, shows while the page ends after its reward.
 */
public class LandingRewardLayout extends RewardLayout {
    private View cover;

    public LandingRewardLayout(TTBaseVideoActivity activity, AdData adData, boolean isFullScreen) {
        super(activity, adData, isFullScreen);
    }

    public void showCover() {
        if (cover == null) {
            cover = new View(activity);
            cover.setBackgroundColor(Color.BLACK);
            cover.setClickable(true);
            activity.addContentView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        cover.setVisibility(View.VISIBLE);
    }

    public void hideCover() {
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }
}
