/*
 * Base class for LegacyAdProvider implementations, leaving subclasses to supply only the
 * capability check and native-ad binding. Every show method here (banner, interstitial, reward
 * video, native and splash) immediately reports failure to its listener with code 9996 and a
 * message built by decrypt_string. A subclass that does not override one of them therefore reports
 * it as unavailable instead of staying silent. The load methods, closeBannerAd and onDestory are
 * empty, so calling them without an override gives no callback at all.
 */
package app.json;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdListener;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.FullScreenAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;

import java.util.List;

import ad.strategy.cache.NativeAdHolder;

public abstract class AbstractAdProvider implements LegacyAdProvider {

    /**
     * Left abstract so each concrete provider must state which method names it accepts.
     */
    @Override
    public abstract boolean isSupportMethod(String method);

    @Override
    public void onDestory() {

    }

    @Override
    public void showBannerAd(Activity act, AdConfig adConfig, ViewGroup container, BaseAdListener adListener) {
        // The failure is delivered on the calling thread before this method returns, and
        // adListener must be non-null or a NullPointerException is thrown.
        adListener.onFailed(9996, decrypt_string.decrypt(new int[]{9710, 110091, 84942, 112061, 82796, 81944, 93155, 82113, 83695, 96699,
                89300, 172, 143, 128, 128, 139, 156, 97169, 94628}));
    }

    /**
     * No listener callback is made here, so a caller waiting on adListener gets neither success
     * nor failure unless a subclass overrides this.
     */
    @Override
    public void loadRewardVideoAd(Activity activity, AdConfig adConfig, FullScreenAdListener adListener) {

    }

    @Override
    public void loadInterstitialAd(Activity activity, AdConfig adConfig, BaseAdListener adListener) {

    }

    @Override
    public void loadNativeAd(Activity activity, AdConfig adConfig, NativeAdListener2 adListener) {

    }

    /**
     * Binding a NativeAd into containerView, with its click views and logo view, has no default,
     * so each subclass must supply it.
     */
    @Override
    public abstract boolean bindAdToView(Activity activity, String adSource, NativeAd nativeAd, ViewGroup containerView, List<View> clickViews, View logoView, BaseAdListener listener);

    @Override
    public void closeBannerAd(Activity act) {

    }

    /**
     * Fails the same way as showBannerAd, with the same code 9996 and a different message, so
     * listeners can only tell the cases apart by the message text.
     */
    @Override
    public void showInterstitialAd(Activity activity, AdConfig adConfig, BaseAdListener adListener) {
        adListener.onFailed(9996, decrypt_string.decrypt(new int[]{40735, 70906, 127295, 69452, 129437, 129769, 119058, 129584, 130078,
                115530, 124453, 130253, 115536, 115040, 117589}));
    }

    @Override
    public void showRewardVideoAd(Activity activity, AdConfig adConfig, AdListener adListener) {
        adListener.onFailed(9996, decrypt_string.decrypt(new int[]{7631, 103978, 95215, 101788, 97101, 96313, 86978, 96480, 97998, 82330,
                91381, 94735, 85886, 103433, 99678}));
    }

    @Override
    public void showNativeAd(NativeAdHolder nativeAdHolder, Activity activity, AdConfig adConfig, NativeAdListener2 adListener) {
        adListener.onFailed(9996, decrypt_string.decrypt(new int[]{62213, 96480, 105765, 90966, 103815, 104179, 113928, 103978, 102404,
                110416, 100927, 104740, 98637, 42, 94959, 105783, 103638, 109946, 108367}));
    }


    /**
     * Splash ads also fail at once with code 9996 by default.
     */
    @Override
    public void showSplashAd(Activity activity, AdConfig adConfig, BaseAdListener adListener) {
        adListener.onFailed(9996, decrypt_string.decrypt(new int[]{9813, 110000, 84085, 112134, 82135, 82851, 92248, 82810, 83284, 96768,
                89967, 96597, 96794, 96298, 94751}));
    }
}
