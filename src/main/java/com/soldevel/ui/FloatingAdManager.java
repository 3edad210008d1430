package com.soldevel.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.hjq.window.EasyWindow;
import com.soldevel.ad.AdDispatcher;
import com.soldevel.ad.AdResult;
import com.soldevel.ad.AdScene;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.NativeAd;
import com.valtevio.rhsdk.util.ResourceHelper;

import ad.strategy.cache.ScreenUtils;
import app.ads.display.AdManager2;
import app.ads.display.StrategyManager;

/**
 * Process-wide singleton. getInstance is not synchronized, so call it from the UI thread only.
 */
public class FloatingAdManager {
    private static FloatingAdManager instance;

    public static FloatingAdManager getInstance() {
        if (instance == null) instance = new FloatingAdManager();
        return instance;
    }

    /**
     * Added to the activity's content on the first showWindow for each activity and reused after
     * that. It starts GONE and is rebuilt when showWindow is called for another activity.
     */
    View windowView;

    /**
     * If the overlay is hidden, this shows it and requests the FakePauseBtn ad scene. Otherwise it
     * hides the overlay. Only the message, error, reward and native-ad callbacks are forwarded to
     * AdDispatcher; the others do nothing.
     */
    private void toggleView(Activity context, View view) {
        if (windowView.getVisibility() == View.GONE) {
            windowView.setVisibility(View.VISIBLE);
            AdManager2.getInstance().showScene(context, AdScene.FakePauseBtn.name(), new BaseAdListener() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onShow() {

                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onSkip() {

                }

                @Override
                public void onClosed() {

                }

                @Override
                public void onFailed(int code, String message) {

                }

                @Override
                public void onMessage(String type, int code) {
                    AdDispatcher.dispatchEvent(this, type, code);
                }

                @Override
                public void onError(AdResult result) {
                    AdDispatcher.dispatchResult(this, result);
                }

                @Override
                public void onReward(String type, int amount) {
                    AdDispatcher.dispatchReward(this, type, amount);
                }

                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    AdDispatcher.dispatchNativeAd(this, nativeAd);
                }
            });
        } else {
            windowView.setVisibility(View.GONE);
        }
    }

    /**
     * The unused view parameter lets this serve as a View.OnClickListener method reference.
     */
    private void hideFloatingView(View view) {
        windowView.setVisibility(View.GONE);
    }

    private void collapseView(View view) {
        windowView.setVisibility(View.GONE);
    }

    public void showWindow(Activity activity) {
        // The floating icon is inflated fresh on every call, so each showWindow builds a new
        // floating window.
        View floatingView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{27454, 108, 16, 82, 95, 71, 81, 75, 74, 16, 88, 95, 85, 91, 97, 78, 95, 75, 77, 91, 97, 88, 82, 81, 95, 74, 87, 80, 89, 97, 82, 95, 71, 81, 75, 74})), null);
        ImageView floatingIcon = floatingView.findViewById(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{48502, 36, 88, 31, 18, 88, 16, 26, 25, 23, 2, 31, 24, 17, 41, 16, 23, 29, 19, 41, 6, 23, 3, 5, 19, 41, 31, 0})));
        int dp40 = ScreenUtils.dpToPx(activity, 40.0F);
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The overlay is inflated once per activity, but its button listeners are reattached on
        // every call.
        if (windowView == null || windowView.getContext() != activity) {
            windowView = LayoutInflater.from(activity).inflate(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{10129, 195, 191, 253, 240, 232, 254, 228, 229, 191, 247, 240, 250, 244, 206, 225, 240, 228, 226, 244, 206, 231, 248, 244, 230})), null);
            windowView.setVisibility(View.GONE);
            activity.addContentView(windowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        ImageView closeButton = windowView.findViewById(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{16991, 13, 113, 54, 59, 113, 57, 62, 52, 58, 0, 47, 62, 42, 44, 58, 0, 56, 62, 50, 58, 0, 54, 41})));
        ImageView hideButton = windowView.findViewById(ResourceHelper.getResourceId(activity, decrypt_string.decrypt(new int[]{76, 30, 98, 37, 40, 98, 42, 45, 39, 41, 19, 60, 45, 57, 63, 41, 19, 43, 45, 33, 41, 19, 56, 58, 19, 37, 58})));

        closeButton.setOnClickListener(this::hideFloatingView);
        hideButton.setOnClickListener(this::collapseView);
        floatingIcon.setOnClickListener(v -> toggleView(activity, v));

        // Offsets are percentages of the screen size. A count of 25 on a screen 2000 px tall gives
        // y = 500, and integer division drops any fraction.
        int y = metrics.heightPixels * (StrategyManager.getInstance().getReportCount()) / 100;
        int x = metrics.widthPixels * (StrategyManager.getInstance().getSessionCount()) / 100;
        floatingIcon.setAlpha(0.7f);
        int gravity = Gravity.CENTER_HORIZONTAL;
        // Adding 100 maps request counts 1 to 7 onto cases 101 to 107. Any other value keeps
        // CENTER_HORIZONTAL.
        switch (StrategyManager.getInstance().getRequestCount() + 100) {
            case 101:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 102:
                gravity = Gravity.TOP | Gravity.CENTER;
                break;
            case 103:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 104:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                // With bottom gravity the y offset is measured upward, so this raises the icon by
                // one icon height.
                y += dp40;
                break;
            case 105:
                gravity = Gravity.BOTTOM | Gravity.CENTER;
                y += dp40;
                break;
            case 106:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                y += dp40;
                break;
            case 107:
                gravity = Gravity.CENTER;
                break;
        }
        // The tag must match the one in dismissWindow. Height is fixed at 40 dp and width follows
        // the content. TYPE_APPLICATION_PANEL places the window over the activity's own window.
        EasyWindow
                .with(activity)
                .setContentView(floatingView)
                .setDraggable()
                .setHeight(dp40)
                .setTag(decrypt_string.decrypt(new int[]{55271, 161, 166, 172, 162, 183, 166, 178, 180, 162, 161, 171, 168, 166, 179, 174, 169, 160}))
                .setXOffset(x)
                .setYOffset(y)
                .setGravity(gravity)
                .setAnimStyle(android.R.style.Animation_Translucent)
                .setOutsideTouchable(true)
                .setWindowType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
                .show();
    }

    /**
     * Removes only the tagged floating window. The overlay added to the activity stays in place.
     */
    public void dismissWindow() {
        EasyWindow.cancelByTag(decrypt_string.decrypt(new int[]{55271, 161, 166, 172, 162, 183, 166, 178, 180, 162, 161, 171, 168, 166, 179, 174, 169, 160}));
    }
}
