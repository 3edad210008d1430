/*
 * Routes ad requests for splash, reward video, interstitial, banner and native ads to one of two
 * providers held by a single shared instance. One is the "full" AdProvider, used when
 * StrategyManager's routing check accepts the config. The other is the default LegacyAdProvider,
 * used otherwise. initAds stores the callbacks and activity and asks StrategyManager for a
 * strategy; either outcome calls initAdNetworks, which creates both providers through
 * PluginLoader. The app lifecycle hooks keep activeCount, backgroundTime and the inForeground flag
 * current and drive StrategyManager's cache and timing steps. Getters read the ParamMap passed to
 * setConfigProvider, so it should be set before initAds, whose first step consults it.
 */
package app.ads.display;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.common.decrypt_string;
import com.soldevel.ad.AdScene;
import com.soldevel.ad.AdInfo;
import com.soldevel.ad.AdInfoListener;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdDispatcher;
import com.soldevel.ad.AdListener;
import com.soldevel.ad.AdResult;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.FullScreenAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;
import com.soldevel.ad.ResultCallback;
import com.soldevel.ad.SimpleCallback;
import com.soldevel.nebula.AdNetworkReporter;
import com.soldevel.ui.FloatingAdManager;
import com.soldevel.ui.FloatingEntryManager;
import com.soldevel.ui.PrivacyConsentManager;
import com.soldevel.ui.SplashActivity;
import com.valtevio.netsdk.DeviceUtils;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.netsdk.PluginLoader;
import com.valtevio.netsdk.ParamMap;
import com.valtevio.rhsdk.util.PayDialogHelper;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;
import com.valtevio.rhsdk.permission.PermissionManager;

