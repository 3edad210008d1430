/*
 * Loads a Mimo template ad into a new FrameLayout and shows a preloaded one in a draggable
 * floating EasyWindow. loadTemplateAd wraps the first loaded MMTemplateAd and its container in a
 * NativeAd and passes it to the listener. showTemplateAd reads the entry keyed by
 * adData.getExtra() from AdPreloader.nativeAds and expects the same shape: an MMTemplateAd as
 * extra and a FrameLayout as view. The singleton keeps the loaded ad, the shown ad, the listener
 * and two counters. Each window tag is a counter joined with getExtra(), so the window callbacks
 * later cancel it by that same tag.
 */
package com.soldevel.rhsdk.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.hjq.window.EasyWindow;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;
import com.soldevel.rhsdk.mistyle.MimoAdHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import app.ad.error.AdErrorReporter;
import app.ads.display.AdManager2;
import app.ads.display.StrategyManager;
import ad.strategy.cache.AdLogger;
import ad.strategy.cache.AdPreloader;
import ad.strategy.cache.EnvironmentChecker;
import ad.strategy.cache.NativeAdHolder;

import java.util.List;

public class FloatingTemplateAd {
    /**
     * Created on the first getInstance call and then reused, so the fields below carry over
     * between ads.
     */
    private static FloatingTemplateAd instance;
    private MMAdTemplate adTemplate;// mimo模板广告
    /**
     * loadedAd is the ad last loaded or about to be shown. shownAd is set only once onAdShow
     * fires, and it is the one cancelAd and releaseAd destroy.
     */
    private MMTemplateAd loadedAd, shownAd;
    private FrameLayout contentView;
    FrameLayout templateContainer;
    private NativeAdListener2 listener;
    /**
     * Bumped once per showTemplateAd call and reset to 0 on failure, dismiss or click. The window
     * tag is this number joined with getExtra(), e.g. 1 and "abc" give "1abc".
     */
    private int tagCounter = 0;// 全局自增标签
    /**
     * Copy of tagCounter taken in onAdShow, used to cancel the window that is actually on screen.
     */
    private int activeTag = 0;// 当前标签
    /**
     * Millisecond timestamps from System.currentTimeMillis. Their difference is reported as the
     * display duration on dismiss.
     */
    long showTime = 0, closeTime = 0;


    public static FloatingTemplateAd getInstance() {
        if (instance == null) {
            instance = new FloatingTemplateAd();
        }
        return instance;
    }

    /**
     * Runs after a click: closes the window by its active tag, zeroes both counters, destroys the
     * shown ad and reports onClosed, so a click also ends the ad.
     */
    private void releaseAd(AdConfig adData, NativeAdListener2 adListener) {
        EasyWindow.cancelByTag(activeTag + adData.getExtra());
        tagCounter = 0;
        activeTag = 0;
        if (shownAd != null) {
            shownAd.destroy();
            shownAd = null;
        }
        adListener.onClosed();
    }


    /**
     * Drops the previously shown ad and its window. The stored listener is cleared without being
     * notified.
     */
    public void cancelAd(AdConfig adData) {
        if (shownAd != null) {
            EasyWindow.cancelByTag(activeTag + adData.getExtra());
            shownAd.destroy();
            shownAd = null;
        }
        if (listener != null) {

            listener = null;
        }
    }


