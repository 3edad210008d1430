/*
 * Contract for an ad source with type id 8, covering loading and showing reward video,
 * interstitial, native, banner and splash ads, plus releasing resources. It declares the same
 * methods as LegacyAdProvider but does not extend it. AbstractAdProvider's fallback defaults
 * therefore apply only to LegacyAdProvider implementers, not to this type. Loading and showing are
 * separate calls, and showNativeAd takes a NativeAdHolder.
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

public interface AdProvider {

    /**
     * Differs from LegacyAdProvider.LEGACY_TYPE_ID, which is 7.
     */
    int TYPE_ID = 8;

    boolean isSupportMethod(String method);

    void loadRewardVideoAd(Activity activity, AdConfig adConfig, FullScreenAdListener adListener);

    void loadInterstitialAd(Activity activity, AdConfig adConfig, BaseAdListener adListener);

    void loadNativeAd(Activity activity, AdConfig adConfig, NativeAdListener2 adListener);

    boolean bindAdToView(Activity activity, String adSource, NativeAd nativeAd, ViewGroup containerView, List<View> clickViews, View logoView, final BaseAdListener listener);

    void showBannerAd(Activity activity, AdConfig adConfig, ViewGroup viewGroup, BaseAdListener adListener);

    /**
     * Receives only the Activity, so an implementation has to find the banner to close from the
     * activity or its own state.
     */
    void closeBannerAd(Activity activity);

    void showNativeAd(NativeAdHolder nativeAdHolder, Activity activity, AdConfig adConfig, NativeAdListener2 adListener);

    void showInterstitialAd(Activity activity, AdConfig adConfig, BaseAdListener adListener);

    void showRewardVideoAd(Activity activity, AdConfig adConfig, AdListener adListener);

    void showSplashAd(Activity activity, AdConfig adConfig, BaseAdListener adListener);

    void onDestory();
}
