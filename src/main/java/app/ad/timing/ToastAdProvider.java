/*
 * Implements both ad provider interfaces with placeholder behaviour. Every ad call except
 * bindAdToView and onDestory shows a long Toast with a decoded message on the given activity,
 * instead of loading or showing an ad. None of the methods call the listeners passed in.
 * bindAdToView reports failure by returning false, and isSupportMethod accepts every method name.
 */
package app.ad.timing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.decrypt_string;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdListener;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.FullScreenAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;

import java.util.List;

import app.json.AdProvider;
import app.json.LegacyAdProvider;
import ad.strategy.cache.NativeAdHolder;

public class ToastAdProvider implements LegacyAdProvider, AdProvider {

    /**
     * Protected so a subclass can change how the messages are shown. Toast.makeText needs a thread
     * with a Looper, normally the UI thread, so these methods are expected to be called there.
     */
    protected void showToast(Activity activity, String toast) {
        Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadInterstitialAd(Activity activity, AdConfig adConfig, BaseAdListener listener) {
        showToast(activity, decrypt_string.decrypt(new int[]{40774, 70469, 125550, 118246, 69691, 130196, 115465, 115001, 117516, 130275, 117925, 130390, 118233}));
    }

    /**
     * Returning false tells the caller the ad was not bound; no toast is shown, and clickableViews
     * and externalView are left untouched.
     */
    @Override
    public boolean bindAdToView(Activity activity, String appId, NativeAd ad, ViewGroup viewGroup, List<View> clickableViews, View externalView, BaseAdListener listener) {
        return false;
    }

    @Override
    public void showBannerAd(Activity activity, AdConfig adConfig, ViewGroup viewGroup, BaseAdListener listener) {
        showToast(activity, decrypt_string.decrypt(new int[]{29125, 130502, 66797, 135, 164, 171, 171, 160, 183, 77754, 75151, 166, 170, 171, 177, 164, 172, 171, 160, 183, 147, 172, 160, 178, 70240, 74278, 70613, 74586}));
    }

    /**
     * Closing a banner also shows a toast, so the activity is needed here too. No view is removed,
     * because showBannerAd never adds one.
     */
    @Override
    public void closeBannerAd(Activity activity) {
        showToast(activity, decrypt_string.decrypt(new int[]{10945, 108226, 90089, 162, 173, 174, 178, 164, 131, 160, 175, 175, 164, 179, 128, 165, 84324, 96546, 84177, 96350}));
    }

    @Override
    public void showInterstitialAd(Activity activity, AdConfig adConfig, BaseAdListener listener) {
        showToast(activity, decrypt_string.decrypt(new int[]{11907, 107136, 89003, 85329, 94924, 94460, 96969, 192, 235, 226, 237, 237, 230, 239, 194, 231, 202, 237, 229, 236, 85286, 97632, 85139, 97308}));
    }

    @Override
    public void loadNativeAd(Activity activity, AdConfig adConfig, NativeAdListener2 listener) {
        showToast(activity, decrypt_string.decrypt(new int[]{1591, 100916, 95007, 87464, 95016, 88136, 86653, 87191, 100682, 91538, 87508, 91175, 87208}));
    }

    /**
     * The holder is ignored; only the activity is used, to show the toast.
     */
    @Override
    public void showNativeAd(NativeAdHolder holder, Activity activity, AdConfig adConfig, NativeAdListener2 listener) {
        showToast(activity, decrypt_string.decrypt(new int[]{63687, 95428, 101871, 109400, 101848, 108216, 109709, 107666, 98813, 105314, 109348, 105175, 109144}));
    }

    @Override
    public void loadRewardVideoAd(Activity activity, AdConfig adConfig, FullScreenAdListener listener) {
        showToast(activity, decrypt_string.decrypt(new int[]{58776, 92571, 102576, 100952, 112425, 93278, 97545, 113639, 111058, 219, 240, 249, 246, 246, 253, 244, 217, 252, 209, 246, 254, 247, 112440, 92901, 99901, 112251, 100232, 112391}));
    }

    @Override
    public void showRewardVideoAd(Activity activity, AdConfig adConfig, AdListener listener) {
        showToast(activity, decrypt_string.decrypt(new int[]{30163, 129488, 65787, 72211, 75618, 130069, 126274, 76716, 74137, 144, 187, 178, 189, 189, 182, 191, 146, 183, 154, 189, 181, 188, 71286, 75312, 71619, 75596}));
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void onDestory() {

    }

    @Override
    public void showSplashAd(Activity activity, AdConfig adConfig, BaseAdListener listener) {
        showToast(activity, decrypt_string.decrypt(new int[]{35858, 65553, 129338, 119570, 118877, 119405, 120920, 81, 122, 115, 124, 124, 119, 126, 83, 118, 91, 124, 116, 125, 126903, 122865, 126466, 122509}));
    }

    /**
     * Returns true for any name, including null. Callers that check support before calling will
     * therefore route every method to these toasts.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
