package com.bytedance.sdk.openadsdk.core.component.reward.endcard;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One end card of the reward page (the web card, WebEndCard, or the static card, StaticEndCard), which the
 * end-card controller shows in the page's end-card frame once the video is over. A card builds its view on
 * prepare, shows it on display and hides it on hide; its state is the controller's (1: prepared).
 */
public abstract class EndCardPage {
    protected final TTBaseVideoActivity activity;
    protected AdData adModel;
    protected final String eventTag;
    protected final int width;
    protected final int height;
    protected boolean rewardedAd;
    protected final AbstractEndCardFrameLayout frame;
    protected final Map<String, Object> extraInfo = new HashMap<>();
    protected DownloadListener downloadListener;
    protected AdComponentHost sessionInfo;
    /** The bottom bar's state when the card was set up (RewardBottomBar.getBarState). */
    protected int barState;
    protected int state;
    protected View view;
    protected boolean finished;
    protected boolean paused;
    protected boolean muted;

    protected EndCardPage(TTBaseVideoActivity activity, AdData adModel, String eventTag, int width, int height,
                          boolean rewardedAd, AbstractEndCardFrameLayout frame) {
        this.activity = activity;
        this.adModel = adModel;
        this.eventTag = eventTag;
        this.width = width;
        this.height = height;
        this.rewardedAd = rewardedAd;
        this.frame = frame;
    }

    /** Builds the card's view. */
    protected abstract View createView();

    /** Whether the card's content has loaded. */
    public abstract boolean isLoaded();

    /** Where the card's content comes from (its page or its image). */
    public abstract String getSource();

    /** The card's kind, as the reports tell it. */
    public abstract String getLabel();

    /** The card's index in the reports: 1 the web card, 0 the static one. */
    public abstract int getIndex();

    public void init(boolean rewardedAd, Map<String, Object> extras, int barState) {
        this.rewardedAd = rewardedAd;
        putExtraInfo(extras);
        this.barState = barState;
    }

    public void bindSession(DownloadListener listener, AdComponentHost sessionInfo) {
        this.downloadListener = listener;
        this.sessionInfo = sessionInfo;
    }

    public void setAdModel(AdData adModel) {
        this.adModel = adModel;
    }

    public void putExtraInfo(Map<String, Object> extras) {
        if (extras != null) {
            extraInfo.putAll(extras);
        }
    }

    /** Builds the card's view into the frame, hidden until display. */
    public void prepare() {
        if (view == null && frame != null) {
            view = createView();
            frame.addView(view, new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Shows the card (and its frame) over the page. */
    public void display() {
        if (view == null) {
            prepare();
        }
        if (frame != null) {
            frame.setVisibility(View.VISIBLE);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Whether the card can be shown: its view stands. */
    public boolean isPlayable() {
        return view != null;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void onPause() {
        pause();
    }

    public void start() {
        resume();
        display();
    }

    public void stop() {
        paused = true;
    }

    /** The card's countdown goes on after a pause. */
    public void resumeCountdown() {
        paused = false;
    }

    /** The end card was closed. */
    public void onFinish() {
        finished = true;
    }

    /** Lays the card's view out again. */
    public void refresh() {
        if (view != null) {
            view.requestLayout();
        }
    }

    public void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }

    public void onLayout(int width, int height) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    /** The card's view leaves its frame. */
    public void detach() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void release() {
        view = null;
    }

    public void recycle() {
        detach();
        release();
    }

    /** The answer of the reward's check: the card shows the page's reward result. */
    public void onResult(boolean result) {
        extraInfo.put("reward_result", result);
    }

    public void onRewardResult(boolean success, int code, String message) {
        onResult(success);
    }

    /** The video's progress (ms) and how it ended, which a card that plays along takes up. */
    public void onProgress(long current, long total, int endType) {
    }

    /** Hands the page's JSON to the card's content. */
    public void sendJson(JSONObject json) {
    }
}
