package app.ads.display;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdListener;
import com.soldevel.ad.AdResult;
import com.soldevel.ad.AdScene;
import com.soldevel.ad.AdStrategyData;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;
import com.soldevel.ad.ReportKeys;
import com.soldevel.ad.ResultCallback;
import com.soldevel.ad.RevPlatForm;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;
import com.valtevio.ydtxcore.callback.StringCallback;
import com.valtevio.ydtxcore.net.okhttp.HttpHelper;

import ad.strategy.cache.AdLogger;
import ad.strategy.cache.AdPreloader;
import ad.strategy.cache.AdStrategyManager;
import ad.strategy.cache.EnvironmentChecker;
import ad.strategy.cache.JsonMapper;
import ad.strategy.cache.NativeAdHolder;
import app.ad.error.StatsLabels;
import app.ad.error.StatsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad strategy: which scene shows which ad from which platform. It is requested from the SDK's
 * server and, once loaded, grouped by AdStrategyManager. The values the server's answer carries
 * besides the AdStrategyData (the group mode, the strategy id and type, the widget positions, the
 * log service's keys) are in no file of the app, so they keep plain defaults: group one, no id,
 * no widgets, no fallback mode.
 */
public class StrategyManager {
    private static volatile StrategyManager instance;

    /**
     * An ad's time on screen in 200 ms steps, up to 2 s.
     */
    private static final String[] SHOW_TIMES = {StatsLabels.DELAY_0_200, StatsLabels.DELAY_200_400,
            StatsLabels.DELAY_400_600, StatsLabels.DELAY_600_800, StatsLabels.DELAY_800_1000, StatsLabels.DELAY_1000_1200,
            StatsLabels.DELAY_1200_1400, StatsLabels.DELAY_1400_1600, StatsLabels.DELAY_1600_1800, StatsLabels.DELAY_1800_2000};

    private final TimingState timingState = new TimingState();
    private AdStrategyData strategyData;
    /**
     * Set when a strategy has been loaded; initialize clears it.
     */
    private boolean finished;
    /**
     * Set by AdStrategyManager when the loaded strategy has a FakePauseBtn scene, which the
     * floating icon requests.
     */
    private boolean requesting;

    public static StrategyManager getInstance() {
        if (instance == null) {
            synchronized (StrategyManager.class) {
                if (instance == null) {
                    instance = new StrategyManager();
                }
            }
        }
        return instance;
    }

    private StrategyManager() {
    }

    /**
     * Starts an init: the strategy of an earlier one no longer counts.
     */
    public void initialize() {
        strategyData = null;
        finished = false;
        requesting = false;
    }

    /**
     * Posts the app's encoded device info to the SDK's server and loads the AdStrategyData it
     * answers. The callback runs on the main thread, after the strategy is loaded or with the
     * reason the request failed.
     */
    public void requestStrategy(Activity activity, final ResultCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpHelper.postAsync(RhSdkManager.getInstance().getBaseUrl(), DeviceInfoEncoder.encode(activity), null, new StringCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        final AdStrategyData strategy = JsonMapper.fromJson(data, AdStrategyData.class);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                loadStrategy(strategy);
                                callback.onSuccess();
                            }
                        });
                    } catch (Exception e) {
                        onFailure(e.getMessage());
                    }
                }

                @Override
                public void onFailure(final String error) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(error);
                        }
                    });
                }
            });
        } catch (final RuntimeException e) {
            // A URL that OkHttp cannot parse is refused before anything is sent.
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(e.getMessage());
                }
            });
        }
    }

    private void loadStrategy(AdStrategyData strategy) {
        strategyData = strategy;
        finished = true;
        AdStrategyManager.getInstance().loadStrategy(strategy);
    }

    /**
     * Requests the strategy again; a failure keeps the strategy already loaded.
     */
    public void refresh() {
        requestStrategy(RhSdkManager.getInstance().getActivityInstance(), new ResultCallback() {
            @Override
            public void onSuccess() {
                AdLogger.getInstance().debug("strategy refreshed");
            }

            @Override
            public void onFail(String err) {
                AdLogger.getInstance().warn("strategy refresh failed: " + err);
            }
        });
    }

    public void recordShowTime(Activity activity) {
        EnvironmentChecker.lastShowTime = System.currentTimeMillis();
    }

    /**
     * A resume that begins a new session (see EnvironmentChecker.isAdEnabled) gets the strategy
     * anew.
     */
    public void tryRefreshOnResume(Activity activity) {
        if (EnvironmentChecker.isAdEnabled()) {
            EnvironmentChecker.lastShowTime = 0;
            refresh();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * A strategy is loaded and in force.
     */
    public boolean isActive() {
        return finished;
    }

    /**
     * The mode in which the floating icon and the notice widget show and a restricted device still
     * gets ads.
     */
    public boolean isFallbackMode() {
        return false;
    }

    /**
     * The floating icon's offsets in percent of the screen (y, x), its place (1 to 7: corners, edge
     * centres, centre) and whether it has a position at all (0: none).
     */
    public int getReportCount() {
        return 0;
    }

    public int getSessionCount() {
        return 0;
    }

    public int getRequestCount() {
        return 0;
    }

    public int getFloatingIconPosition() {
        return 0;
    }

    /**
     * How often the ad network report's config was loaded before; 2 and 3 skip the fetch.
     */
    public int getLoadCount() {
        return 0;
    }

    /**
     * The ad network report's game code and secret.
     */
    public String getPlacement() {
        return "";
    }

    public String getRequestId() {
        return "";
    }

    /**
     * Whether the full-screen container (a splash ad's) is on screen.
     */
    public boolean isFullScreenShowing() {
        ViewGroup layout = EnvironmentChecker.fullScreenLayout;
        return layout != null && layout.getParent() != null && layout.getVisibility() == View.VISIBLE;
    }

    public void hideFullScreenAd() {
        if (EnvironmentChecker.fullScreenLayout != null) {
            EnvironmentChecker.fullScreenLayout.setVisibility(View.GONE);
        }
    }

    public void closeFullScreenAd() {
        ViewGroup layout = EnvironmentChecker.fullScreenLayout;
        if (layout != null && layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        EnvironmentChecker.fullScreenLayout = null;
    }

    /**
     * The loaded strategy, or an empty one before any is loaded.
     */
    public AdStrategyData loadStrategyData() {
        return strategyData != null ? strategyData : new AdStrategyData();
    }

    /**
     * The group of the strategy's items that applies: 0, 1 or 2 (AdStrategyManager's groups two,
     * one and three), or -1 when no ads are shown.
     */
    public int reportStrategyMode() {
        return 1;
    }

    /**
     * The platform codes (rp) the strategy keeps, joined by a separator; empty keeps them all.
     */
    public String getStrategyId() {
        return "";
    }

    public int getStrategyType() {
        return 0;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public boolean isFloatingIconEnabled() {
        return requesting;
    }

    public TimingState getTimingState() {
        return timingState;
    }

    /**
     * Shows a scene's ad: the first entry of the scene's first item in the strategy's group, in the
     * format of its unit's placement type (ptp): NativeAd's layout types 1 banner, 2 interstitial, 4
     * reward video and 3 and 5 native, the native holder's 6 to 8 (self-rendered, template, floating
     * template) native too, and any other a splash ad. A scene without an entry fails with 9996.
     */
    public void showSceneAd(Activity activity, String scene, BaseAdListener listener) {
        AdConfig config = sceneConfig(scene);
        if (config == null) {
            listener.onFailed(9996, "no ad for scene " + scene);
            return;
        }
        SceneListener callback = new SceneListener(listener);
        AdManager2 ads = AdManager2.getInstance();
        switch (config.getOrientation()) {
            case NativeAd.TYPE_BANNER:
                ads.showBannerAd(activity, config, EnvironmentChecker.addAdLayoutToDecor(activity, config), callback);
                break;
            case NativeAd.TYPE_INTERSTITIAL:
                ads.showInterstitialAd(activity, config, callback);
                break;
            case NativeAd.TYPE_REWARD:
                ads.showRewardVideoAd(activity, config, callback);
                break;
            default:
                if (isNative(config.getOrientation())) {
                    ads.showNativeAdScene(activity, config, new NativeAdHolder(), callback);
                } else {
                    ads.showSplashAd(activity, config, callback);
                }
        }
    }

    /**
     * Whether a placement type is a native format: 3 and 5 (NativeAd's native and feed) or 6 to 8
     * (the native holder's self-rendered, template and floating template).
     */
    public static boolean isNative(int placementType) {
        return placementType == NativeAd.TYPE_NATIVE || (placementType >= NativeAd.TYPE_FEED && placementType <= 8);
    }

    /**
     * The scene's first entry as an ad config: its token (scene and id), unit (extra), placement
     * type (orientation), platform (position), and its place (page size) and margins in percent
     * (interval, max show count). Entries are read under the keys AdStrategyManager writes them
     * with, and the server's own fields under their report key names.
     */
    public AdConfig sceneConfig(String scene) {
        Map<String, List<AdStrategyData.SltItem>> group = getSceneGroup();
        List<AdStrategyData.SltItem> items = group == null ? null : group.get(scene);
        if (items == null || items.isEmpty()) {
            return null;
        }
        try {
            JSONObject entry = new JSONArray(items.get(0).getAdc()).getJSONObject(0)
                    .getJSONArray(decrypt_string.decrypt(new int[]{50801, 16, 29, 5})).getJSONObject(0);
            AdConfig config = new AdConfig();
            config.setToken(entry.optString(decrypt_string.decrypt(new int[]{64, 37, 52, 31, 35, 33, 41, 36})));
            config.setExtra(entry.optString(decrypt_string.decrypt(new int[]{51702, 134, 149, 146})));
            config.setOrientation(entry.optInt(decrypt_string.decrypt(new int[]{62870, 230, 226, 230})));
            config.setPosition(entry.optInt(decrypt_string.decrypt(new int[]{16295, 213, 215})));
            config.setPageSize(entry.optInt(ReportKeys.KEY_APS));
            config.setInterval(entry.optInt(ReportKeys.KEY_WM));
            config.setMaxShowCount(entry.optInt(ReportKeys.KEY_HOME));
            return config;
        } catch (JSONException e) {
            AdLogger.getInstance().error("scene " + scene + " has no ad: " + e.getMessage());
            return null;
        }
    }

    /**
     * On resume: loads the strategy's native ads that are not kept and the banner scene when no
     * banner is kept (see AdPreloader).
     */
    public void tryPreload() {
        if (finished) {
            AdPreloader.preloadFromStrategy(AdManager2.getInstance().getActivity());
        }
    }

    /**
     * On resume: a strategy that could not be loaded yet is requested again.
     */
    public void tryLoad() {
        if (!finished) {
            refresh();
        }
    }

    /**
     * On resume: the timer shows the game's current timed scene (AdManager2's scene name).
     */
    public void handleSceneChange() {
        String scene = AdManager2.getInstance().getSceneName();
        if (scene.equalsIgnoreCase(AdScene.TIMING_IN.name()) || scene.equalsIgnoreCase(AdScene.TIMING_OUT.name())) {
            timingState.recordScene(scene);
        }
    }

    /**
     * On pause: the kept banners stay shown, in front of what the pause brings up.
     */
    public void tryShowCache() {
        for (ViewGroup banner : AdPreloader.bannerViews.values()) {
            banner.setVisibility(View.VISIBLE);
            banner.bringToFront();
        }
    }

    /**
     * Forgets the banner containers that are no longer on screen (closed banners).
     */
    public void flushCache() {
        for (Map.Entry<String, ViewGroup> banner : AdPreloader.bannerViews.entrySet()) {
            if (banner.getValue().getParent() == null) {
                AdPreloader.bannerViews.remove(banner.getKey());
            }
        }
    }

    /**
     * On pause: lets the kept native ads go; tryPreload loads them again on resume.
     */
    public void releaseAll() {
        AdPreloader.nativeAds.clear();
    }

    /**
     * Forgets every kept ad: the native ads and the banners, which leave the screen.
     */
    public void clearCachedAd() {
        releaseAll();
        for (ViewGroup banner : AdPreloader.bannerViews.values()) {
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
        }
        AdPreloader.bannerViews.clear();
    }

    /**
     * The loaded strategy's items by scene, in the group of the strategy's mode (null before a
     * strategy is loaded).
     */
    public Map<String, List<AdStrategyData.SltItem>> getSceneGroup() {
        AdStrategyManager groups = AdStrategyManager.getInstance();
        int mode = reportStrategyMode();
        return mode == 2 ? groups.getSltGroupThree() : (mode == 0 ? groups.getSltGroupTwo() : groups.getSltGroupOne());
    }

    /**
     * A stat event: the key's value under the event's name.
     */
    public void reportEvent(String event, String key, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(key, value);
        StatsManager.getInstance().trackEvent(event, params);
    }

    /**
     * An ad's load or show step (the status names the step and the ad's unit) with its message,
     * under the ad format's name.
     */
    public void sendStatEvent(AdConfig config, String status, String msg, String format) {
        reportEvent(format, status, msg);
    }

    /**
     * A step of a scene's ad with its code, under the scene's name.
     */
    public void reportFailure(String scene, String step, String code) {
        reportEvent(scene, step, code);
    }

    /**
     * How long an ad stayed on screen, under its scene.
     */
    public void reportLoadDuration(AdConfig config, long showTime, long closeTime) {
        long step = Math.max(0, (closeTime - showTime) / 200);
        reportEvent(StatsLabels.AD_SHOW_TO_CLOSE_TIME, AdManager2.getInstance().parseScene(config.getToken()),
                step < SHOW_TIMES.length ? SHOW_TIMES[(int) step] : StatsLabels.OVER_2000_MS);
    }

    /**
     * Whether the config's platform (kept in its position) is one of the full ad networks.
     */
    public boolean isTopOnOrGromore(AdConfig config) {
        return config.getPosition() == RevPlatForm.TOPON.getCode() || config.getPosition() == RevPlatForm.GROMORE.getCode();
    }

    /**
     * Hands a scene's ad events to the scene's listener, whichever listener type the format takes.
     */
    private static class SceneListener implements AdListener, NativeAdListener2 {
        private final BaseAdListener listener;

        SceneListener(BaseAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoaded() {
            listener.onLoaded();
        }

        @Override
        public void onShow() {
            listener.onShow();
        }

        @Override
        public void onError(AdResult error) {
            listener.onError(error);
        }

        @Override
        public void onSkip() {
            listener.onSkip();
        }

        @Override
        public void onClicked() {
            listener.onClicked();
        }

        @Override
        public void onClosed() {
            listener.onClosed();
        }

        @Override
        public void onReward(String id, int amount) {
            listener.onReward(id, amount);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            listener.onFailed(errorCode, errorMsg);
        }

        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            listener.onNativeAdLoaded(ad);
        }

        @Override
        public void onMessage(String key, int value) {
            listener.onMessage(key, value);
        }
    }
}
