package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;

/**
 * The views of a reward page that its controller shows and hides: the top bar, the sound and
 * close buttons, the countdown, the progress bar and the video's container, looked up in the
 * content view the controller gave the activity (ResourceFactory's ids). A page whose layout has
 * no such view ignores the calls for it.
 */
public class RewardLayout {
    protected final TTBaseVideoActivity activity;
    protected final AdData adData;
    protected final boolean isFullScreen;

    public RewardLayout(TTBaseVideoActivity activity, AdData adData, boolean isFullScreen) {
        this.activity = activity;
        this.adData = adData;
        this.isFullScreen = isFullScreen;
    }

    public void setTopBarVisibility(int visibility) {
        setVisibility(ResourceFactory.ID_TOP_BAR, visibility);
    }

    public void setSoundButtonVisibility(int visibility) {
        setVisibility(ResourceFactory.ID_SOUND, visibility);
    }

    public void setCloseButtonVisibility(int visibility) {
        setVisibility(ResourceFactory.ID_CLOSE, visibility);
    }

    /** Shows or hides the page's whole content view (the one its controller gave the activity). */
    public void setLayoutVisible(boolean visible) {
        View content = activity.findViewById(android.R.id.content);
        View page = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : null;
        if (page != null) {
            page.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCountdownVisibility(int visibility) {
        setVisibility(ResourceFactory.ID_COUNTDOWN, visibility);
    }

    public void setProgressVisibility(int visibility) {
        setVisibility(ResourceFactory.ID_PROGRESS, visibility);
    }

    /** The progress bar's share of the video played, in percent. */
    public void setProgress(int percent) {
        View view = activity.findViewById(ResourceFactory.ID_PROGRESS);
        if (view instanceof ProgressBar) {
            ((ProgressBar) view).setProgress(percent);
        }
    }

    /** The container the video plays in; null when the page has none. */
    public FrameLayout getVideoContainer() {
        View view = activity.findViewById(ResourceFactory.ID_VIDEO_CONTAINER);
        return view instanceof FrameLayout ? (FrameLayout) view : null;
    }

    protected void setVisibility(int id, int visibility) {
        ResourceFactory.setVisibility(activity, id, visibility);
    }

    /** The page goes: a layout that holds views or timers of its own lets them go. */
    public void release() {
    }

    /** The page's setup is over (a layout that fills itself from the page's items does so now). */
    public void onSetupFinished() {
    }
}
