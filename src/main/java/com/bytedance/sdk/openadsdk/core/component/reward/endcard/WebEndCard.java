package com.bytedance.sdk.openadsdk.core.component.reward.endcard;

import android.view.View;

import com.bytedance.sdk.component.render.annotation.RenderParam;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.control.EndCardController;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.endcard.web.EndCardWebPresenter;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The web (dynamic) end card: the ad's end-card page in the SDK's WebView, rendered by the end card's
 * presenter (EndCardWebPresenter, its render params handed in by their keys). The page loads while the card
 * is prepared, hidden, and shows once the video is over.
 */
public class WebEndCard extends EndCardPage {
    private SSWebView webView;
    private EndCardWebPresenter presenter;
    private MultiProcessState processState;
    private EndCardController.CloseListener closeListener;
    private EndCardController.EndCardActionListener actionListener;
    private boolean shown;
    private boolean completed;

    public WebEndCard(TTBaseVideoActivity activity, AdData adModel, String eventTag, int width, int height,
                      boolean rewardedAd, AbstractEndCardFrameLayout frame) {
        super(activity, adModel, eventTag, width, height, rewardedAd, frame);
    }

    @Override
    protected View createView() {
        webView = new SSWebView(activity);
        presenter = new EndCardWebPresenter();
        Map<String, Object> params = new HashMap<>();
        params.put("web_view", new WeakReference<>(webView));
        params.put("download_listener", downloadListener);
        params.put("material_meta", adModel);
        params.put("orientation", adModel.getOrientation());
        params.put("end_card_width", width);
        params.put("end_card_height", height);
        params.put("is_reward", rewardedAd);
        params.put("event_tag", eventTag);
        params.put("extra_map", extraInfo);
        params.put("activity", activity);
        bindRenderParams(presenter, params);
        presenter.render(params, new HashMap<String, Object>(), null);
        return webView;
    }

    /** Fills the presenter's RenderParam fields with the values under their keys, as a render hands them in. */
    private static void bindRenderParams(Object target, Map<String, Object> values) {
        for (Field field : target.getClass().getDeclaredFields()) {
            RenderParam param = field.getAnnotation(RenderParam.class);
            if (param == null || !values.containsKey(param.key())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(target, values.get(param.key()));
            } catch (IllegalAccessException | IllegalArgumentException ignored) {
                // a value of another type leaves the field as it was
            }
        }
    }

    /** Builds the page and starts its load, hidden until the card shows. */
    @Override
    public void prepare() {
        super.prepare();
        if (presenter != null) {
            presenter.loadPage();
        }
    }

    @Override
    public void display() {
        super.display();
        if (presenter != null) {
            presenter.showWebView();
        }
        shown = true;
    }

    /** Shows the card at once (a download ad's card whose page was not yet completed). */
    public void show() {
        display();
    }

    @Override
    public void hide() {
        super.hide();
        if (presenter != null) {
            presenter.onHide();
        }
    }

    @Override
    public boolean isLoaded() {
        return presenter != null && presenter.isLoaded();
    }

    /** Whether the page finished its load. */
    public boolean isPageReady() {
        return presenter != null && presenter.isWebReady();
    }

    @Override
    public String getSource() {
        return adModel.getEndCardBean() == null ? null : adModel.getEndCardBean().getUrl();
    }

    @Override
    public String getLabel() {
        return "web_end_card";
    }

    @Override
    public int getIndex() {
        return 1;
    }

    public AdSession getSession() {
        return presenter == null ? null : presenter.getSession();
    }

    /** Whether the card was shown. */
    public boolean isPlayed() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /** Whether the page was closed from its own close. */
    public boolean isCompleted() {
        return completed;
    }

    /** The ms before the card shows, the ad's delay. */
    public long getDelay() {
        return AdConfig2.getDelay(adModel);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setProcessState(MultiProcessState processState) {
        this.processState = processState;
    }

    public void setCloseListener(EndCardController.CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setActionListener(EndCardController.EndCardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** The page asks to close: the page's reward flow closes the end card. */
    public void close() {
        completed = true;
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /** The page asks to skip the video (its action listener's skip). */
    public void skip() {
        if (actionListener != null) {
            actionListener.onSkip();
        }
    }

    /** Tells the page it is shown or hidden again. */
    public void updateView() {
        if (presenter != null) {
            presenter.onVisibilityChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onTimerPause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    /** The page stops its video and hides. */
    public void clear() {
        if (presenter != null) {
            presenter.onStopVideo();
        }
        hide();
    }

    public void updateSize(int width, int height) {
        onLayout(width, height);
    }

    /** The page's WebView is destroyed. */
    public void releaseWebPage() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        view = null;
        webView = null;
    }
}
