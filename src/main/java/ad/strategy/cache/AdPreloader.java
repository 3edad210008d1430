package ad.strategy.cache;

import android.app.Activity;
import android.view.ViewGroup;

import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdListenerAdapter;
import com.soldevel.ad.AdScene;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.display.AdManager2;
import app.ads.display.StrategyManager;

/**
 * The ads kept ahead of their scenes.
 */
public class AdPreloader {

    /**
     * Banner containers by key: the banner scene's, which onForegroundResume brings to the front.
     */
    public static final Map<String, ViewGroup> bannerViews = new ConcurrentHashMap<>();

    /**
     * Loaded native ads by their unit (a config's extra), which showNativeAdScene shows.
     */
    public static final Map<String, NativeAd> nativeAds = new ConcurrentHashMap<>();

    /**
     * Loads the native ads of the loaded strategy's scenes (see StrategyManager.showSceneAd for
     * the formats) that are not kept yet into nativeAds, and shows the banner scene, which no scene
     * request shows, when no banner is kept.
     */
    public static void preloadFromStrategy(Activity activity) {
        Map<String, ?> scenes = StrategyManager.getInstance().getSceneGroup();
        if (scenes == null) {
            return;
        }
        for (String scene : scenes.keySet()) {
            final AdConfig config = StrategyManager.getInstance().sceneConfig(scene);
            if (config == null) {
                continue;
            }
            if (scene.equalsIgnoreCase(AdScene.BANNER.name())) {
                if (!bannerViews.isEmpty()) {
                    continue;
                }
                AdManager2.getInstance().showBannerAd(activity, config, EnvironmentChecker.addAdLayoutToDecor(activity, config), new AdListenerAdapter());
            } else if (StrategyManager.isNative(config.getOrientation()) && !nativeAds.containsKey(config.getExtra())) {
                AdManager2.getInstance().loadNativeAd(activity, config, new NativeListener(config.getExtra()));
            }
        }
    }

    private static class NativeListener extends AdListenerAdapter implements NativeAdListener2 {
        private final String unit;

        NativeListener(String unit) {
            this.unit = unit;
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            nativeAds.put(unit, nativeAd);
        }
    }
}
