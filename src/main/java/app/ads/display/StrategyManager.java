package app.ads.display;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdStrategyData;
import com.soldevel.ad.ResultCallback;
import com.soldevel.ad.RevPlatForm;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;
import com.valtevio.ydtxcore.callback.StringCallback;
import com.valtevio.ydtxcore.net.okhttp.HttpHelper;

import ad.strategy.cache.AdLogger;
import ad.strategy.cache.AdStrategyManager;
import ad.strategy.cache.EnvironmentChecker;
import ad.strategy.cache.JsonMapper;

/**
 * The ad strategy: which scene shows which ad from which platform. It is requested from the SDK's
 * server and, once loaded, grouped by AdStrategyManager. The values the server's answer carries
 * besides the AdStrategyData (the group mode, the strategy id and type, the widget positions, the
 * log service's keys) are in no file of the app, so they keep plain defaults: group one, no id,
 * no widgets, no fallback mode.
 */
public class StrategyManager {
    private static volatile StrategyManager instance;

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
     * Whether the config's platform (kept in its position) is one of the full ad networks.
     */
    public boolean isTopOnOrGromore(AdConfig config) {
        return config.getPosition() == RevPlatForm.TOPON.getCode() || config.getPosition() == RevPlatForm.GROMORE.getCode();
    }
}
