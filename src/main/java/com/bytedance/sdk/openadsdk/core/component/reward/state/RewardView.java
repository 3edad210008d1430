package com.bytedance.sdk.openadsdk.core.component.reward.state;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * A view a reward page offers when its reward is over (CountdownRewardView: the next ad of the page's pool, with a
 * countdown label): whether it can show, its attach to the page, and the page state it shows for.
 */
public interface RewardView {
    boolean canShow();

    void setEnabled(boolean enabled);

    /** Offers the view for this page state; true when it found something to show. */
    boolean tryShow(RewardPageState state);

    boolean hasResult();

    void setResult(RewardPageState state);

    int getResultType();

    void attachTo(FrameLayout container);

    /** The reward page the view is shown on. */
    interface Host {
        Activity getActivity();

        AdData getAdData();

        /** The seconds left on the page's countdown. */
        int getCountdownSeconds();

        /** The page's position in its play, which the display rules' range is checked against. */
        int getPosition();
    }
}
