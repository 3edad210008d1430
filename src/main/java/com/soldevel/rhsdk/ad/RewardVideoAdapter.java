/*
 * Keeps loaded ads per config extra, plus at most one showing ad and its layer view. loadFeedAd
 * uses a kept ad before it loads a new one. The showing ad and its layer are fields so that both
 * the close runnable and destroyAd can take the layer down. removeLayer clears both fields.
 */
package com.soldevel.rhsdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soldevel.ad.AdConfig;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.RewardAdAdapter;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.HashMap;
import java.util.Map;

import ad.strategy.cache.EnvironmentChecker;

/**
 * The channel manager's loadRewardVideo (a load: the ad is kept under the config's extra) and loadFeedAd (a show:
 * the kept ad, or one loaded now, on a dimmed layer over the window, placed by the config; closing the ad takes the
 * layer away). destroyAd destroys what it loaded.
 */
public class RewardVideoAdapter {
    /**
     * A second load for the same extra replaces the earlier entry.
     */
    private final Map<String, NativeAd> loaded = new HashMap<>();
    private NativeAd showing;
    private View layer;

    public void loadRewardVideo(Activity activity, final AdConfig config, final BaseAdListener listener) {
        TemplateAdManager.getInstance().loadAd(activity, config, new RewardAdAdapter() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                loaded.put(config.getExtra(), ad);
                listener.onLoaded();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
            }
        });
    }

    public void loadFeedAd(final Activity activity, final AdConfig config, final BaseAdListener listener) {
        // The entry is removed so that a kept ad is shown only once.
        NativeAd ad = loaded.remove(config.getExtra());
        if (ad != null) {
            show(activity, config, ad, listener);
            return;
        }
        TemplateAdManager.getInstance().loadAd(activity, config, new RewardAdAdapter() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                listener.onLoaded();
                show(activity, config, ad, listener);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
            }
        });
    }

    private void show(Activity activity, AdConfig config, NativeAd ad, BaseAdListener listener) {
        ViewGroup container = EnvironmentChecker.addAdLayoutWithBackground(activity, config);
        // A new show overwrites showing and layer, so destroyAd reaches only the latest ad shown.
        showing = ad;
        // The layer is the container's parent, so removing it takes the background and the ad away
        // together.
        layer = (View) container.getParent();
        TemplateAdController.show(ad, container, listener, null, new Runnable() {
            @Override
            public void run() {
                removeLayer();
            }
        });
    }

    private void removeLayer() {
        // The parent check skips a layer that is already detached, so a second call does nothing
        // harmful.
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
        showing = null;
    }

    /**
     * Destroys every kept ad, empties the map, then destroys the showing ad before its layer is
     * removed.
     */
    public void destroyAd() {
        for (NativeAd ad : loaded.values()) {
            ((MMTemplateAd) ad.getExtra()).destroy();
        }
        loaded.clear();
        if (showing != null) {
            ((MMTemplateAd) showing.getExtra()).destroy();
            removeLayer();
        }
    }
}
