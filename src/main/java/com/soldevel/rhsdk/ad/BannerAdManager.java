package com.soldevel.rhsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.soldevel.ad.AdConfig;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.RewardAdAdapter;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

/**
 * The banner: loaded for the config's extra and shown in the caller's container, one at a time; it leaves the
 * container when it is closed (its own close, or close()).
 */
public class BannerAdManager {
    private static BannerAdManager instance;
    private NativeAd banner;
    private ViewGroup bannerContainer;

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void load(Activity activity, final ViewGroup container, AdConfig config, final BaseAdListener listener) {
        TemplateAdManager.getInstance().loadAd(activity, config, new RewardAdAdapter() {
            @Override
            public void onNativeAdLoaded(final NativeAd ad) {
                close();
                banner = ad;
                bannerContainer = container;
                listener.onLoaded();
                TemplateAdController.show(ad, container, listener, null, new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(ad.getAdView());
                        if (banner == ad) {
                            banner = null;
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * Takes the banner on screen down; its listener hears nothing more.
     */
    public void close() {
        if (banner != null) {
            ((MMTemplateAd) banner.getExtra()).destroy();
            bannerContainer.removeView(banner.getAdView());
            banner = null;
        }
    }
}
