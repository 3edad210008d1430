package com.soldevel.rhsdk.channel.mi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdListener;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.FullScreenAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;
import com.soldevel.rhsdk.AdManager2;
import com.soldevel.rhsdk.ad.BannerAdManager;
import com.valtevio.netsdk.RhSdkManager;

import java.util.List;

import ad.strategy.cache.NativeAdHolder;
import app.json.AbstractAdProvider;

/**
 * The channel's ad provider, the default ad network (plugin slot 7): PluginLoader builds it with the current activity,
 * under the slot's hidden class name, which a subclass in the default package carries. It starts the mediation SDK
 * with the channel config and hands each request to the channel ad manager, each to the entry that takes its
 * listener: loads there fail with 9994 and shows with 9996, as the facade's loads and shows do.
 */
public class MiAdProvider extends AbstractAdProvider {
    private final AdManager2 ads = AdManager2.getInstance();

    public MiAdProvider(Activity activity) {
        ads.initialize(activity, RhSdkManager.getInstance().getChannelProxyInstance());
    }

    /**
     * Every operation is handed on.
     */
    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    /**
     * Template ads render themselves: no native assets are bound to the caller's views.
     */
    @Override
    public boolean bindAdToView(Activity activity, String adSource, NativeAd nativeAd, ViewGroup containerView, List<View> clickViews, View logoView, BaseAdListener listener) {
        return false;
    }

    @Override
    public void onDestory() {
        ads.release();
    }

    @Override
    public void showSplashAd(Activity activity, AdConfig adConfig, BaseAdListener adListener) {
        ads.loadSplashAd(activity, adConfig, adListener);
    }

    @Override
    public void showBannerAd(Activity act, AdConfig adConfig, ViewGroup container, BaseAdListener adListener) {
        ads.loadBannerAd(act, adConfig, container, adListener);
    }

    @Override
    public void closeBannerAd(Activity act) {
        BannerAdManager.getInstance().close();
    }

    @Override
    public void loadRewardVideoAd(Activity activity, AdConfig adConfig, FullScreenAdListener adListener) {
        ads.loadExpressAd(activity, adConfig, adListener);
    }

    @Override
    public void showRewardVideoAd(Activity activity, AdConfig adConfig, AdListener adListener) {
        ads.loadFullScreenAd(activity, adConfig, adListener);
    }

    @Override
    public void loadInterstitialAd(Activity activity, AdConfig adConfig, BaseAdListener adListener) {
        ads.loadRewardVideo(activity, adConfig, adListener);
    }

    @Override
    public void showInterstitialAd(Activity activity, AdConfig adConfig, BaseAdListener adListener) {
        ads.loadFeedAd(activity, adConfig, adListener);
    }

    @Override
    public void loadNativeAd(Activity activity, AdConfig adConfig, NativeAdListener2 adListener) {
        ads.loadInterstitialAd(activity, adConfig, adListener);
    }

    @Override
    public void showNativeAd(NativeAdHolder nativeAdHolder, Activity activity, AdConfig adConfig, NativeAdListener2 adListener) {
        ads.loadAd(nativeAdHolder, activity, adConfig, adListener);
    }
}
