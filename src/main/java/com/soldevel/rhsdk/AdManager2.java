/*
 * Routes ad requests (template or native, reward video, splash, interstitial, banner, feed,
 * express and full-screen) to per-format managers once the Xiaomi mediation SDK reports that it
 * has started. initialize stores the app id, token and debug flag from a ParamMap, then initSdk
 * starts MiMoNewSdk and drives the shared UniadConstants.currentState: 0 while starting, 1 on
 * failure and 2 on success. Each public load method logs and reports an event, then checks
 * isSdkReady. If the SDK is not ready, it fails the listener with 9994 or 9996 and calls
 * retryInit, which re-runs initSdk up to three times before showing a dialog. Lifecycle callbacks
 * registered by initSdk record the latest created or resumed activity for getCurrentActivity.
 */
package com.soldevel.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdListener;
import com.soldevel.ad.AdScene;
import com.soldevel.ad.BaseAdListener;
import com.soldevel.ad.FullScreenAdListener;
import com.soldevel.ad.NativeAdListener2;
import com.soldevel.rhsdk.ad.BannerAdManager;
import com.soldevel.rhsdk.ad.FloatingTemplateAd;
import com.soldevel.rhsdk.ad.FullScreenInterstitialManager;
import com.soldevel.rhsdk.ad.RewardVideoAdapter;
import com.soldevel.rhsdk.ad.SplashAdManager;
import com.soldevel.rhsdk.ad.TemplateAdController;
import com.soldevel.rhsdk.ad.TemplateAdManager;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.valtevio.netsdk.DeviceUtils;
import com.valtevio.netsdk.ParamMap;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.PayDialogHelper;

import ad.strategy.cache.AdLogger;
import ad.strategy.cache.EnvironmentChecker;
import ad.strategy.cache.NativeAdHolder;
import ad.strategy.cache.UniadConstants;
import app.ad.error.AdErrorReporter;
import app.ads.display.StrategyManager;

