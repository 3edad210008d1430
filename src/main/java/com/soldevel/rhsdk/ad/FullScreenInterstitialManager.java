/*
 * Keeps at most one loaded ad per config extra in a per-instance map. Both the shower's show and
 * loadFullScreenAd remove that entry, so a kept ad is shown at most once. Display goes through
 * TemplateAdController.show with the config's extra as the reward id. Its close step asks
 * StrategyManager to close the full-screen ad, and that step runs after the ad is destroyed,
 * whether it was dismissed or failed to render or show.
 */
package com.soldevel.rhsdk.ad;

import android.app.Activity;

import com.soldevel.ad.ActivityAdShower;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdListener;
import com.soldevel.ad.AdListenerAdapter;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.FullScreenAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.RewardAdAdapter;

import java.util.HashMap;
import java.util.Map;

import ad.strategy.cache.EnvironmentChecker;
import app.ads.display.StrategyManager;

/**
 * Full-screen ads with a reward: loadExpressAd loads one, keeps it under the config's extra and hands the listener
 * a shower; loadFullScreenAd shows the kept one, or one loaded now. The ad shows in the full-screen layout; one that
 * was shown and is then closed gives its reward (one, for the config's extra) before the close.
 */
public class FullScreenInterstitialManager {
    /**
     * A second load for the same extra replaces the earlier entry.
     */
    private final Map<String, NativeAd> loaded = new HashMap<>();

    public void loadExpressAd(Activity activity, final AdConfig config, final FullScreenAdListener listener) {
        TemplateAdManager.getInstance().loadAd(activity, config, new RewardAdAdapter() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // The ad is stored before onPrepared so that the shower can find it.
                loaded.put(config.getExtra(), ad);
                listener.onPrepared(new ActivityAdShower() {
                    @Override
                    public void show(Activity activity) {
                        // Removing the entry makes the shower single-use. A second show, or a
                        // loadFullScreenAd for the same extra before it, finds null here.
                        NativeAd kept = loaded.remove(config.getExtra());
                        if (kept == null) {
                            // 9996 is the code these ad classes use for a missing or failed
                            // template ad.
                            listener.onFailed(9996, "no loaded ad for " + config.getExtra());
                            return;
                        }
                        // The listener is wrapped by forwardTo, so show, click, reward, close and
                        // failure reach it.
                        showFullScreen(activity, config, kept, forwardTo(listener));
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
            }
        });
    }

    public void loadFullScreenAd(final Activity activity, final AdConfig config, final AdListener listener) {
        // A kept ad is shown at once with no onLoaded call; only the fresh load below reports
        // onLoaded.
        NativeAd ad = loaded.remove(config.getExtra());
        if (ad != null) {
            showFullScreen(activity, config, ad, listener);
            return;
        }
        TemplateAdManager.getInstance().loadAd(activity, config, new RewardAdAdapter() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // onLoaded comes before the show, so the listener hears the load first and the
                // show events after.
                listener.onLoaded();
                showFullScreen(activity, config, ad, listener);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
            }
        });
    }

    private static void showFullScreen(Activity activity, AdConfig config, NativeAd ad, BaseAdListener listener) {
        // EnvironmentChecker.addFullScreenLayout supplies the container that the ad's view is
        // added to.
        TemplateAdController.show(ad, EnvironmentChecker.addFullScreenLayout(activity), listener, config.getExtra(), new Runnable() {
            @Override
            public void run() {
                StrategyManager.getInstance().closeFullScreenAd();
            }
        });
    }

    /**
     * Passes on show, click, reward, close and failure; any other callback keeps the adapter's
     * default.
     */
    private static BaseAdListener forwardTo(final FullScreenAdListener listener) {
        return new AdListenerAdapter() {
            @Override
            public void onShow() {
                listener.onShow();
            }

            @Override
            public void onClicked() {
                listener.onClicked();
            }

            @Override
            public void onReward(String id, int amount) {
                listener.onReward(id, amount);
            }

            @Override
            public void onClosed() {
                listener.onClosed();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
            }
        };
    }
}
