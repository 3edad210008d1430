package com.soldevel.rhsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.soldevel.ad.AdConfig;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.RewardAdAdapter;

import app.ads.display.StrategyManager;

/**
 * The splash ad: loaded for the config's extra (a template ad request that the mediation SDK serves as a splash's)
 * and shown in the full-screen layout it is given, which goes from the
 * screen when the ad closes or fails.
 */
public class SplashAdManager {
    private static SplashAdManager instance;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public void loadSplashAd(Activity activity, final ViewGroup container, AdConfig config, final BaseAdListener listener) {
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                StrategyManager.getInstance().closeFullScreenAd();
            }
        };
        TemplateAdManager.getInstance().loadAd(activity, config, true, new RewardAdAdapter() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                listener.onLoaded();
                TemplateAdController.show(ad, container, listener, null, close);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                close.run();
                listener.onFailed(errorCode, errorMsg);
            }
        });
    }
}