public class AdManager2 {
    /**
     * Written only by the lifecycle callbacks that initSdk registers. It stays null until an
     * activity is created or resumed after that registration, and getCurrentActivity returns it as
     * is.
     */
    private Activity activity;
    /**
     * Passed to the MIMOAdSdkConfig builder in initSdk. It is false unless loadConfig has read it
     * from the ParamMap.
     */
    private boolean debugMode = false;
    /**
     * Together with appToken, this is filled by loadConfig and passed to MiMoNewSdk.init. Because
     * retries reuse the stored values, loadConfig must run before the first initSdk, which
     * initialize ensures.
     */
    private String appId;
    private String appToken;
    /**
     * Handles reward video and feed ads. It is the only loader that release destroys.
     */
    private RewardVideoAdapter nativeLoader = new RewardVideoAdapter();
    /**
     * Handles express and full-screen ads. release leaves it untouched.
     */
    private FullScreenInterstitialManager adLoader = new FullScreenInterstitialManager();
    /**
     * Static, so it is shared by every caller and counts retries across all ad formats rather than
     * per request.
     */
    private static int retryCount = 0;
    /**
     * With a limit of 3, retryInit calls initSdk when the count is 0, 1 and 2, raising it to 1, 2
     * and 3. The fourth call finds 3, shows the dialog and resets the count to 0.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private static AdManager2 instance;

    /**
     * Creates the single instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    /**
     * Runs whenever a load request finds the SDK not ready. initSdk only starts initialization and
     * returns at once, so this retry does not wait for the outcome, and the caller's request has
     * already been failed.
     */
    private void retryInit(Activity activity) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{21249, 115, 100, 117, 115, 120, 72, 111, 104, 117, 104, 96, 109, 104, 123, 100, 33, 44, 44, 63, 33, 104, 111, 104, 117, 66, 110, 116, 111, 117, 33, 59, 33}) + retryCount);

        // The count is raised before initSdk runs, so a retry that fails synchronously still
        // counts toward the limit.
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            // 重新初始化SDK
            initSdk(activity);
        } else {
            // 超过最大重试次数，显示dialog提示
            PayDialogHelper.showConfirmDialog(decrypt_string.decrypt(new int[]{35105, 120355, 120601, 72760, 66254}), decrypt_string.decrypt(new int[]{16766, 73473, 70964, 70499, 71861, 70248, 69764, 119911, 69624, 114290, 117385, 80144, 117466, 81455, 81826, 78792, 74111, 75601, 71000, 76317, 73542, 94588}), decrypt_string.decrypt(new int[]{38979, 126886, 67600, 120517}), false);
            // Resetting lets a later not-ready request begin a fresh cycle of three retries after
            // the dialog has been shown.
            retryCount = 0; // 重置重试次数
        }
    }

    /**
     * Reads three entries from the ParamMap: the debug flag and the id and token that initSdk
     * hands to the SDK. It does not start the SDK itself.
     */
    private void loadConfig(ParamMap paramMap) {
        debugMode = paramMap.getBoolean(decrypt_string.decrypt(new int[]{32200, 145, 140, 154, 128, 151, 140, 141, 138, 157, 143, 151, 133, 135, 140, 141, 155}));
        this.appId = paramMap.getString(decrypt_string.decrypt(new int[]{56508, 228, 213, 221, 211, 241, 213, 227, 253, 248, 227, 253, 236, 236, 245, 248}));
        this.appToken = paramMap.getString(decrypt_string.decrypt(new int[]{49968, 104, 89, 81, 95, 125, 89, 111, 113, 116, 111, 113, 96, 96, 126, 113, 125, 117}));
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{33084, 93, 76, 76, 117, 88, 97831}) + this.appId + decrypt_string.decrypt(new int[]{23232, 236, 161, 176, 176, 142, 161, 173, 165, 250}) + this.appToken);
    }

    /**
     * Returns true only when the SDK is ready and, for events other than 9996, the network is
     * available. On the first failure it notifies the listener through notifyFailed and returns
     * false. A not-ready SDK also triggers retryInit, while a missing network does not.
     */
    private boolean checkPrerequisites(Activity activity, int event, Object listener) {
        if (!isSdkReady()) {
            String errorMsg = decrypt_string.decrypt(new int[]{39185, 128817, 67906, 116590, 118107, 66, 85, 90, 115979, 130619, 117516, 114906, 117255});
            AdLogger.getInstance().error(errorMsg);
            notifyFailed(listener, event, errorMsg);
            retryInit(activity);
            return false;
        }

        // Event 9996 skips the network test. For example, event 9994 with no connection fails
        // here, while 9996 with no connection passes.
        if (event != 9996 && !DeviceUtils.isNetworkAvailable(activity)) {
            String errorMsg = decrypt_string.decrypt(new int[]{13794, 92849, 92079, 84659, 84798, 97263, 91661, 82122});
            AdLogger.getInstance().error(errorMsg);
            notifyFailed(listener, event, errorMsg);
            return false;
        }

        return true;
    }

    /**
     * Only state 2, set by the SDK's success callback, counts as ready. State 0 (initializing) and
     * state 1 (init failed) both return false.
     */
    public static boolean isSdkReady() {
        return UniadConstants.currentState >= 2;
    }

    /**
     * Dispatches to onFailed by listener type, testing BaseAdListener first. A listener that
     * implements several of these types therefore gets exactly one call, and a listener of any
     * other type, or null, gets none.
     */
    private void notifyFailed(Object listener, int event, String errorMsg) {
        if (listener instanceof BaseAdListener) {
            ((BaseAdListener) listener).onFailed(event, errorMsg);
        } else if (listener instanceof AdListener) {
            ((AdListener) listener).onFailed(event, errorMsg);
        } else if (listener instanceof NativeAdListener2) {
            ((NativeAdListener2) listener).onFailed(event, errorMsg);
        }
    }

    /**
     * Reports the request, then checks readiness. When the SDK is ready, the config picks the
     * handler: orientation 8 goes to the floating template, a banner scene goes to
     * TemplateAdController, and anything else goes to TemplateAdManager.
     */
    public void loadAd(NativeAdHolder holder, Activity activity, AdConfig config, NativeAdListener2 listener) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{3598, 125, 102, 97, 121, 64, 111, 122, 103, 120, 107, 79, 106, 46, 35, 35, 48, 46, 79, 74, 81, 93, 90, 79, 90, 91, 93, 46, 52, 46}) + UniadConstants.currentState);
        String extra = config.getExtra();
        String str678 = decrypt_string.decrypt(new int[]{16717});
        AdErrorReporter.reportErrorCodes678(config, decrypt_string.decrypt(new int[]{13281, 213, 190, 94132, 84699, 113159, 90160, 190}) + extra, str678);

        // The scene is parsed from the config token and reported before the readiness check, so it
        // is recorded even when the request then fails.
        StrategyManager.getInstance().reportFailure(app.ads.display.AdManager2.getInstance().parseScene(config.getToken()), decrypt_string.decrypt(new int[]{124, 35, 100762, 86957}), str678);
        if (!isSdkReady()) {
            String errorMsg = decrypt_string.decrypt(new int[]{5752, 96344, 99883, 83975, 82482, 43, 60, 51, 84578, 94546, 83045, 85939, 83310});
            String errorMsg45 = decrypt_string.decrypt(new int[]{44418, 180, 221, 127447, 119992, 128179, 73895, 221}) + config.getExtra();
            AdErrorReporter.reportErrorCodes678(config, errorMsg45, errorMsg);

            StrategyManager.getInstance().reportFailure(app.ads.display.AdManager2.getInstance().parseScene(config.getToken()), decrypt_string.decrypt(new int[]{37643, 84, 118622, 125489, 117306, 73262}), decrypt_string.decrypt(new int[]{23600, 8}));
            AdLogger.getInstance().error(errorMsg);
            // This path uses code 9996, matching the code that checkPrerequisites exempts from its
            // network test.
            listener.onFailed(9996, errorMsg);

            retryInit(activity);
            return;
        }

        // The orientation test comes before the scene test, so an orientation-8 config uses the
        // floating template even if its token parses to a banner scene.
        if (config.getOrientation() == 8) {
            FloatingTemplateAd.getInstance().showTemplateAd(holder, activity, config, listener);
            return;
        }
        String token = config.getToken();
        String scene = app.ads.display.AdManager2.getInstance().parseScene(token);
        // The comparison ignores case, so a scene parsed as "banner" or "Banner" still matches
        // AdScene.BANNER.
        if (scene.equalsIgnoreCase(AdScene.BANNER.name())) {
            TemplateAdController.getInstance().showTemplateAd(holder, activity, config, listener);

        } else {
            TemplateAdManager.getInstance().loadAd(holder, activity, config, listener);
        }


    }

    /**
     * Reports the request, fails fast with 9994 and starts a retry when the SDK is not ready, and
     * otherwise hands the request to nativeLoader.
     */
    public void loadRewardVideo(Activity activity, AdConfig config, BaseAdListener listener) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{12809, 101, 102, 104, 109, 64, 103, 125, 108, 123, 122, 125, 96, 125, 96, 104, 101, 72, 109, 41, 36, 36, 55, 41, 72, 77, 86, 90, 93, 72, 93, 92, 90, 41, 51, 41}) + UniadConstants.currentState);
        AdErrorReporter.reportErrorCodes45(config, decrypt_string.decrypt(new int[]{19322, 75, 37, 114829, 75576, 71851, 116237, 37}) + config.getExtra(), decrypt_string.decrypt(new int[]{64403}));
        if (!isSdkReady()) {
            String errorMsg = decrypt_string.decrypt(new int[]{21406, 81342, 115661, 69089, 67540, 205, 218, 213, 69508, 79028, 65923, 68181, 65672});
            AdLogger.getInstance().error(errorMsg);
            AdErrorReporter.reportErrorCodes45(config, decrypt_string.decrypt(new int[]{38659, 48, 92, 72948, 129857, 118322, 72230, 92}) + config.getExtra(), errorMsg);
            listener.onFailed(9994, errorMsg);
            retryInit(activity);
            return;
        }
        nativeLoader.loadRewardVideo(activity, config, listener);
    }

    /**
     * Records a stat event and a scene report before the readiness check. When the SDK is ready,
     * it loads the splash ad on the UI thread.
     */
    public void loadSplashAd(Activity activity, AdConfig config, BaseAdListener listener) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{44538, 137, 146, 149, 141, 169, 138, 150, 155, 137, 146, 187, 158, 218, 155, 158, 179, 158, 116803, 127733, 218, 215, 215, 196, 218, 187, 190, 165, 169, 174, 187, 174, 175, 169, 218, 192, 218}) + UniadConstants.currentState);

        StrategyManager.getInstance().sendStatEvent(config, decrypt_string.decrypt(new int[]{47634, 38, 77, 124487, 115496, 78836, 125379, 77}) + config.getExtra(), decrypt_string.decrypt(new int[]{6058}), decrypt_string.decrypt(new int[]{13751, 82079, 87936, 232, 132, 232, 93128, 90621, 232, 92855, 92664}));

        StrategyManager.getInstance().reportFailure(app.ads.display.AdManager2.getInstance().parseScene(config.getToken()), decrypt_string.decrypt(new int[]{46833, 174, 81687, 124192}), decrypt_string.decrypt(new int[]{6058}));

        if (!isSdkReady()) {
            String errorMsg = decrypt_string.decrypt(new int[]{44666, 114778, 81449, 126981, 129584, 41, 62, 49, 127584, 117072, 130151, 128945, 130412});
            AdLogger.getInstance().error(errorMsg);
            StrategyManager.getInstance().sendStatEvent(config, decrypt_string.decrypt(new int[]{47592, 222, 183, 124349, 114898, 123097, 79053, 183}) + config.getExtra(), errorMsg, decrypt_string.decrypt(new int[]{13751, 82079, 87936, 232, 132, 232, 93128, 90621, 232, 92855, 92664}));

            StrategyManager.getInstance().reportFailure(app.ads.display.AdManager2.getInstance().parseScene(config.getToken()), decrypt_string.decrypt(new int[]{4331, 180, 85182, 92625, 84442, 105934}), decrypt_string.decrypt(new int[]{2781, 229}));
            listener.onFailed(9996, errorMsg);

            retryInit(activity);
            return;
        }
        // Both the full-screen layout and the splash load are created inside the Runnable. This
        // keeps the view work on the UI thread even when this method is called from a background
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashAdManager.getInstance().loadSplashAd(activity, EnvironmentChecker.addFullScreenLayout(activity), config, listener);

            }
        });
    }

    /**
     * Follows the same flow as loadAd without the scene test: orientation 8 goes to
     * FloatingTemplateAd and every other orientation goes to TemplateAdManager. A not-ready SDK
     * fails the listener with 9994.
     */
    public void loadInterstitialAd(Activity activity, AdConfig config, NativeAdListener2 listener) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{17681, 125, 126, 112, 117, 95, 112, 101, 120, 103, 116, 80, 117, 49, 60, 60, 47, 49, 80, 85, 78, 66, 69, 80, 69, 68, 66, 49, 43, 49}) + UniadConstants.currentState);
        AdErrorReporter.reportErrorCodes678(config, decrypt_string.decrypt(new int[]{33300, 37, 75, 68067, 126550, 119237, 69475, 75}) + config.getExtra(), decrypt_string.decrypt(new int[]{36477}));
        if (!isSdkReady()) {
            String errorMsg = decrypt_string.decrypt(new int[]{12963, 89219, 107248, 93404, 91881, 240, 231, 232, 93881, 87433, 90302, 93032, 90549});
            AdLogger.getInstance().error(errorMsg);
            AdErrorReporter.reportErrorCodes678(config, decrypt_string.decrypt(new int[]{36381, 46, 66, 67050, 123487, 120620, 66360, 66}) + config.getExtra(), errorMsg);
            listener.onFailed(9994, errorMsg);
            retryInit(activity);
            return;
        }
        if (config.getOrientation() == 8) {
            FloatingTemplateAd.getInstance().loadTemplateAd(activity, config, listener);
            return;
        }
        TemplateAdManager.getInstance().loadAd(activity, config, listener);
    }

    /**
     * Destroys only the reward/feed loader. The field is initialized at construction, so the null
     * check guards only against a later reassignment.
     */
    public void release() {
        if (nativeLoader != null) {
            nativeLoader.destroyAd();
        }
    }

    /**
     * The order matters: loadConfig must fill appId, appToken and debugMode before initSdk passes
     * them to the SDK.
     */
    public void initialize(Activity activity, ParamMap paramMap) {
        loadConfig(paramMap);
        initSdk(activity);

    }

    public Activity getCurrentActivity() {
        return activity;
    }

    /**
     * Reports the request, then either fails the listener with 9996 and retries, or passes the
     * caller's container to BannerAdManager, which loads the banner into it.
     */
    public void loadBannerAd(Activity activity, AdConfig config, ViewGroup container, BaseAdListener listener) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{41597, 14, 21, 18, 10, 63, 28, 19, 19, 24, 15, 60, 25, 93, 80, 80, 67, 93, 60, 57, 34, 46, 41, 60, 41, 40, 46, 93, 71, 93}) + UniadConstants.currentState);
        StrategyManager.getInstance().sendStatEvent(config, decrypt_string.decrypt(new int[]{36174, 122, 17, 119067, 128116, 66728, 122527, 17}) + config.getExtra(), decrypt_string.decrypt(new int[]{42968}), decrypt_string.decrypt(new int[]{56235, 99796, 102369, 244, 201, 202, 197, 197, 206, 217}));

        StrategyManager.getInstance().reportFailure(app.ads.display.AdManager2.getInstance().parseScene(config.getToken()), decrypt_string.decrypt(new int[]{14735, 208, 110697, 92766}), decrypt_string.decrypt(new int[]{42968}));
        if (!isSdkReady()) {
            String errorMsg = decrypt_string.decrypt(new int[]{47288, 120472, 76011, 124615, 126194, 235, 252, 243, 124066, 122770, 125605, 123251, 125870});
            AdLogger.getInstance().error(errorMsg);
            StrategyManager.getInstance().sendStatEvent(config, decrypt_string.decrypt(new int[]{23586, 20, 125, 65655, 75032, 66835, 119047, 125}) + config.getExtra(), errorMsg, decrypt_string.decrypt(new int[]{56235, 99796, 102369, 244, 201, 202, 197, 197, 206, 217}));

            StrategyManager.getInstance().reportFailure(app.ads.display.AdManager2.getInstance().parseScene(config.getToken()), decrypt_string.decrypt(new int[]{64803, 124, 106870, 99353, 107538, 94214}), decrypt_string.decrypt(new int[]{793, 33}));
            listener.onFailed(9996, errorMsg);
            retryInit(activity);
            return;
        }
        BannerAdManager.getInstance().load(activity, container, config, listener);
    }

    /**
     * Called by initialize and by every retry. The state drops to 0 at the start, then one of the
     * SDK callbacks later moves it to 1 or 2 and forwards the same status to the display-side
     * AdManager2.
     */
    public void initSdk(Activity activity) {
        AdLogger.getInstance().warn(decrypt_string.decrypt(new int[]{3656, 86599, 94779, 90216, 106011, 86071, 88578, 27, 12, 3, 97280, 92516, 104, 114, 104, 122, 102, 122, 102, 122, 102, 126, 102, 127}));

        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{56215, 254, 249, 254, 227, 196, 211, 220, 183, 186, 186, 169, 183, 244, 248, 249, 227, 242, 239, 227, 173}) + activity);
        // Resetting to 0 makes isSdkReady return false for the whole initialization window, even
        // if an earlier attempt had succeeded.
        UniadConstants.currentState = 0;
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{57927, 46, 41, 46, 51, 103, 106, 106, 121, 103, 38, 55, 55, 14, 35, 125}) + this.appId);
        // The application context is passed instead of the activity, so the SDK does not hold on
        // to the activity it was started from.
        MiMoNewSdk.init(activity.getApplicationContext(), this.appId, this.appToken, new MIMOAdSdkConfig.Builder().setDebug(this.debugMode).build(), new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                String tips = decrypt_string.decrypt(new int[]{47769, 119993, 76490, 124134, 126675, 202, 221, 210, 125060, 123730, 125327, 123816, 79804, 181, 252, 235, 235, 246, 235, 218, 246, 253, 252, 163});
                AdLogger.getInstance().error(tips + code);
                // State 1 still fails isSdkReady, so the next load request triggers another retry.
                UniadConstants.currentState = 1;
                app.ads.display.AdManager2.getInstance().onAdStatusChanged(1, tips + code);

            }

            @Override
            public void onSuccess() {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{38615, 129271, 67204, 116904, 115357, 132, 147, 156, 115914, 118556, 116161, 128199, 115784}));
                // This is the only place that sets the state isSdkReady accepts. Load requests
                // made before this callback fires are failed.
                UniadConstants.currentState = 2;
                app.ads.display.AdManager2.getInstance().onAdStatusChanged(2, decrypt_string.decrypt(new int[]{32671, 70079, 126924, 204, 219, 212, 77186, 75348, 76937, 73103, 77056}));

            }
        });

        // Registered on the application held by RhSdkManager, so the callbacks see activities
        // across the whole app, not just the one passed in.
        RhSdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // The lambda's activity parameter shadows the outer one. AdManager2.this.activity
                // names the field, so the newly created activity becomes current.
                AdManager2.this.activity = activity;
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Updating on resume as well means that returning to an earlier activity makes it
                // current again.
                AdManager2.this.activity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }
        });


    }


    /**
     * Mirrors loadRewardVideo, but reports and fails with 9996 and sends ready requests to
     * nativeLoader.loadFeedAd.
     */
    public void loadFeedAd(Activity activity, AdConfig config, BaseAdListener listener) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{10767, 124, 103, 96, 120, 70, 97, 123, 106, 125, 124, 123, 102, 123, 102, 110, 99, 78, 107, 47, 34, 34, 49, 47, 78, 75, 80, 92, 91, 78, 91, 90, 92, 47, 53, 47}) + UniadConstants.currentState);
        String extra = config.getExtra();
        String str678 = decrypt_string.decrypt(new int[]{40918});
        AdErrorReporter.reportErrorCodes45(config, decrypt_string.decrypt(new int[]{56503, 131, 232, 98530, 107917, 87377, 102246, 232}) + extra, str678);

        StrategyManager.getInstance().reportFailure(app.ads.display.AdManager2.getInstance().parseScene(config.getToken()), decrypt_string.decrypt(new int[]{41347, 220, 75877, 127570}), str678);
        if (!isSdkReady()) {
            String errorMsg = decrypt_string.decrypt(new int[]{56110, 111886, 84861, 99665, 102244, 125, 106, 101, 100148, 113668, 100659, 99045, 100408});
            AdLogger.getInstance().error(errorMsg);
            AdErrorReporter.reportErrorCodes45(config, decrypt_string.decrypt(new int[]{61258, 124, 21, 111391, 104048, 112251, 90735, 21}) + config.getExtra(), errorMsg);

            StrategyManager.getInstance().reportFailure(app.ads.display.AdManager2.getInstance().parseScene(config.getToken()), decrypt_string.decrypt(new int[]{21312, 31, 69397, 76410, 68209, 122469}), decrypt_string.decrypt(new int[]{58479, 87}));
            listener.onFailed(9996, errorMsg);
            retryInit(activity);
            return;
        }
        nativeLoader.loadFeedAd(activity, config, listener);
    }

    /**
     * Sends a stat event but no scene report. A not-ready SDK fails the listener with 9994;
     * otherwise adLoader loads the express ad.
     */
    public void loadExpressAd(final Activity activity, final AdConfig config, final FullScreenAdListener listener) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{12919, 27, 24, 22, 19, 37, 18, 0, 22, 5, 19, 33, 30, 19, 18, 24, 54, 19, 87, 90, 90, 73, 87, 54, 51, 40, 36, 35, 54, 35, 34, 36, 87, 77, 87}) + UniadConstants.currentState);
        StrategyManager.getInstance().sendStatEvent(config, decrypt_string.decrypt(new int[]{48685, 28, 114, 79322, 119407, 126460, 78682, 114}) + config.getExtra(), decrypt_string.decrypt(new int[]{64208}), decrypt_string.decrypt(new int[]{5310, 84673, 82164, 225, 97150, 83471}));
        if (!isSdkReady()) {
            String errorMsg = decrypt_string.decrypt(new int[]{29520, 73072, 123651, 77103, 75546, 3, 20, 27, 77642, 70778, 74061, 76443, 73798});
            StrategyManager.getInstance().sendStatEvent(config, decrypt_string.decrypt(new int[]{40293, 86, 58, 71314, 127271, 115796, 69696, 58}) + config.getExtra(), errorMsg, decrypt_string.decrypt(new int[]{5310, 84673, 82164, 225, 97150, 83471}));

            AdLogger.getInstance().error(errorMsg);
            listener.onFailed(9994, errorMsg);
            retryInit(activity);
            return;
        }
        adLoader.loadExpressAd(activity, config, listener);
    }

    /**
     * Records a stat event and a scene report before the readiness check. A not-ready SDK fails
     * the listener with 9996 and starts a retry; otherwise adLoader loads the full-screen ad.
     */
    public void loadFullScreenAd(final Activity activity, final AdConfig config, final AdListener listener) {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{6665, 122, 97, 102, 126, 91, 108, 126, 104, 123, 109, 95, 96, 109, 108, 102, 72, 109, 41, 36, 36, 55, 41, 72, 77, 86, 90, 93, 72, 93, 92, 90, 41, 51, 41}) + UniadConstants.currentState);
        StrategyManager.getInstance().sendStatEvent(config, decrypt_string.decrypt(new int[]{49330, 134, 237, 105703, 113032, 84308, 103267, 237}) + config.getExtra(), decrypt_string.decrypt(new int[]{31160}), decrypt_string.decrypt(new int[]{6285, 83698, 85191, 210, 96077, 84540}));

        StrategyManager.getInstance().reportFailure(app.ads.display.AdManager2.getInstance().parseScene(config.getToken()), decrypt_string.decrypt(new int[]{18078, 193, 118648, 70991}), decrypt_string.decrypt(new int[]{31160}));

        if (!isSdkReady()) {
            String errorMsg = decrypt_string.decrypt(new int[]{2949, 91557, 105430, 87546, 90063, 214, 193, 206, 87967, 93359, 88472, 86606, 88211});
            AdLogger.getInstance().error(errorMsg);
            StrategyManager.getInstance().sendStatEvent(config, decrypt_string.decrypt(new int[]{63660, 154, 243, 107769, 98710, 106909, 95625, 243}) + config.getExtra(), errorMsg, decrypt_string.decrypt(new int[]{6285, 83698, 85191, 210, 96077, 84540}));

            StrategyManager.getInstance().reportFailure(app.ads.display.AdManager2.getInstance().parseScene(config.getToken()), decrypt_string.decrypt(new int[]{63833, 6, 107788, 98403, 106600, 95356}), decrypt_string.decrypt(new int[]{42918, 158}));
            listener.onFailed(9996, errorMsg);

            retryInit(activity);
            return;
        }
        adLoader.loadFullScreenAd(activity, config, listener);
    }






}