import app.json.AdProvider;
import app.json.LegacyAdProvider;
import ad.strategy.cache.AdLogger;
import ad.strategy.cache.AdPreloader;
import ad.strategy.cache.EnvironmentChecker;
import ad.strategy.cache.NativeAdHolder;
import ad.strategy.cache.NetworkChangeReceiver;
import app.ad.error.StatsManager;
import app.ad.timing.ToastAdProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager2 {
    /**
     * Debounce window used by isRequestAllowed: a second request for the same scene less than or
     * equal to 100 ms after the last accepted one is dropped.
     */
    private static final long cacheWindowMillis = 100;
    private Activity activity;
    private SimpleCallback statusCallback;

    private ResultCallback listener;

    /**
     * Lets exactly one onAdStatusChanged call, the first one made while a listener is set, take
     * the reporting branch. Later calls go to the else branch.
     */
    private AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AdManager2 instance;

    private AdInfoListener eventListener;

    /**
     * setSceneName only accepts TIMING_OUT or TIMING_IN, so this starting value stays until one of
     * those is set.
     */
    private String sceneName = decrypt_string.decrypt(new int[]{18559});
    /**
     * Raised by onAppStart and lowered by onAppPause. When it returns to zero, onAppPause records
     * the background time.
     */
    private int activeCount = 0;

    private long backgroundTime = 0L;

    private boolean hasStarted = false;

    /**
     * Set when the strategy mode is -1, or 500 ms after a status-2 report. Cleared on a status-1
     * report. attachActivity does its preload and timing work only while this is true. The
     * non-reporting branch of onAdStatusChanged needs it false.
     */
    private boolean resumePending = false;

    /**
     * Limits the preload in onAdStatusChanged's non-reporting branch to one run per process.
     */
    private boolean sdkReported = false;

    private boolean inForeground = false;

    /**
     * Holds the last accepted request time per scene name. Only accepted requests update an entry.
     */
    private Map<String, Long> lastRequestTimes = new HashMap<>();

    /**
     * Once true, isAdsAllowed returns immediately without rechecking the device. The
     * strategy-failure callback in initAds also sets it true.
     */
    private boolean adsAllowed = false;


    public long getBackgroundTime() {
        return backgroundTime;
    }

    /**
     * Logs a different warning for zero than for a real timestamp, then stores the value either
     * way.
     */
    public void setBackgroundTime(long time) {
        if (time == 0) {
            AdLogger.getInstance().warn(decrypt_string.decrypt(new int[]{24393,118404,73767,75506,65609,40,57,57,76237,80575,117437}));
        } else {
            AdLogger.getInstance().warn(decrypt_string.decrypt(new int[]{37059,72563,118678,125304,118723,162,179,179,124487,128309,66871}));
        }
        this.backgroundTime = time;
    }


    private LegacyAdProvider defaultAdNetwork;
    private boolean firstLaunch = true;

    private ParamMap configProvider;

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static AdManager2 getInstance() {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }
        return instance;
    }

    // 私有构造方法，防止外部实例化
    private AdManager2() {
    }

    /**
     * Runs from both outcomes of the strategy request. When the strategy mode is -1 it marks
     * resumePending, reports failure and creates no provider. Every routed call then finds both
     * networks null.
     */
    public void initAdNetworks(Activity activity) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{42913,197,206,224,197,241,205,212,198,200,207,232,207,200,213}));

        if (StrategyManager.getInstance().reportStrategyMode() == -1) {
            resumePending = true;
            if (listener != null) {
                listener.onFail(decrypt_string.decrypt(new int[]{46878,124,124,107,112,129316,51,47,119528,129299,124163,126677,123912,125281,123732,77,90,85}));
            }
            return;
        }

        // Plugin 7 supplies the default network. If the loader returns null, a ToastAdProvider is
        // used, so after this point the default network is non-null.
        defaultAdNetwork = (LegacyAdProvider) PluginLoader.getInstance().createPlugin(7);
        if (defaultAdNetwork == null) {
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{55950,231,224,231,250,174,239,234,174,254,226,251,233,231,224,174,232,239,231,226,235,234,160,174,251,253,235,174,234,235,232,239,251,226,250,174,231,227,254,226,180,221,231,227,254,226,235,202,235,232,239,251,226,250,207,234}));
            defaultAdNetwork = new ToastAdProvider();
        }

        // The full network is created only if the strategy has finished at this moment. Otherwise
        // it stays null, and the show methods that route to it do nothing.
        if (StrategyManager.getInstance().isFinished()) {
            fullAdNetwork = (AdProvider) PluginLoader.getInstance().createPlugin(8);
            if (fullAdNetwork == null) {
                Log.e(decrypt_string.decrypt(new int[]{24280,141,150,145,153,156,139,156,147}), decrypt_string.decrypt(new int[]{40002,43,44,43,54,98,40,45,41,39,48,18,46,55,37,43,44,98,36,35,43,46,39,38,108,98,55,49,39,98,38,39,36,35,55,46,54,98,43,47,50,46,120,17,43,47,50,46,39,6,39,36,35,55,46,54,3,38}));
                fullAdNetwork = new ToastAdProvider();
            }
        }
    }

    /**
     * Null until initAdNetworks runs with a finished strategy. Checked through hasFullAdNetwork
     * before each use.
     */
    private AdProvider fullAdNetwork;

    public SimpleCallback getStatusCallback() {
        return statusCallback;
    }

    public void setStatusCallback(SimpleCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * Sets inForeground to true and runs the same four StrategyManager steps, in the same order,
     * as onAppPause, but leaves activeCount alone.
     */
    public void resumeAds() {
        inForeground = true;


        StrategyManager.getInstance().tryShowCache();

        StrategyManager.getInstance().flushCache();

        StrategyManager.getInstance().releaseAll();

        StrategyManager.getInstance().getTimingState().resumeTiming();

    }

    /**
     * Counts one more active activity. When ads are enabled for this environment, it shows the
     * HOT_START scene on the stored activity. The listener forwards messages, errors, native ads
     * and rewards to AdDispatcher and ignores the other callbacks.
     */
    public void onAppStart() {
        activeCount++;

        if (!hasStarted) {
            hasStarted = true;
        }

        if (EnvironmentChecker.isAdEnabled()) {
            AdLogger.getInstance().warn(decrypt_string.decrypt(new int[]{43254,116247,75077,120859,130265,129630,118679,124416}));

            // getActivity returns the activity from initAds or attachActivity. If that is null,
            // isLoadableScene reports 9996 to this listener, whose onFailed does nothing.
            showScene(getInstance().getActivity(), AdScene.HOT_START.name(), new BaseAdListener() {
                @Override
                public void onMessage(String message, int code) {
                    AdDispatcher.dispatchEvent(this, message, code);
                }

                @Override
                public void onError(AdResult error) {
                    AdDispatcher.dispatchResult(this, error);
                }

                @Override
                public void onNativeAdLoaded(NativeAd ad) {
                    AdDispatcher.dispatchNativeAd(this, ad);
                }

                @Override
                public void onLoaded() {

                }

                @Override
                public void onFailed(int code, String message) {

                }

                @Override
                public void onShow() {

                }

                @Override
                public void onReward(String adId, int reward) {
                    AdDispatcher.dispatchReward(this, adId, reward);
                }

                @Override
                public void onClosed() {

                }

                @Override
                public void onSkip() {

                }

                @Override
                public void onClicked() {

                }
            });
        } else {
            AdLogger.getInstance().warn(decrypt_string.decrypt(new int[]{20657,73404,81488,122114,73820,66718,66073,79824,73287}));
        }

    }

    /**
     * Needs the activity field to be set by initAds or attachActivity, since its base context is
     * used to unregister the network receiver.
     */
    public void onAppDestroy() {
        NetworkChangeReceiver.unregister(activity.getBaseContext());
        if (hasDefaultNetwork()) {
            defaultAdNetwork.onDestory();
        }

    }

    /**
     * Clears firstLaunch on the first call and sets inForeground to false. It then runs the
     * StrategyManager preload, load, scene and timing steps, reports all networks, and raises any
     * stored banner. Any exception is logged and swallowed, so a failing step skips every step
     * after it.
     */
    public void onForegroundResume() {
        try {
            if (firstLaunch) {
                firstLaunch = false;
            }

            inForeground = false;

            StrategyManager.getInstance().tryPreload();

            StrategyManager.getInstance().tryLoad();

            StrategyManager.getInstance().handleSceneChange();

            StrategyManager.getInstance().getTimingState().resumeTiming();

            StrategyManager.getInstance().getTimingState().refreshTiming();

            AdNetworkReporter.reportAll();

            // Same key that showBannerAd and showNativeAd use when they store a BANNER-scene
            // container. The banner is raised after a 100 ms delay, once the steps above have run.
            final ViewGroup banner = AdPreloader.bannerViews.get(decrypt_string.decrypt(new int[]{17118,156,159,144,144,155,140}));
            if (banner != null) {
                RhSdkManager.getInstance().runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        banner.bringToFront();
                    }
                }, 100);
            }
        } catch (Exception e) {
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{32041,70,71,123,76,90,92,68,76,9,4,4,23,9,108,81,74,76,89,93,64,70,71,9,19,9})+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A null context fails with 9996 through the callback. The TIMING_OUT, BANNER and
     * FLOATING_ICON scenes, matched without regard to case, return false silently. The scene must
     * be non-null.
     */
    private boolean isLoadableScene(Activity context, String scene, final BaseAdListener callback) {
        if (context == null) {
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{26276,199,203,202,208,193,220,208,132,197,202,192,132,197,192,237,192,132,205,215,132,214,193,213,209,205,214,193,192}));
            if (callback != null) {
                callback.onFailed(9996, decrypt_string.decrypt(new int[]{26276,199,203,202,208,193,220,208,132,197,202,192,132,197,192,237,192,132,205,215,132,214,193,213,209,205,214,193,192}));
            }
            return false;
        }

        return !scene.equalsIgnoreCase(AdScene.TIMING_OUT.name()) && !scene.equalsIgnoreCase(AdScene.BANNER.name()) && !scene.equalsIgnoreCase(AdScene.FLOATING_ICON.name());
    }

    // Rejects a repeated request for the same key within the debounce window.
    private boolean isRequestAllowed(String adKey) {
        long currentTime = System.currentTimeMillis();
        Long lastTime = lastRequestTimes.get(adKey);

        // Example: an accepted request at t=1000 stores 1000. A retry at 1050 differs by 50, which
        // is not above 100, so it is dropped and 1000 is kept. A retry at 1101 differs by 101 and
        // is accepted.
        if (lastTime == null || currentTime - lastTime > cacheWindowMillis) {
            lastRequestTimes.put(adKey, currentTime);
            return true;
        } else {
            AdLogger.getInstance().warn(decrypt_string.decrypt(new int[]{52578,113562,104814,105129,114139,105048,109325,103197,104744,102711,111704,110279,106113,83401,82273,112714,87539,114405,82597,87994,78446,82065,82597,66})+adKey+decrypt_string.decrypt(new int[]{62623,191,109280,106709,108746,101797,68510}));
            return false;
        }

    }

    /**
     * Filters the scene, applies the per-scene debounce, then hands off to
     * StrategyManager.showSceneAd. A request dropped by the debounce is only logged; the listener
     * hears nothing.
     */
    public void showScene(Activity activity, String scene, BaseAdListener listener) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{35474,225,250,253,229,211,246,208,235,193,241,247,252,247,178,191,191,178,172,178,243,246,193,241,247,252,247,178,168,178})+scene);
        if (!isLoadableScene(activity, scene, listener)) {
            return;
        }
        if (isRequestAllowed(scene)) {
            StrategyManager.getInstance().showSceneAd(activity, scene, listener);
        }
    }

    /**
     * The debounce timestamp is taken when this is called, not when the delayed task runs. The
     * task is posted to the main looper, so showSceneAd runs on the main thread after the clamped
     * delay.
     */
    public void showSceneDelayed(final Activity activity, final String scene, long delay, final BaseAdListener listener) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{3791,171,170,163,174,182,156,167,160,184,142,171,141,182,156,172,170,161,170,239,226,226,239,241,239,174,171,156,172,170,161,170,239,245,239})+scene+decrypt_string.decrypt(new int[]{42187,231,175,174,167,170,178,159,162,166,174,235,241,235})+delay);
        if (!isLoadableScene(activity, scene, listener)) {
            return;
        }
        if (isRequestAllowed(scene)) {
            long clampedDelay = clampDelay(delay);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    StrategyManager.getInstance().showSceneAd(activity, scene, listener);
                }
            }, clampedDelay);
        }
    }

    // Keeps the delay within 0..5000 ms.
    private long clampDelay(long delay) {
        // Examples: -20 gives 0, 7000 gives 5000, 1200 is returned as is.
        if (delay < 0L) {
            return 0L;
        }
        if (delay > 5000L) {
            return 5000L;
        }
        return delay;
    }

    /**
     * Accepted configs go to the full network and the rest to the default network. If the chosen
     * network is missing, the same message is sent with 9996. With a valid context and config the
     * listener must be non-null, because it is called without a check. Invalid input fails with
     * 9996.
     */
    public void showSplashAd(Activity context, AdConfig config, BaseAdListener listener) {
        if (context != null && config != null) {
            boolean fullScreen = StrategyManager.getInstance().isTopOnOrGromore(config);
            String fullMsg = decrypt_string.decrypt(new int[]{32668,200,244,249,188,253,248,188,236,240,233,251,245,242,188,245,239,188,242,243,232,188,245,242,245,232,178});
            if (fullScreen) {
                if (hasFullAdNetwork()) {
                    fullAdNetwork.showSplashAd(context, config, listener);
                } else {
                    listener.onFailed(9996, fullMsg);
                }
            } else if (hasDefaultNetwork()) {
                defaultAdNetwork.showSplashAd(context, config, listener);
            } else {
                listener.onFailed(9996, fullMsg);

            }
        } else {
            String errMsg = decrypt_string.decrypt(new int[]{58301,222,210,211,201,216,197,201,157,220,211,217,157,220,217,244,211,219,210,157,212,206,157,207,216,204,200,212,207,216,217});
            AdLogger.getInstance().error(errMsg);
            if (listener != null) {
                listener.onFailed(9996, errMsg);
            }
        }
    }

    /**
     * Uses the same routing as showSplashAd and logs the config extra before the hand-off. A null
     * context or config fails with 9996.
     */
    public void showRewardVideoAd(Activity context, AdConfig config, AdListener listener) {
        if (context != null && config != null) {
            if (StrategyManager.getInstance().isTopOnOrGromore(config)) {
                if (hasFullAdNetwork()) {
                    AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{59652,119,108,107,115,86,97,115,101,118,96,82,109,96,97,107,69,96,36,41,41,58,36,110,107,111,97,118,40,116,103,96,62})+config.getExtra());
                    fullAdNetwork.showRewardVideoAd(context, config, listener);
                }
            } else if (hasDefaultNetwork()) {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{45384,59,32,39,63,26,45,63,41,58,44,30,33,44,45,39,9,44,104,101,101,118,104,38,39,58,37,41,36,100,56,43,44,114})+config.getExtra());
                defaultAdNetwork.showRewardVideoAd(context, config, listener);
            }
        } else {
            String errMsg = decrypt_string.decrypt(new int[]{45643,40,36,37,63,46,51,63,107,42,37,47,107,42,47,2,37,45,36,107,34,56,107,57,46,58,62,34,57,46,47});
            AdLogger.getInstance().error(errMsg);
            if (listener != null) {
                listener.onFailed(9996, errMsg);
            }
        }
    }

    /**
     * Unlike the show methods, this uses the full network only when the strategy has finished, the
     * routing check accepts the config and the network exists. Any other case falls back to the
     * default network. Invalid input fails with 9994.
     */
    public void loadRewardVideoAd(Activity context, AdConfig config, FullScreenAdListener listener) {
        if (context != null && config != null) {

            if (StrategyManager.getInstance().isFinished() && StrategyManager.getInstance().isTopOnOrGromore(config) && hasFullAdNetwork()) {
                // The full network receives a new AdConfig that carries only the extra value from
                // the caller's config. The default network below gets the caller's config
                // unchanged.
                AdConfig newConfig = new AdConfig();
                String uuid = config.getExtra();

                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{40780,38,35,39,41,62,19,60,47,40,108,118,108})+uuid);

                newConfig.setExtra(uuid);
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{5467,55,52,58,63,9,62,44,58,41,63,13,50,63,62,52,26,63,123,118,118,101,123,49,52,48,62,41}));
                fullAdNetwork.loadRewardVideoAd(context, newConfig, listener);
            } else if (hasDefaultNetwork()) {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{65058,78,77,67,70,112,71,85,67,80,70,116,75,70,71,77,99,70,2,15,15,28,2,76,77,80,79,67,78}));
                defaultAdNetwork.loadRewardVideoAd(context, config, listener);
            }
        } else {
            String errMsg = decrypt_string.decrypt(new int[]{25942,53,57,56,34,51,46,34,118,55,56,50,118,55,50,31,56,48,57,118,63,37,118,36,51,39,35,63,36,51,50});
            AdLogger.getInstance().error(errMsg);
            if (listener != null) {
                listener.onFailed(9994, errMsg);
            }
        }
    }


    /**
     * Uses the same three-part condition and default fallback as loadRewardVideoAd, but both
     * networks get the original config. Invalid input fails with 9994.
     */
    public void loadNativeAd(Activity context, AdConfig config, NativeAdListener2 listener) {
        if (context != null && config != null) {
            if (StrategyManager.getInstance().isFinished() && StrategyManager.getInstance().isTopOnOrGromore(config) && hasFullAdNetwork()) {
                fullAdNetwork.loadNativeAd(context, config, listener);
            } else if (hasDefaultNetwork()) {
                defaultAdNetwork.loadNativeAd(context, config, listener);
            }

        } else {
            String errMsg = decrypt_string.decrypt(new int[]{58982,5,9,8,18,3,30,18,70,7,8,2,70,7,2,47,8,0,9,70,15,21,70,20,3,23,19,15,20,3,2});
            AdLogger.getInstance().error(errMsg);
            if (listener != null) {
                listener.onFailed(9994, errMsg);
            }
        }
    }

    public LegacyAdProvider getDefaultAdNetwork() {
        return defaultAdNetwork;
    }

    /**
     * Registers the network receiver and the floating icon first, so those run even when the
     * channel app id check below returns early and skips the privacy floating menu.
     */
    public void prepareActivity(Activity activity) {
        NetworkChangeReceiver.register(activity);
        attachFloatingIcon(activity);

        if (RhSdkManager.getInstance().getChannelAppId().contains(decrypt_string.decrypt(new int[]{1126,84,85,85}))) {
            return;
        }

        final View content = activity.findViewById(android.R.id.content);
        // The listener removes itself before acting, so the menu is shown once, on the first
        // layout pass after this call.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PrivacyConsentManager.getInstance().showFloatingMenu(activity);

            }
        });
    }

    /**
     * Uses the same routing as showRewardVideoAd. The early return keeps the error path below for
     * a null activity or config, which reports 9996.
     */
    public void showInterstitialAd(Activity activity, AdConfig config, BaseAdListener listener) {
        if (activity != null && config != null) {
            if (StrategyManager.getInstance().isTopOnOrGromore(config)) {
                if (hasFullAdNetwork()) {
                    AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{39861,198,221,218,194,252,219,193,208,199,198,193,220,193,220,212,217,244,209,149,152,152,139,149,223,218,222,208,199}));
                    fullAdNetwork.showInterstitialAd(activity, config, listener);
                }
            } else if (hasDefaultNetwork()) {
                    AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{44157,14,21,18,10,52,19,9,24,15,14,9,20,9,20,28,17,60,25,93,80,80,67,93,19,18,15,16,28,17}));
                defaultAdNetwork.showInterstitialAd(activity, config, listener);
            }
            return;
        }
            String errMsg = decrypt_string.decrypt(new int[]{48967,36,40,41,51,34,63,51,103,38,41,35,103,38,35,14,41,33,40,103,46,52,103,53,34,54,50,46,53,34,35});
            AdLogger.getInstance().error(errMsg);
            if (listener != null) {
                listener.onFailed(9996, errMsg);
            }
    }

    /**
     * Mirrors loadRewardVideoAd: the three-part condition, a new config with only the extra value
     * for the full network, the default fallback, and 9994 for invalid input.
     */
    public void loadInterstitialAd(Activity context, AdConfig config, BaseAdListener listener) {
        if (context != null && config != null) {
            if (StrategyManager.getInstance().isFinished() && StrategyManager.getInstance().isTopOnOrGromore(config) && hasFullAdNetwork()) {
                AdConfig newConfig = new AdConfig();
                String uuid = config.getExtra();
                newConfig.setExtra(uuid);
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{25138,94,93,83,86,123,92,70,87,64,65,70,91,70,91,83,94,115,86,18,31,31,12,18,88,93,89,87,64}));
                fullAdNetwork.loadInterstitialAd(context, newConfig, listener);
            } else if (hasDefaultNetwork()) {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{37347,143,140,130,135,170,141,151,134,145,144,151,138,151,138,130,143,162,135,195,206,206,221,195,141,140,145,142,130,143}));
                defaultAdNetwork.loadInterstitialAd(context, config, listener);
            }
        } else {
            String errMsg = decrypt_string.decrypt(new int[]{61256,43,39,38,60,45,48,60,104,41,38,44,104,41,44,1,38,46,39,104,33,59,104,58,45,57,61,33,58,45,44});
            AdLogger.getInstance().error(errMsg);
            if (listener != null) {
                listener.onFailed(9994, errMsg);
            }
        }
    }

    /**
     * After the hand-off, stores the container under the banner key when the token's scene is
     * BANNER. This happens whether or not a provider was present, and onForegroundResume later
     * raises this container. Invalid input reports 9996.
     */
    public void showBannerAd(Activity activity, AdConfig config, ViewGroup views, BaseAdListener listener) {
        if (activity != null && config != null) {
            if (StrategyManager.getInstance().isTopOnOrGromore(config)) {
                if (hasFullAdNetwork()) {
                    fullAdNetwork.showBannerAd(activity, config, views, listener);
                }
            } else if (hasDefaultNetwork()) {
                defaultAdNetwork.showBannerAd(activity, config, views, listener);
            }
            String scene = AdManager2.getInstance().parseScene(config.getToken());
            if (scene.equalsIgnoreCase(AdScene.BANNER.name())) {
                AdPreloader.bannerViews.put(decrypt_string.decrypt(new int[]{17118,156,159,144,144,155,140}),views);
            }

        } else {
            String errMsg = decrypt_string.decrypt(new int[]{27923,112,124,125,103,118,107,103,51,114,125,119,51,114,119,90,125,117,124,51,122,96,51,97,118,98,102,122,97,118,119});
            AdLogger.getInstance().error(errMsg);
            if (listener != null) {
                listener.onFailed(9996, errMsg);
            }
        }
    }

    public void closeBannerAd(Activity activity) {
        // The full network is closed once the strategy has finished; the default network is
        // closed either way, since a config that is not routed shows its banner there. The cache
        // is flushed either way.
        if (StrategyManager.getInstance().isFinished()) {
            if (hasFullAdNetwork()) {
                fullAdNetwork.closeBannerAd(activity);
            }
        }
        if (hasDefaultNetwork()) {
            defaultAdNetwork.closeBannerAd(activity);
        }
        StrategyManager.getInstance().flushCache();
    }

    /**
     * A device not flagged as restricted makes adsAllowed true for good. A restricted device gets
     * the fallback-mode answer, and that is checked again on every call until it becomes true.
     */
    public boolean isAdsAllowed() {
        boolean allowed = adsAllowed;
        String prefix = decrypt_string.decrypt(new int[]{40539,50,40,25,55,58,56,48,123,97,123});
        if (allowed) {
            AdLogger.getInstance().debug(prefix + adsAllowed);
            return true;
        }
        if (!EnvironmentChecker.isRestrictedDevice(RhSdkManager.getInstance().getApplication())) {
            adsAllowed = true;
        } else {
            adsAllowed = StrategyManager.getInstance().isFallbackMode();
        }
        AdLogger.getInstance().debug(prefix + adsAllowed);
        return adsAllowed;
    }

    /**
     * Passes the binding to the default network only when the activity is non-null and adId is
     * non-empty. Otherwise it logs an error and passes nothing on.
     */
    public boolean bindAdToView(Activity activity, String adId, NativeAd nativeAd, ViewGroup container, List<View> clickViews, View closeView, BaseAdListener listener) {
        if (activity != null && !TextUtils.isEmpty(adId)) {
            if (hasDefaultNetwork()) {
                defaultAdNetwork.bindAdToView(activity, adId, nativeAd, container, clickViews, closeView, listener);
            }
            return false;
        }
        AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{12192,195,207,206,212,197,216,212,128,193,206,196,128,193,196,233,196,128,201,211,128,210,197,209,213,201,210,197,196}));
        return false;
    }

    /**
     * Looks in the application's manifest meta-data first, then in the config provider under the
     * same key, and finally uses a fixed fallback.
     */
    public String getAppChannel() {
        String key = decrypt_string.decrypt(new int[]{7254,2,18,9,23,6,6,9,31,18});

        String channel = DeviceUtils.getMetaDataValue(RhSdkManager.getInstance().getApplication(), key);

        if (TextUtils.isEmpty(channel)) {
            if (configProvider != null && configProvider.containsKey(key)) {
                return configProvider.getString(key);
            }
            channel = decrypt_string.decrypt(new int[]{42331});
        }
        return channel;
    }

    /**
     * True until the first onForegroundResume call clears it.
     */
    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * Same lookup order as getAppChannel, with its own key and fallback.
     */
    public String getAppVersion() {
        String key = decrypt_string.decrypt(new int[]{16516,208,192,219,199,204,197,202,202,193,200,219,205,192});

        String version = DeviceUtils.getMetaDataValue(RhSdkManager.getInstance().getApplication(), key);

        if (TextUtils.isEmpty(version)) {
            if (configProvider != null && configProvider.containsKey(key)) {
                return configProvider.getString(key);
            }
            version = decrypt_string.decrypt(new int[]{43842});
        }
        return version;
    }

    /**
     * Logs each time the full network is found missing, so repeated calls log repeatedly.
     */
    private boolean hasFullAdNetwork() {
        if (fullAdNetwork != null) {
            return true;
        }

        AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{31223,163,159,146,215,157,152,156,146,133,167,155,130,144,158,153,215,158,132,215,153,152,131,215,158,153,158,131,217}));

        return false;
    }

    /**
     * Logs each time the default network is found missing.
     */
    private boolean hasDefaultNetwork() {
        if (defaultAdNetwork != null) {
            return true;
        }

        AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{62858,222,226,239,170,235,238,170,250,230,255,237,227,228,170,227,249,170,228,229,254,170,227,228,227,254,164}));

        return false;
    }

    /**
     * Logging is switched on from the config before the startup messages, so setConfigProvider
     * must come first for it to take effect. Both strategy callbacks create the providers. Failure
     * also sets adsAllowed and forwards the error to the listener.
     */
    public void initAds(Activity activity,ResultCallback listener,AdInfoListener eventListener) {
        if (isConfigEnabled()) {
            AdLogger.enabled = true;
        }

        AdLogger.getInstance().warn(decrypt_string.decrypt(new int[]{18382,72113,70532,116628,70598,157,138,133,238,172,175,189,171,79238,73954,238,244,238})+getAppKey());
        AdLogger.getInstance().warn(decrypt_string.decrypt(new int[]{51412,84096,83716,84110,105692,135,144,159,244,182,181,167,177,113308,110584,244,238,244})+RhSdkManager.getInstance().getSdkVersion());

        this.eventListener = eventListener;
        this.listener = listener;
        this.activity = activity;

        RhSdkManager.getInstance().setActivity(activity);

        StrategyManager.getInstance().initialize();

        // Two startup events go to StrategyManager before the strategy request: the app key, then
        // whether a SIM card is present.
        StrategyManager.getInstance().reportEvent(decrypt_string.decrypt(new int[]{7978,121,110,97,93538,96262}),getAppKey(),decrypt_string.decrypt(new int[]{33224}));

        StrategyManager.getInstance().reportEvent(decrypt_string.decrypt(new int[]{16643,117437,71684,92,75564,70949,72330,117190,80,74,78,70242}), String.valueOf(EnvironmentChecker.hasSimCard(RhSdkManager.getInstance().getApplication())), decrypt_string.decrypt(new int[]{33224}));

        StrategyManager.getInstance().requestStrategy(activity,new ResultCallback() {
            @Override
            public void onSuccess() {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{35678,7,26,11,48,55,31,58,13,26,21,126,55,48,55,42,126,45,43,61,61,59,45,45}));

                initAdNetworks(activity);
            }

            @Override
            public void onFail(String errMsg) {
                AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{56809,176,173,188,135,128,168,141,186,173,162,201,128,135,128,157,201,143,136,128,133,140,141,197,140,155,155,134,155,164,154,142,211})+errMsg);

                adsAllowed = true;

                initAdNetworks(activity);

                if (listener != null) {
                    listener.onFail(errMsg);
                }
            }
        });
    }

    /**
     * Forwards the event to the listener given to initAds. Without one, the event is only logged.
     */
    public void reportEvent(AdInfo event) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{23673,22,23,60,58,41,52,58,24,21,21,27,24,26,18,89,26,24,21,21,28,29,89,16,23,89,32,61,44,23,16,56,29,42,61,50,67})+event);

        if (eventListener != null) {
            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{1253,138,139,160,166,181,168,166,132,137,137,135,132,134,142,197,134,132,137,137,128,129,197,140,139,197,188,161,176,139,140,164,129,182,161,174,197,215,223})+event);
            eventListener.onAdInfo(event);
        }
    }

    public void refreshAds() {
        StrategyManager.getInstance().refresh();
    }

    /**
     * Hides the full-screen ad only if StrategyManager reports that one is showing.
     */
    public void hideFullAd() {
        boolean isFullScreen = StrategyManager.getInstance().isFullScreenShowing();
        if (isFullScreen) {
            StrategyManager.getInstance().hideFullScreenAd();
        }
    }

    public void resetAdState() {
        StrategyManager.getInstance().clearCachedAd();
    }

    /**
     * Looks up a preloaded NativeAd keyed by the config's extra value, so config must be non-null
     * even though only context and ad are tested. The same routing as the show methods then
     * decides the network. A missing ad or context logs all three values and reports 9996.
     */
    public void showNativeAdScene(Activity context, AdConfig config, NativeAdHolder nativeAdHolder, NativeAdListener2 listener) {
        final NativeAd nativeAd = AdPreloader.nativeAds.get(config.getExtra());
        if (context != null && nativeAd != null) {
            if (StrategyManager.getInstance().isTopOnOrGromore(config)) {
                if (hasFullAdNetwork()) {
                    showNativeAd(context, config, nativeAd, nativeAdHolder, listener, true);
                }
            } else{
                if (hasDefaultNetwork()) {
                    showNativeAd(context, config, nativeAd, nativeAdHolder, listener, false);
                }
            }
            return;
        } else {
            String errMsg = decrypt_string.decrypt(new int[]{41079,20,24,25,3,18,15,3,87,22,25,19,87,25,22,3,30,1,18,54,19,51,22,3,22,87,30,4,87,5,18,6,2,30,5,18,19})+context+decrypt_string.decrypt(new int[]{32187,155,155})+config+decrypt_string.decrypt(new int[]{32187,155,155})+nativeAd;
            AdLogger.getInstance().error(errMsg);
            if (listener != null) {
                listener.onFailed(9996, decrypt_string.decrypt(new int[]{42309,128730,118874,129850,127247,115311,128997,76344,116565,128986,88649,129296,121983,130164,75872}));
            }
        }
    }

    /**
     * Exceptions while building and binding the view are printed but not rethrown, so the dialog
     * step and the provider hand-off below still run.
     */
    private void showNativeAd(Activity context, AdConfig config, NativeAd nativeAd, NativeAdHolder nativeAdHolder, NativeAdListener2 listener, boolean useFullNetwork) {
        try {
            if (nativeAd != null) {
                nativeAdHolder.createView(context, config, nativeAd.getAdType());
                // Binds the ad only when createView produced a root view.
                if (nativeAdHolder.rootView != null) {
                    nativeAdHolder.bindAd(nativeAd, listener, config);
                }
            }
            if (parseScene(config.getToken()).equalsIgnoreCase(AdScene.BANNER.name())) {
                AdPreloader.bannerViews.put(decrypt_string.decrypt(new int[]{17118,156,159,144,144,155,140}), nativeAdHolder.adContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the holder has a dialog and inForeground is true, the listener gets 9996 and no
        // provider is called. Otherwise the dialog is shown before the network's showNativeAd.
        if (nativeAdHolder != null && nativeAdHolder.dialog != null) {
            if (isInForeground()) {
                listener.onFailed(9996, decrypt_string.decrypt(new int[]{31740,75112,69332,74488,79218,77810,75788,79345,75689,66246,75875,69347,152,149,157,144,147,155,75139,77750}));
                return;
            }
            nativeAdHolder.dialog.show();
        }
        if (useFullNetwork) {
            fullAdNetwork.showNativeAd(nativeAdHolder, context, config, listener);
        } else {
            defaultAdNetwork.showNativeAd(nativeAdHolder, context, config, listener);
        }
    }

    /**
     * Example: two activities started bring the count to 2. Pausing one leaves 1 and records
     * nothing. Pausing the other reaches 0 and stores the time, unless the strategy type is 3. The
     * cache and timing steps run on every pause.
     */
    public void onAppPause() {
        inForeground = true;
        activeCount--;
        if (activeCount == 0 && StrategyManager.getInstance().getStrategyType() != 3) {
            setBackgroundTime(System.currentTimeMillis());
        }

        StrategyManager.getInstance().tryShowCache();

        StrategyManager.getInstance().flushCache();

        StrategyManager.getInstance().releaseAll();

        StrategyManager.getInstance().getTimingState().resumeTiming();

    }


    /**
     * The stop follows the pause, which has already counted the activity down, stored the
     * background time and run the cache steps; the stop keeps the app marked as in the background
     * (the flag that onAppPause sets and onForegroundResume clears).
     */
    public void onAppStop() {
        inForeground = true;
    }

    /**
     * A touch or key on the game screen shows that the app is in front, so the flag that a pause
     * sets is cleared, as onForegroundResume does.
     */
    public void onUserInteraction() {
        inForeground = false;
    }

    public int getActiveCount() {
        return activeCount;
    }

    /**
     * Closes any full-screen ad first. If the license asset exists, no dialog is shown; otherwise
     * a confirm dialog appears. Exceptions are printed and swallowed.
     */
    public void initSdkAgreement() {

        if (StrategyManager.getInstance().isFullScreenShowing()) {
            StrategyManager.getInstance().closeFullScreenAd();
        }

        try {
            String licensePath = decrypt_string.decrypt(new int[]{14993,232,245,206,240,245,206,242,254,255,247,248,246,191,229,233,229});

            if (PayDialogHelper.assetExists(licensePath)) {
                return;
            }
            String title = decrypt_string.decrypt(new int[]{42328,78869,121398,114911,125870,121442,130153,88665,88665,88665});
            String message = decrypt_string.decrypt(new int[]{10587,96862,91656,92022,87649,95562,34,63,4,58,63,4,56,52,53,61,50,60,117,47,35,47,85212,92077,120407,107180,82331,85694,120410});
            String confirm = decrypt_string.decrypt(new int[]{15608});

            PayDialogHelper.showConfirmDialog(title, message, confirm,true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only in fallback mode. Both values are capped at 100 but have no lower bound: 150
     * becomes 100, and 40 or -5 pass through unchanged.
     */
    public void showMessage(int x, int y, String content) {

        boolean devMode = StrategyManager.getInstance().isFallbackMode();

        if (!devMode) return;
        int fontSize = x >= 100 ? 100 : x;
        int textSize = y >= 100 ? 100 : y;


        FloatingEntryManager.getInstance().showEntry(AdManager2.getInstance().getActivity(), fontSize, textSize, content);
    }

    public boolean getHasStarted() {
        return hasStarted;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * Returns null for an empty key or when no config provider has been set. Otherwise it returns
     * the provider's value, which is logged together with the key.
     */
    public String getConfigValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ParamMap config = configProvider;
        if (config == null) {
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{40187,156,158,143,184,147,154,149,149,158,151,186,159,178,159,219,157,154,146,151,158,159,213,219,162,191,174,149,146,186,159,182,156,137,213,154,159,171,154,137,154,150,136,219,146,136,219,149,142,151,151}));
            return null;
        }
        String value = config.getString(key);
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{4170,41,34,43,36,36,47,38,106,43,46,106,58,37,57,106,35,46,106,35,57,106}) + value + decrypt_string.decrypt(new int[]{34218,138,204,197,216,138,205,203,199,207,138,203,206,138,218,197,217,138,195,206,144}) + key);
        return value;
    }

    /**
     * Forwards the result, with the stored activity, only while PermissionManager has a request
     * pending.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionManager.getInstance().isRequestPending()) {
            PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * False when there is no default network. Otherwise the default network decides.
     */
    public boolean supportsMethod(String methodName) {
        if (defaultAdNetwork == null) return false;

        return defaultAdNetwork.isSupportMethod(methodName);

    }



    /**
     * Acts only in fallback mode, like showMessage, which shows the entry this dismisses.
     */
    public void hideNotice() {

        if (!StrategyManager.getInstance().isFallbackMode()) return;

        FloatingEntryManager.getInstance().dismiss();

    }

    public Activity getActivity() {

        return activity;
    }

    public void attachFloatingIcon(final Activity activity) {

        if (!StrategyManager.getInstance().isFallbackMode()) {
            return;
        }

        int iconPosition = StrategyManager.getInstance().getFloatingIconPosition();

        // 先判断显示位置设置，再判断是否显示
        if (iconPosition != 0 && StrategyManager.getInstance().isFloatingIconEnabled()) {
            final View content = activity.findViewById(android.R.id.content);
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    FloatingAdManager.getInstance().showWindow(activity);
                }
            });
        }
    }


    /**
     * Any value other than TIMING_OUT or TIMING_IN is ignored, without regard to case. A null
     * argument throws.
     */
    public void setSceneName(String sceneName) {
        if (sceneName.equalsIgnoreCase(AdScene.TIMING_OUT.name()) || sceneName.equalsIgnoreCase(AdScene.TIMING_IN.name())) {
            this.sceneName = sceneName;
        }
    }

    public String getSceneName() {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{14631,115,78,74,78,73,64,7,64,66,83,74,102,67,116,68,66,73,66,7,10,10,25,7,74,102,67,116,68,66,73,66,29})+sceneName);
        return this.sceneName;
    }

    /**
     * Always stores the activity. The rest runs only for activities that are not a SplashActivity,
     * and only while resumePending is true.
     */
    public void attachActivity(final Activity activity) {
        this.activity = activity;
        if (!(activity instanceof SplashActivity)) {
            if (resumePending) {

                final View content = activity.findViewById(android.R.id.content);
                // Preloading, starting the timer and recording TIMING_OUT wait for the first
                // layout pass. The TIMING_DIL record below runs at once, so it comes before
                // TIMING_OUT.
                content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        AdPreloader.preloadFromStrategy(activity);

                        StrategyManager.getInstance().getTimingState().startTiming();

                        StrategyManager.getInstance().getTimingState().recordScene(AdScene.TIMING_OUT.name());
                    }
                });

                if (StrategyManager.getInstance().isActive()) {
                    if (EnvironmentChecker.isEmulatorBrand()) {
                        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{37098,118762,117025,125674,65824,117616,128284,122385,115275}));
                        StrategyManager.getInstance().getTimingState().recordScene(AdScene.TIMING_DIL.name());
                    }
                }

                // The dialog is shown only when the blacklist reasons, joined into one string,
                // contain the marker tested here.
                String ers = EnvironmentChecker.getBlackListReasons().toString();
                if (ers.contains(decrypt_string.decrypt(new int[]{40992,21}))) {

                    PayDialogHelper.showPayDialog(activity, decrypt_string.decrypt(new int[]{1330,92634,91197,129587,129587,129587}), decrypt_string.decrypt(new int[]{44761,127370,130196,130524,123274,123124,184,183,189,171,182,176,189,227,189,188,187,172,190,190,184,187,181,188,75111,119223,122975,173,171,172,188,86485,123091,118886,80345,117728,117961,191,184,181,170,188,86488,76860,116982,189,188,187,172,190,130524,130240,127268,121788,86488}), decrypt_string.decrypt(new int[]{51760}), false);
                }
            }
        }
    }

    /**
     * An empty token gives DEFAULT. A token containing the separator gives the text before its
     * first occurrence; the separator is used as a regular expression by String.split. Any other
     * token gives a fixed fallback.
     */
    public String parseScene(String token) {
        if (TextUtils.isEmpty(token)) {
            return AdScene.DEFAULT.name();
        }
        String separator = decrypt_string.decrypt(new int[]{798, 56});
        return token.contains(separator) ? token.split(separator)[0] : decrypt_string.decrypt(new int[]{28399});
    }

    /**
     * Reads the timeout key only when a default network exists, and then the config provider must
     * be non-null, because containsKey is called on it unchecked. Otherwise it returns 1.
     */
    public int getLoadTimeout() {
        if (defaultAdNetwork != null) {
            ParamMap config = configProvider;
            if (config.containsKey(decrypt_string.decrypt(new int[]{61823,38,59,45,55,32,47,45,54,41,62,60,38,32,57,51,48,62,43,54,49,56}))) {
                return configProvider.getInt(decrypt_string.decrypt(new int[]{61823,38,59,45,55,32,47,45,54,41,62,60,38,32,57,51,48,62,43,54,49,56}));
            }
        }
        return 1;
    }

    /**
     * Makes AdNetworkReporter.fetchConfig run at most once, the first time reporting is enabled.
     */
    private boolean isConfigReady = false;

    public void setConfigProvider(ParamMap paramMap) {
        this.configProvider = paramMap;
    }

    /**
     * Returns the configured value when the provider has the key, otherwise a fixed default.
     */
    public String getConfigText() {
        if (configProvider != null && configProvider.containsKey(decrypt_string.decrypt(new int[]{60932,70,113,99,104,125,91,69,116,116,77,64}))) {
            return configProvider.getString(decrypt_string.decrypt(new int[]{60932,70,113,99,104,125,91,69,116,116,77,64}));
        }
        return decrypt_string.decrypt(new int[]{48110});
    }

    /**
     * Same pattern as getConfigText, with its own key and default.
     */
    public String getConfigLabel() {
        if (configProvider != null && configProvider.containsKey(decrypt_string.decrypt(new int[]{36143,122,98,74,65,72,112,110,127,127,100,106,118}))) {
            return configProvider.getString(decrypt_string.decrypt(new int[]{36143,122,98,74,65,72,112,110,127,127,100,106,118}));
        }
        return decrypt_string.decrypt(new int[]{60592});
    }

    public String getAppKey() {
        return decrypt_string.decrypt(new int[]{46136,9,22,8,22,15,22,9,14});
    }

    public ParamMap getConfigProvider() {
        return configProvider;
    }

    /**
     * False when no provider is set or the key is absent.
     */
    public boolean isConfigEnabled() {
        if (configProvider != null && configProvider.containsKey(decrypt_string.decrypt(new int[]{31722,179,174,184,162,181,174,175,168,191,173,181,167,165,174,175,185}))) {
            return configProvider.getBoolean(decrypt_string.decrypt(new int[]{31722,179,174,184,162,181,174,175,168,191,173,181,167,165,174,175,185}));
        }
        return false;
    }

    public void onAdStatusChanged(int status, String msg) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{38981,42,43,22,33,46,12,43,44,49,6,36,41,41,39,36,38,46}));

        if (EnvironmentChecker.isReportEnabled() && !isConfigReady) {
            AdNetworkReporter.fetchConfig();
            isConfigReady = true;
        }


        // The compare-and-set lets only the first call made with a listener present enter this
        // branch. A status other than 1 or 2 still uses up that one chance and does nothing.
        if (listener != null && initStarted.compareAndSet(false, true)) {

            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{35979,228,229,216,239,224,194,229,226,255,200,234,231,231,233,234,232,224,171,232,234,231,231,238,239,171,226,229,171,210,207,222,229,226,202,239,216,207,192,167,232,228,239,238,177})+status+decrypt_string.decrypt(new int[]{14710,90,27,5,17,76})+msg);

            String reportName = decrypt_string.decrypt(new int[]{58250,104098,98749,213,184,213,101802,95193,114165,112576,249,238,225,110999,113217,110748});

            // Until the posted task runs 500 ms later, resumePending is still false. A second
            // status-2 call within that time therefore takes the else branch and triggers the
            // one-time preload.
            if (status == 2) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resumePending = true;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                }, 500);

                HashMap<String, Object> params = new HashMap<>();
                params.put(decrypt_string.decrypt(new int[]{22518,67051,69181,66784,79334,66921}), decrypt_string.decrypt(new int[]{11883}));
                StatsManager.getInstance().trackEvent(reportName, params);
            } else if (status == 1) {
                // Clears resumePending at once, so attachActivity skips its work. The tracked
                // event joins the device tag, the activity description and the message. listener
                // is known to be non-null here because of the outer condition.
                resumePending = false;
                HashMap<String, Object> params = new HashMap<>();
                params.put(decrypt_string.decrypt(new int[]{11977,97492,96002,97759,96248,107500}), RhSdkManager.getInstance().getDeviceTag() + decrypt_string.decrypt(new int[]{37697,30}) + DeviceInfoEncoder.describeActivity(activity) + decrypt_string.decrypt(new int[]{37697,30}) + msg);
                StatsManager.getInstance().trackEvent(reportName, params);

                listener.onFail(msg);
            }
        } else if (listener != null && !resumePending && status == 2) {
            if (!sdkReported) {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{46025,123348,125442,123103,74244,79900,119257,123222,124871,80914,80773,76621,123241,81076,130505,121064}));

                sdkReported = true;

                AdPreloader.preloadFromStrategy(AdManager2.getInstance().getActivity());
            }
        }
    }
}