    /**
     * Shows a preloaded template ad in a floating window. Failures reach the caller through
     * adListener2.onFailed with code 9996, and show, click and close events also go to
     * adListener2.
     */
    public void showTemplateAd(NativeAdHolder NativeAdHolder, Activity context, AdConfig adData, NativeAdListener2 adListener2) {
        showTime = 0;
        closeTime = 0;
        NativeAdHolder.adContainer.removeAllViews();
        loadedAd = (MMTemplateAd) AdPreloader.nativeAds.get(adData.getExtra()).getExtra();
        FrameLayout adView = (FrameLayout) AdPreloader.nativeAds.get(adData.getExtra()).getAdView();
        // A view that already has a parent cannot be added to the new window, because Android
        // throws when a child is attached twice, so that case fails early like a missing ad.
        if (loadedAd == null || adView == null || adView.getParent() != null) {
            String msg = decrypt_string.decrypt(new int[]{7634, 161, 186, 189, 165, 155, 177, 189, 188, 147, 182, 242, 182, 179, 166, 179, 242, 187, 161, 242, 188, 167, 190, 190});
            AdErrorReporter.reportErrorCodes678(adData, decrypt_string.decrypt(new int[]{60174, 56, 81, 112475, 102964, 111167, 91691, 81}) + adData.getExtra(), msg);
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{38211, 55, 38, 46, 51, 47, 34, 55, 38, 2, 39, 99, 42, 48, 99, 45, 54, 47, 47}) + loadedAd + decrypt_string.decrypt(new int[]{52507, 59, 59, 59, 59}) + adView);
            adListener2.onFailed(9996, msg);
            return;
        }
        // Single-element arrays let the anonymous listener change these flags. isCallShow makes
        // onAdShow act once; isClicked starts true so only the first click is handled.
        final boolean[] isCallShow = {false};
        final boolean[] isClicked = {true};
        NativeAdHolder.clickHelper = null;
        // 获取屏幕管理器
        WindowManager wm = context.getWindowManager();
        // 创建类来获取尺寸数据
        DisplayMetrics metrics = new DisplayMetrics();
        // 获取屏幕大小
        wm.getDefaultDisplay().getMetrics(metrics);
        int xOff = 0;
        int yOff = 0;
        // Offsets are percentages of the screen. For example, widthPixels 1080 with getInterval()
        // 10 gives 108, and heightPixels 2400 with getMaxShowCount() 5 gives 120. width1 and
        // height1 come out equal to width and height.
        int width = metrics.widthPixels * adData.getInterval() / 100;
        int height = metrics.heightPixels * adData.getMaxShowCount() / 100;

        int width1 = metrics.widthPixels * adData.getInterval() / 100;
        int height1 = metrics.heightPixels * adData.getMaxShowCount() / 100;

        int gravity = 0;
        // getPageSize() selects one of six edge positions (1 to 6) or the center (7). Centered
        // placement uses no offsets. Any other value leaves gravity 0 and both offsets 0.
        switch (adData.getPageSize()) {
            case 1:
                gravity = (Gravity.TOP | Gravity.LEFT);
                xOff = width;
                yOff = height;
                break;
            case 2:
                gravity = (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                yOff = height;
                break;
            case 3:
                gravity = (Gravity.TOP | Gravity.RIGHT);
                xOff = width1;
                yOff = height1;
                break;
            case 4:
                gravity = (Gravity.BOTTOM | Gravity.LEFT);
                xOff = width;
                yOff = height1;
                break;
            case 5:
                gravity = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                yOff = height1;
                break;
            case 6:
                gravity = (Gravity.BOTTOM | Gravity.RIGHT);
                xOff = width1;
                yOff = height1;
                break;
            case 7:
                gravity = (Gravity.CENTER);
                break;
            default:
                break;
        }
        // Incremented before the tag is built, so the first window of a cycle is tagged "1" plus
        // getExtra().
        tagCounter++;
        // The window has a fixed 270x300 size, can be dragged, and lets touches outside it pass
        // through.
        EasyWindow.with(context)
                .setContentView(adView)
                .setDraggable()
                .setWidth(270).setHeight(300)
                .setTag(tagCounter + adData.getExtra())
                .setXOffset(xOff).setYOffset(yOff)
                .setGravity(gravity)
                .setAnimStyle(android.R.style.Animation_Translucent)
                .setOutsideTouchable(true)
                .show();

        // The template ad renders into the container and reports its lifecycle through this
        // listener.
        loadedAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{44261, 145, 141, 128, 197, 140, 134, 138, 139, 197, 138, 139, 164, 129, 169, 138, 132, 129, 128, 129}));
                adListener2.onLoaded();
            }

            @Override
            public void onAdRenderFailed() {
                String info = decrypt_string.decrypt(new int[]{4122, 110, 114, 127, 58, 115, 121, 117, 116, 58, 117, 116, 91, 126, 72, 127, 116, 126, 127, 104, 92, 123, 115, 118, 127, 126});
                AdLogger.getInstance().error(info);
                AdErrorReporter.reportErrorCodes678(adData, decrypt_string.decrypt(new int[]{64035, 21, 124, 108150, 99097, 107282, 96006, 124}) + adData.getExtra(), info);
                EasyWindow.cancelByTag(tagCounter + adData.getExtra());
                tagCounter = 0;
                adListener2.onFailed(9996, info);

            }

            @Override
            public void onAdClicked() {
                // Later clicks are ignored because the flag is cleared on the first one.
                if (isClicked[0]) {
                    isClicked[0] = false;
                    AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{41376, 212, 200, 197, 128, 201, 195, 207, 206, 128, 207, 206, 225, 196, 227, 204, 201, 195, 203, 197, 196}));
                    AdErrorReporter.reportErrorCodes678(adData, decrypt_string.decrypt(new int[]{39395, 212, 188, 125274, 116760, 116636, 118185, 188}) + adData.getExtra(), decrypt_string.decrypt(new int[]{50791}));
                    // For a DSP whose name contains a certain value, and only when preloading is
                    // on, the current AdManager2 activity is closed through MimoAdHelper.
                    if (loadedAd.getDspName().contains(decrypt_string.decrypt(new int[]{11360, 13, 9, 13, 15})) && adData.getPreload()) {
                        EnvironmentChecker.log(decrypt_string.decrypt(new int[]{52276, 93, 87, 91, 90, 110163, 83064, 110333, 105194, 98994}));
                        MimoAdHelper.getInstance().closeActivity(AdManager2.getInstance().getActivity());
                    }
                    adListener2.onClicked();
                    releaseAd(adData, adListener2);
                }
            }

            @Override
            public void onAdShow() {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{53981, 169, 181, 184, 253, 180, 190, 178, 179, 253, 178, 179, 156, 185, 142, 181, 178, 170, 253, 180, 174, 253, 165, 180, 188, 178, 176, 180}));
                // The SDK may call onAdShow more than once, so only the first call records state
                // and notifies.
                if (!isCallShow[0]) {
                    showTime = System.currentTimeMillis();
                    AdErrorReporter.reportErrorCodes678(adData, decrypt_string.decrypt(new int[]{4335, 218, 176, 85178, 92629, 94975, 82544, 176}) + adData.getExtra(), decrypt_string.decrypt(new int[]{28513}));
                    isCallShow[0] = true;// 广告展示回调>1次，不能重复调用
                    // This must run before activeTag is overwritten: cancelAd still holds the old
                    // tag and closes the previous window and ad, not the one just shown.
                    cancelAd(adData);
                    shownAd = loadedAd;
                    listener = adListener2;
                    activeTag = tagCounter;
                    contentView = adView;
                    adListener2.onShow();
                    // Asks the holder's container to lay out and redraw after the show.
                    NativeAdHolder.adContainer.requestLayout();
                    NativeAdHolder.adContainer.invalidate();
                }
            }

            @Override
            public void onAdDismissed() {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{46981, 241, 237, 224, 165, 236, 230, 234, 235, 165, 234, 235, 196, 225, 193, 236, 246, 232, 236, 246, 246, 224, 225}));
                // The duration is closeTime minus showTime. If onAdShow never fired, showTime is
                // still 0.
                closeTime = System.currentTimeMillis();
                StrategyManager.getInstance().reportLoadDuration(adData, showTime, closeTime);//展示时长上报（毫秒）
                shownAd = null;
                listener = null;
                adListener2.onClosed();
                // Cancels by activeTag, the tag copied at show time, then zeroes both counters for
                // the next cycle.
                EasyWindow.cancelByTag(activeTag + adData.getExtra());
                tagCounter = 0;
                activeTag = tagCounter;
            }

            @Override
            public void onError(MMAdError error) {
                String info = decrypt_string.decrypt(new int[]{4802, 182, 170, 167, 226, 171, 161, 173, 172, 226, 173, 172, 135, 176, 176, 173, 176, 238, 167, 176, 176, 173, 176, 143, 177, 165, 248}) + error.toString();
                AdLogger.getInstance().error(info);
                AdErrorReporter.reportErrorCodes678(adData, decrypt_string.decrypt(new int[]{65321, 31, 118, 107388, 99859, 108056, 94732, 118}) + adData.getExtra(), info);
                EasyWindow.cancelByTag(tagCounter + adData.getExtra());
                tagCounter = 0;
                adListener2.onFailed(9996, info);
                // Marks the ad as shown so a late onAdShow after an error does not register it.
                isCallShow[0] = true;// 判定为广告已经展示过
            }

        });
    }

    /**
     * Loads one template ad for the placement from adData.getExtra(). Success goes to
     * onNativeAdLoaded and failure to onFailed with code 9994.
     */
    public void loadTemplateAd(Activity activity, AdConfig adData, NativeAdListener2 adListener) {
        MMAdConfig adConfig = new MMAdConfig();
        final FrameLayout container = new FrameLayout(activity);
        templateContainer = container;
        // The image width matches the 270-pixel width of the floating window.
        adConfig.imageWidth = 270;
        adConfig.setTemplateContainer(templateContainer);
        adTemplate = new MMAdTemplate(activity, adData.getExtra());
        // onCreate is called on the template before load.
        adTemplate.onCreate();
        adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String info = decrypt_string.decrypt(new int[]{516, 109, 103, 107, 106, 86180, 101753, 89211, 87630, 88885, 102177, 130312, 97, 118, 118, 107, 118, 130334}) + mmAdError.toString();
                AdLogger.getInstance().error(info);
                AdErrorReporter.reportErrorCodes678(adData, decrypt_string.decrypt(new int[]{48166, 21, 121, 79825, 118884, 124183, 78083, 121}) + adData.getExtra(), info);
                adListener.onFailed(9994, info);

            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // A null or empty result is treated as a load failure, with the same code as a
                // load error.
                if (list == null || list.isEmpty()) {
                    String info = decrypt_string.decrypt(new int[]{54153, 224, 234, 230, 231, 98601, 89332, 101878, 100291, 101048, 89772, 76933, 112233, 101878, 100291, 101346, 99020});
                    AdLogger.getInstance().error(info);
                    AdErrorReporter.reportErrorCodes678(adData, decrypt_string.decrypt(new int[]{35618, 17, 125, 65749, 124768, 119315, 67079, 125}) + adData.getExtra(), info);
                    adListener.onFailed(9994, info);
                    return;
                }
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{2811, 143, 147, 158, 219, 146, 152, 148, 149, 219, 148, 149, 186, 159, 183, 148, 154, 159, 158, 159}));
                AdErrorReporter.reportErrorCodes678(adData, decrypt_string.decrypt(new int[]{11789, 63, 82, 108026, 82511, 85021, 97426, 82}) + adData.getExtra(), decrypt_string.decrypt(new int[]{20650}));
                // 取第一个广告作为模板广告
                loadedAd = list.get(0);
                // The wrapper carries the render container as its view and the MMTemplateAd as
                // extra. Its description repeats getExtra(), the key showTemplateAd later looks
                // up.
                NativeAd nativeAd = new NativeAd();
                nativeAd.setAdView(container);
                nativeAd.setDescription(adData.getExtra());
                nativeAd.setExtra(loadedAd);
                adListener.onNativeAdLoaded(nativeAd);
            }
        });
    }
}
