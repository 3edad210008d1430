package com.soldevel.rhsdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soldevel.ad.AdConfig;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.strategy.cache.AdLogger;
import ad.strategy.cache.AdPreloader;
import ad.strategy.cache.NativeAdHolder;

/**
 * Shows a preloaded template ad in the banner scene: the entry AdPreloader keeps under the config's extra holds the
 * ad as its extra and its container as its view (the shape TemplateAdManager and FloatingTemplateAd load), and it
 * is shown inside the holder's container, which stays on screen for the next banner when the ad is closed.
 */
public class TemplateAdController {
    private static TemplateAdController instance;

    public static TemplateAdController getInstance() {
        if (instance == null) {
            instance = new TemplateAdController();
        }
        return instance;
    }

    public void showTemplateAd(NativeAdHolder holder, Activity activity, AdConfig config, NativeAdListener2 listener) {
        final NativeAd nativeAd = AdPreloader.nativeAds.get(config.getExtra());
        if (nativeAd == null || !(nativeAd.getExtra() instanceof MMTemplateAd) || holder.adContainer == null) {
            listener.onFailed(9996, "no template ad loaded for " + config.getExtra());
            return;
        }
        final ViewGroup container = holder.adContainer;
        show(nativeAd, container, listener, null, new Runnable() {
            @Override
            public void run() {
                container.removeView(nativeAd.getAdView());
            }
        });
    }

    /**
     * Puts the loaded ad's view into the container and shows the ad there. The listener hears the show and the
     * click; when the ad is closed (its own close), or fails to render or show, it is destroyed and close takes it
     * from the screen before the listener hears onClosed or onFailed(9996). With a reward id, an ad that was shown
     * and then closed first gives its reward (one, for that id).
     */
    static void show(NativeAd nativeAd, ViewGroup container, final BaseAdListener listener, final String rewardId, final Runnable close) {
        final MMTemplateAd ad = (MMTemplateAd) nativeAd.getExtra();
        View adView = nativeAd.getAdView();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final boolean[] shown = {false};
        ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                AdLogger.getInstance().debug("template ad rendered");
            }

            @Override
            public void onAdRenderFailed() {
                end();
                listener.onFailed(9996, "template ad render failed");
            }

            @Override
            public void onAdClicked() {
                listener.onClicked();
            }

            @Override
            public void onAdShow() {
                shown[0] = true;
                listener.onShow();
            }

            @Override
            public void onAdDismissed() {
                end();
                if (shown[0] && rewardId != null) {
                    listener.onReward(rewardId, 1);
                }
                listener.onClosed();
            }

            @Override
            public void onError(MMAdError error) {
                end();
                listener.onFailed(9996, error.toString());
            }

            private void end() {
                ad.destroy();
                close.run();
            }
        });
    }
}
