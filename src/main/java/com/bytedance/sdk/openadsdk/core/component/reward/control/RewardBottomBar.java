package com.bytedance.sdk.openadsdk.core.component.reward.control;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.res.ResourceFactory;

import org.json.JSONObject;

/**
 * The reward page's bottom bar (ResourceFactory's views): the countdown text, the skip button
 * and the reward, feedback, dislike and close buttons. A page without the bar ignores the calls.
 */
public class RewardBottomBar {
    /** The bar's states (getBarState): counting down, paused, shown as finished. */
    public static final int STATE_COUNTING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_FINISHED = 2;

    private final Activity activity;
    private boolean countdownPaused;
    private boolean finished;
    private JSONObject adExtra;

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
        // No countdown text with a skip that shows and takes a click: the bar is shown as finished.
        finished = text == null && showSkip && clickable;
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

    /** The close button's visibility (4 keeps its space, hidden). */
    public void setCloseVisibility(int visibility) {
        ResourceFactory.setVisibility(activity, ResourceFactory.ID_CLOSE, visibility);
    }

    public void setFeedbackEnabled(boolean enabled) {
        setVisible(ResourceFactory.ID_FEEDBACK, enabled);
    }

    public void setDislikeEnabled(boolean enabled) {
        setVisible(ResourceFactory.ID_DISLIKE, enabled);
    }

    public void setShowSkip(boolean show) {
        setVisible(ResourceFactory.ID_SKIP, show);
    }

    public void setSkipEnabled(boolean enabled) {
        View skip = activity.findViewById(ResourceFactory.ID_SKIP);
        if (skip != null) {
            skip.setEnabled(enabled);
        }
    }

    /** Whether the close button takes a click. */
    public void setCloseable(boolean closeable) {
        View close = activity.findViewById(ResourceFactory.ID_CLOSE);
        if (close != null) {
            close.setEnabled(closeable);
        }
    }

    public void setCountdownPaused(boolean paused) {
        countdownPaused = paused;
    }

    /** The page paused its video (at this position, ms): the countdown pauses with it. */
    public void onVideoPaused(long position) {
        countdownPaused = true;
    }

    /** The sound button shows the page's mute state. */
    public void setMuteState(boolean mute) {
        View sound = activity.findViewById(ResourceFactory.ID_SOUND);
        if (sound != null) {
            sound.setSelected(mute);
        }
    }

    /** The ad's extra JSON, which the bar's buttons report with. */
    public void setAdExtra(JSONObject extra) {
        adExtra = extra;
    }

    /** The end card was closed: the countdown stops where it is. */
    public void onDismiss() {
        countdownPaused = true;
        TextView countdown = find(ResourceFactory.ID_BAR_TEXT);
        if (countdown != null) {
            countdown.setText(null);
        }
    }

    public boolean isBarFinished() {
        return finished;
    }

    public int getBarState() {
        if (finished) {
            return STATE_FINISHED;
        }
        return countdownPaused ? STATE_PAUSED : STATE_COUNTING;
    }

    private void setVisible(int id, boolean visible) {
        ResourceFactory.setVisibility(activity, id, visible ? View.VISIBLE : View.GONE);
    }

    private TextView find(int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? (TextView) view : null;
    }
}
