/*
 * Contract that AbstractAdProvider implements, describing an ad source with type id 7. It has the
 * same ad operations as AdProvider: loading and showing reward video, interstitial, native, banner
 * and splash ads, binding native ads to views, closing banners and onDestory. Loading and showing
 * are separate calls, each reporting through the listener passed to it.
 */
package app.json;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdListener;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.FullScreenAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;

import java.util.List;

import ad.strategy.cache.NativeAdHolder;

public interface LegacyAdProvider {
    /**
     * Kept distinct from AdProvider.TYPE_ID, which is 8.
     */
    int LEGACY_TYPE_ID = 7;

    boolean isSupportMethod(String method);

    void onDestory();

    /**
     * closeBannerAd receives only the Activity, not this container, so an implementation must find
     * the banner from the activity or its own state.
     */
    void showBannerAd(Activity act, final AdConfig adConfig, final ViewGroup container, final BaseAdListener adListener);

    void loadRewardVideoAd(Activity activity, AdConfig adConfig, FullScreenAdListener adListener);

    void loadInterstitialAd(Activity activity, AdConfig adConfig, BaseAdListener adListener);

    void loadNativeAd(Activity activity, AdConfig adConfig, NativeAdListener2 adListener);

    boolean bindAdToView(Activity activity, String adSource, NativeAd nativeAd, ViewGroup containerView, List<View> clickViews, View logoView, final BaseAdListener listener);

    void closeBannerAd(Activity act);

    void showInterstitialAd(Activity activity, AdConfig adConfig, BaseAdListener adListener);

    void showRewardVideoAd(Activity activity, AdConfig adConfig, AdListener adListener);

    void showNativeAd(NativeAdHolder nativeAdHolder, Activity activity, AdConfig adConfig, NativeAdListener2 adListener);


    void showSplashAd(Activity activity, AdConfig adConfig, BaseAdListener adListener);
}
