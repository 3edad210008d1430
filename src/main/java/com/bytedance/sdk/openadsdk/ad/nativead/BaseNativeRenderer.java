package com.bytedance.sdk.openadsdk.ad.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.ad.PoolSettings;
import com.bytedance.sdk.openadsdk.api.ad.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.ad.nativead.listener.PlayableListener;
import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseAdPresenter;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.ExpressInteractionListener;
import com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead.MediationManager;
import com.bytedance.sdk.openadsdk.player.api.video.listener.ProgressListener;
import com.bytedance.sdk.openadsdk.player.api.video.listener.VideoPlayListener;
import com.bytedance.sdk.openadsdk.player.api.video.timer.ProgressTimer;

import java.util.List;
import java.util.Map;

/**
 * A loaded feed ad as the host binds and shows it, made with the ad's express controller: the host's container and
 * views are the controller's render (their clicks and the container's show go to the host's listener, and the show
 * to {@link #onShow}); the rest is the feed ad's own.
 */
public abstract class BaseNativeRenderer implements BaseAdPresenter {
    private final PoolSettings adController;

    protected BaseNativeRenderer(PoolSettings adController) {
        this.adController = adController;
    }

    public PoolSettings getAdController() {
        return adController;
    }

    /** The ad's logo (its source label) as a bitmap. */
    public Bitmap getAdLogo() {
        return adController.getLogoBitmap();
    }

    /**
     * Binds the host's container: the lists and the logo view go to the controller's render in their order
     * (the click views must not be empty); the host's listener hears each click and the show.
     */
    public void bindContainer(ViewGroup container, List<View> extraViews, List<View> clickViews,
                              List<View> creativeViews, List<View> videoClickViews, View extraView,
                              final AdInteractionListener listener) {
        adController.renderFourViewLists(container, extraViews, clickViews, creativeViews, videoClickViews, extraView,
                new ExpressInteractionListener() {
                    @Override
                    public void onAdClicked(View view, PoolSettings ad) {
                        if (listener != null) {
                            listener.onClick(view, null);
                        }
                    }

                    @Override
                    public void onAdShow(PoolSettings ad) {
                        if (listener != null) {
                            listener.onShow(null);
                        }
                        onShow();
                    }
                });
    }

    /** The ad is on the screen. */
    public abstract void onShow();

    /** What a host's own player tells the ad of its play; null where the ad has none. */
    public abstract ProgressTimer getTimerListener();

    public abstract void release();

    public abstract Map<String, Object> getExtraParams();

    public abstract void setPlayListener(VideoPlayListener listener);

    public abstract void setProgressListener(ProgressListener listener);

    /** Binds the ad into the host's layout: its views, and the slot's logo and media container by their ids. */
    public abstract void bindAdView(Activity activity, ViewGroup container, List<View> clickViews,
                                    List<View> creativeViews, List<View> videoClickViews,
                                    AdInteractionListener listener, AdModel slot);

    public abstract MediationManager createMediationManager();

    /** The ad's media view (its video), or null. */
    public abstract View createRenderView();

    public abstract void setDislikeCallback(PlayableListener dislikeCallback);
}
