package com.soldevel.rhsdk.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.soldevel.ad.AdConfig;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import ad.strategy.cache.AdLogger;
import ad.strategy.cache.AdPreloader;
import ad.strategy.cache.NativeAdHolder;

/**
 * Template ads outside the banner scene and the floating window: the load, which hands the ad on as a NativeAd
 * (view: a new container the ad renders into, extra: the ad, description: the config's extra), and the show of a
 * preloaded one in the holder's container, which is emptied and hidden when the ad is closed.
 */
public class TemplateAdManager {
    private static TemplateAdManager instance;

    public static TemplateAdManager getInstance() {
        if (instance == null) {
            instance = new TemplateAdManager();
        }
        return instance;
    }

    /**
     * A load that fails, or answers no ad, reports 9994.
     */
    public void loadAd(Activity activity, final AdConfig config, final NativeAdListener2 listener) {
        loadAd(activity, config, false, listener);
    }

    /** A load that the mediation SDK serves as a splash's where splash is set (SplashAdManager's). */
    void loadAd(Activity activity, final AdConfig config, boolean splash, final NativeAdListener2 listener) {
        final FrameLayout container = new FrameLayout(activity);
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setSplash(splash);
        adConfig.imageWidth = activity.getResources().getDisplayMetrics().widthPixels;
        adConfig.setTemplateContainer(container);
        MMAdTemplate template = new MMAdTemplate(activity, config.getExtra());
        template.onCreate();
        template.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                AdLogger.getInstance().error("template ad load failed: " + error);
                listener.onFailed(9994, error.toString());
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    listener.onFailed(9994, "no template ad");
                    return;
                }
                NativeAd nativeAd = new NativeAd();
                nativeAd.setAdView(container);
                nativeAd.setDescription(config.getExtra());
                nativeAd.setExtra(ads.get(0));
                listener.onNativeAdLoaded(nativeAd);
            }
        });
    }

    public void loadAd(final NativeAdHolder holder, Activity activity, AdConfig config, NativeAdListener2 listener) {
        NativeAd nativeAd = AdPreloader.nativeAds.get(config.getExtra());
        if (nativeAd == null || !(nativeAd.getExtra() instanceof MMTemplateAd) || holder.adContainer == null) {
            listener.onFailed(9996, "no template ad loaded for " + config.getExtra());
            return;
        }
        TemplateAdController.show(nativeAd, holder.adContainer, listener, null, new Runnable() {
            @Override
            public void run() {
                holder.adContainer.removeAllViews();
                holder.adContainer.setVisibility(View.GONE);
            }
        });
    }
}
