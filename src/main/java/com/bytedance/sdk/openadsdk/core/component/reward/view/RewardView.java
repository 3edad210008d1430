/*
 * Shows one line of white text on a dark strip at the top centre of the activity's content frame.
 * The TextView is built on the first show and reused afterwards, so showTip and showRewardPage
 * only change its text and hide only makes it gone. showRewardPage does nothing until setAdModel
 * has given it an ad.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;

/**
 * The reward page's tip view (EndCardController): a line of text over the page that shows the page's tips
 * and, once the end card is closed, the ad's reward.
 */
public class RewardView {
    private final Activity activity;
    private AdData adModel;
    private AdComponentHost sessionInfo;
    private TextView view;

    public RewardView(Activity activity) {
        this.activity = activity;
    }

    public void setAdModel(AdData adModel) {
        this.adModel = adModel;
    }

    public void setSessionInfo(AdComponentHost sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void showTip(String tip) {
        show(tip);
    }

    /** Shows the ad's reward: its name and amount. */
    public void showRewardPage() {
        if (adModel != null) {
            // With an amount of 10 and a name of coins, this shows "10 coins".
            show(adModel.getRewardAmount() + " " + adModel.getRewardName());
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void show(String text) {
        // The view is built once, so repeated shows reuse it instead of stacking new views.
        if (view == null) {
            View content = activity.findViewById(android.R.id.content);
            if (!(content instanceof ViewGroup)) {
                // Nothing is shown and view stays null, so the next show tries again.
                return;
            }
            view = new TextView(activity);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.argb(0xaa, 0, 0, 0));
            view.setPadding(24, 12, 24, 12);
            ((ViewGroup) content).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        view.setText(text);
        // This makes a view hidden by hide visible again.
        view.setVisibility(View.VISIBLE);
    }
}
