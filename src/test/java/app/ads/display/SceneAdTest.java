/*
 * Tests for the strategy side of the ad facade, run without the channel ad plugin, so
 * ToastAdProvider answers and the toasts it shows reveal which format was asked for. A test loads
 * a one-item strategy into the AdStrategyManager singleton, sets up the ad networks and then calls
 * showScene or drives the TimingState timer; the listener records only the last failure code.
 * Other tests cover initAds when the strategy request fails, and the logging of ad errors through
 * AdErrorReporter.
 */
package app.ads.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.decrypt_string;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdListenerAdapter;
import com.soldevel.ad.AdScene;
import com.soldevel.ad.AdStrategyData;
import com.soldevel.ad.ResultCallback;
import com.valtevio.netsdk.RhSdkManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ad.strategy.cache.AdLogger;
import ad.strategy.cache.AdStrategyManager;
import app.ad.error.AdErrorReporter;

/** The ad facade's strategy side: init with the failing strategy request, scene requests and their format, error stats. */
@RunWith(RobolectricTestRunner.class)
public class SceneAdTest {
    // the toast of ToastAdProvider.showInterstitialAd (token of its hidden text)
    private static final String INTERSTITIAL_TOAST = decrypt_string.decrypt(new int[]{11907, 107136, 89003, 85329, 94924, 94460, 96969, 192, 235, 226, 237, 237, 230, 239, 194, 231, 202, 237, 229, 236, 85286, 97632, 85139, 97308});

    /**
     * Nothing in this class clears the facade singleton, so the same object serves every test
     * here.
     */
    private final AdManager2 ads = AdManager2.getInstance();
    private Activity activity;
    /**
     * Holds the last failure code; null means no failure was reported. setUp() sets it back to
     * null.
     */
    private Integer failure;

    private final AdListenerAdapter listener = new AdListenerAdapter() {
        @Override
        public void onFailed(int code, String message) {
            failure = code;
        }
    };

    @Before
    public void setUp() throws Exception {
        RhSdkManager.getInstance().initChannels(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        // no channel ad plugin (slot 7): ToastAdProvider answers, and its toasts show what was asked
        java.lang.reflect.Field plugins = com.valtevio.netsdk.PluginLoader.class.getDeclaredField("instance");
        plugins.setAccessible(true);
        plugins.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        failure = null;
    }

    /** A HOT_START and a TIMING_OUT (every 30 s) entry of an interstitial unit (placement type 2). */
    private static void loadInterstitialStrategy() throws Exception {
        // The entry's id 7 matches the unit's caid 7 below, which is what links the scene entry to
        // that unit.
        JSONObject entry = new JSONObject().put(decrypt_string.decrypt(new int[]{12331, 72, 74, 66, 79}), 7);
        String adc = new JSONArray().put(new JSONObject().put(decrypt_string.decrypt(new int[]{50801, 16, 29, 5}), new JSONArray().put(entry))).toString();
        AdStrategyData.SltItem item = new AdStrategyData.SltItem();
        item.setEt(Arrays.asList(AdScene.HOT_START.name(), AdScene.TIMING_OUT.name()));
        // itm is the timed scene's interval in seconds, and the timer test waits for it.
        item.setItm(30);
        item.setAdc(adc);
        AdStrategyData.CaltItem unit = new AdStrategyData.CaltItem();
        unit.setCaid(7);
        unit.setPtp(2);
        AdStrategyData data = new AdStrategyData();
        data.setSlt(Collections.singletonList(item));
        data.setCalt(Collections.singletonList(unit));
        AdStrategyManager.getInstance().loadStrategy(data);
    }

    @Test
    public void initAdsGoesOnToTheAdNetworksWhenTheStrategyRequestFails() {
        // The array lets the anonymous callback write a result the test can read afterwards.
        final String[] result = new String[1];
        ads.initAds(activity, new ResultCallback() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFail(String err) {
                result[0] = "fail";
            }
        }, null);
        // Runs the queued tasks without advancing time.
        shadowOf(Looper.getMainLooper()).idle();

        // initAds still sets up the networks, as the next line checks, even though its callback
        // reported a failure.
        assertEquals("fail", result[0]);
        assertNotNull("the ad networks were set up all the same", ads.getDefaultAdNetwork());
    }

    @Test
    public void aSceneRequestShowsItsEntrysFormatOnceInTheDebounceWindow() throws Exception {
        loadInterstitialStrategy();
        // The networks are set up directly, with no strategy request.
        ads.initAdNetworks(activity);

        ads.showScene(activity, AdScene.HOT_START.name(), listener);
        // The second request comes within the debounce window, so only one toast is shown.
        ads.showScene(activity, AdScene.HOT_START.name(), listener);

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(INTERSTITIAL_TOAST, ShadowToast.getTextOfLatestToast());
        assertNull(failure);
    }

    @Test
    public void refusedScenesShowNothingAndAScenesWithoutAnAdFail() throws Exception {
        loadInterstitialStrategy();
        ads.initAdNetworks(activity);

        // BANNER has no entry in the strategy, and TIMING_OUT is expected to be refused when asked
        // for directly; neither shows anything or reports a failure.
        ads.showScene(activity, AdScene.BANNER.name(), listener);
        ads.showScene(activity, AdScene.TIMING_OUT.name(), listener);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(failure);

        // TIMING_IN is asked for but has no ad in the strategy, so it fails with 9996.
        ads.showScene(activity, AdScene.TIMING_IN.name(), listener);
        assertEquals(Integer.valueOf(9996), failure);
    }

    @Test
    public void theTimerShowsTheTimedSceneEachIntervalWhileTheGameIsInFront() throws Exception {
        loadInterstitialStrategy();
        ads.initAdNetworks(activity);
        ads.attachActivity(activity);
        TimingState timing = StrategyManager.getInstance().getTimingState();
        // The timed scene is recorded before the timer starts, and this is the scene the timer
        // shows.
        timing.recordScene(AdScene.TIMING_OUT.name());
        timing.startTiming();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, ShadowToast.shownToastCount());
        // After resumeTiming the test expects no toast for 60 s. refreshTiming then starts the
        // count again, and the next toast comes 30 s later.
        timing.resumeTiming();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("held back while paused", 1, ShadowToast.shownToastCount());
        timing.refreshTiming();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void anAdErrorIsCountedUnderItsFormat() {
        // This static flag stays on for any test that runs after this one.
        AdLogger.enabled = true;
        AdConfig config = new AdConfig();
        // The orientation picks the format under which the error is counted.
        config.setOrientation(7);

        AdErrorReporter.reportErrorCodes678(config, "step", "no fill");

        // StatsManager holds events until its init; its log line names the event and its params
        String format = decrypt_string.decrypt(new int[]{22203, 67780, 66289, 228, 81050, 74995, 80009, 78184});
        // Reads the newest line logged under the AdLogger tag.
        String logged = ShadowLog.getLogsForTag("AdLogger").get(ShadowLog.getLogsForTag("AdLogger").size() - 1).msg;
        assertTrue(logged, logged.contains(format) && logged.endsWith("{step=no fill}"));
    }
}
