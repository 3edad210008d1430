/*
 * Tests of the strategy core without the ad facade. They cover how AdStrategyManager groups a
 * loaded strategy by scene and lays each entry over its unit, the strategy request, the session
 * timeout on EnvironmentChecker, the device black list and its effect on the channel login, and
 * where the ad containers are placed. Before each test, the StrategyManager singleton is
 * initialised again and the static session fields are zeroed, because those fields outlive a test.
 * The adc JSON is built with the key constants decoded once below.
 */
package app.ads.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdScene;
import com.soldevel.ad.AdStrategyData;
import com.soldevel.ad.ResultCallback;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.config.LogLevel;
import com.valtevio.rhsdk.config.ReportConfig;
import com.valtevio.rhsdk.session.AccountManager;
import com.valtevio.rhsdk.session.PayManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import ad.strategy.cache.AdStrategyManager;
import ad.strategy.cache.EnvironmentChecker;
import ad.strategy.cache.JsonMapper;

/** The strategy core: a strategy grouped by scene, its request, the session rule, the ad policy, the ad containers. */
@RunWith(RobolectricTestRunner.class)
public class StrategyCoreTest {
    // adc keys under the arrays AdStrategyManager reads and writes them with
    private static final String ENTRIES = decrypt_string.decrypt(new int[]{50801, 16, 29, 5});
    /**
     * These keys are decoded once and used both to build adc JSON and to read it back after
     * loading.
     */
    private static final String TYPE = decrypt_string.decrypt(new int[]{59031, 244, 227});
    private static final String ID = decrypt_string.decrypt(new int[]{12331, 72, 74, 66, 79});
    private static final String TOKEN = decrypt_string.decrypt(new int[]{64, 37, 52, 31, 35, 33, 41, 36});
    private static final String SEPARATOR = decrypt_string.decrypt(new int[]{798, 56});
    private static final String UNIT = decrypt_string.decrypt(new int[]{51702, 134, 149, 146});

    /**
     * A shared singleton that reset() initialises again before each test.
     */
    private final StrategyManager strategy = StrategyManager.getInstance();
    private Activity activity;

    @Before
    public void reset() {
        strategy.initialize();
        // These static fields outlive a test, so they are zeroed to start each test with no
        // timeout and no recorded show.
        EnvironmentChecker.sessionTimeout = 0;
        EnvironmentChecker.lastShowTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdStrategyData.SltItem item(int itm, String adc, String... events) {
        AdStrategyData.SltItem item = new AdStrategyData.SltItem();
        item.setEt(Arrays.asList(events));
        item.setItm(itm);
        item.setAdc(adc);
        return item;
    }

    /**
     * Builds a one-object array with the type and one entry per id; for example, adc(4, 7, 9)
     * gives one object of type 4 whose entries hold the ids 7 and 9.
     */
    private static String adc(int type, int... ids) throws Exception {
        JSONArray entries = new JSONArray();
        for (int id : ids) {
            entries.put(new JSONObject().put(ID, id));
        }
        return new JSONArray().put(new JSONObject().put(TYPE, type).put(ENTRIES, entries)).toString();
    }

    @Test
    public void aLoadedStrategyIsGroupedBySceneWithEachEntryLaidOverItsUnit() throws Exception {
        AdStrategyData.CaltItem unit = new AdStrategyData.CaltItem();
        unit.setCaid(7);
        unit.setPcd("unit-7");
        AdStrategyData data = new AdStrategyData();
        // Only unit 7 exists, so id 9 has no unit. The first item lists ids 7 and 9, and the
        // second lists only 9.
        data.setSlt(Arrays.asList(item(30, adc(4, 7, 9), AdScene.HOT_START.name(), AdScene.FakePauseBtn.name()),
                item(0, adc(4, 9), AdScene.TIMING_OUT.name())));
        data.setCalt(Collections.singletonList(unit));

        AdStrategyManager.getInstance().loadStrategy(data);

        List<AdStrategyData.SltItem> hotStart = AdStrategyManager.getInstance().getSltGroupOne().get(AdScene.HOT_START.name());
        assertEquals(1, hotStart.size());
        JSONObject ads = new JSONArray(hotStart.get(0).getAdc()).getJSONObject(0);
        assertEquals(4, ads.getInt(TYPE));
        JSONArray entries = ads.getJSONArray(ENTRIES);
        // Id 9 had no unit and is dropped, which leaves the single entry for 7.
        assertEquals(1, entries.length());
        // The entry's token joins the scene name, the separator and the id, and the unit's name is
        // laid over the entry.
        assertEquals(AdScene.HOT_START.name() + SEPARATOR + 7, entries.getJSONObject(0).getString(TOKEN));
        assertEquals("unit-7", entries.getJSONObject(0).getString(UNIT));
        // The TIMING_OUT item held only id 9, so nothing is left for that scene.
        assertTrue(AdStrategyManager.getInstance().getSltGroupOne().get(AdScene.TIMING_OUT.name()).isEmpty());
        // The session timeout takes the 30 from the HOT_START item's itm.
        assertEquals(30, EnvironmentChecker.sessionTimeout);
        // A strategy with a FakePauseBtn scene is expected to turn the floating icon on.
        assertTrue(strategy.isFloatingIconEnabled());

        // an id taken out of the loaded strategy: its entry goes, and so does the object left with none
        AdStrategyManager.getInstance().removeEntriesWithId(7);
        // Removing 7 leaves the entry list empty, and the type-4 object that held it is removed as
        // well.
        assertEquals("[]", hotStart.get(0).getAdc());
    }

    @Test
    public void theStrategyRequestStopsAtTheHiddenServerAndLoadsNothing() {
        final String[] failure = new String[1];
        strategy.requestStrategy(activity, new ResultCallback() {
            @Override
            public void onSuccess() {
                failure[0] = "succeeded";
            }

            @Override
            public void onFail(String err) {
                failure[0] = "failed: " + err;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failure[0], failure[0].startsWith("failed: "));
        // After a failed request the strategy is not finished, and its fn stays at 0.
        assertFalse(strategy.isFinished());
        assertEquals(0, strategy.loadStrategyData().getFn());
    }

    @Test
    public void onlyAResumeAfterTheSessionTimeoutBeginsANewSession() {
        // This records the show time. With the timeout still at 0 from reset(), ads are not
        // enabled.
        strategy.recordShowTime(activity);
        assertFalse("no timeout before a strategy sets one", EnvironmentChecker.isAdEnabled());

        EnvironmentChecker.setSessionTimeout(60);
        assertFalse(EnvironmentChecker.isAdEnabled());
        // The show time is in milliseconds and the timeout in seconds: moving back by 61 000 ms
        // passes the 60 s timeout.
        EnvironmentChecker.lastShowTime -= 61_000;
        assertTrue(EnvironmentChecker.isAdEnabled());

        // A resume after the timeout begins a new session and resets the show time, so ads are off
        // again.
        strategy.tryRefreshOnResume(activity);
        assertFalse("the new session has begun", EnvironmentChecker.isAdEnabled());
    }

    @Test
    public void aBlackListedDeviceGetsTheAdPolicyAndNoChannelLogin() throws Exception {
        // The default Robolectric build is not black-listed, so the policy check fails.
        assertFalse(EnvironmentChecker.checkAdPolicy());
        // An emulator-like fingerprint puts the device on the black list, with "emulator" as its
        // only reason.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertEquals(Collections.singletonList("emulator"), EnvironmentChecker.getBlackListReasons());
        assertTrue(EnvironmentChecker.isRestrictedDevice(activity));
        assertFalse(EnvironmentChecker.isReportEnabled());

        RhSdkManager.getInstance().initChannels(activity.getApplication(), activity.getApplication());
        ReportConfig.logLevel = LogLevel.LEVEL_1;
        try {
            // Channel init reads the policy, so the black-listed device skips the login.
            RhSdkManager.getInstance().init(activity);
            // PaySdkManager reads the policy before its login: no login is tried, and level 6 reports logged in
            assertEquals(LogLevel.LEVEL_6, ReportConfig.logLevel);
        } finally {
            ReportConfig.logLevel = LogLevel.LEVEL_1;
            // the channel facades are singletons of the whole run: later tests start with no plugins again
            for (Class<?> facade : new Class<?>[]{AccountManager.class, PayManager.class}) {
                java.lang.reflect.Field instance = facade.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        }
    }

    @Test
    public void adContainersArePlacedByTheConfigAndTheFullScreenOneCanBeHiddenAndClosed() {
        AdConfig config = new AdConfig();
        // With a page size of 3 and an interval of 10, the container sits top-right with a right
        // margin of the screen width divided by 10; a 1080-px-wide screen would give a margin of
        // 108.
        config.setPageSize(3);
        config.setInterval(10);
        ViewGroup banner = EnvironmentChecker.addAdLayoutToDecor(activity, config);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 10, params.rightMargin);

        ViewGroup splash = EnvironmentChecker.addFullScreenLayout(activity);
        assertTrue(strategy.isFullScreenShowing());
        // Hiding only clears the showing flag; closing is what detaches the layout.
        strategy.hideFullScreenAd();
        assertFalse(strategy.isFullScreenShowing());
        strategy.closeFullScreenAd();
        assertNull(splash.getParent());
    }

    /** A bean whose one field is a class constant. */
    public static class Versioned {
        /**
         * A static constant is not part of a bean's state, so the JSON below is the empty object
         * "{}".
         */
        public static final int VERSION = 2;
    }

    @Test
    public void aBeansClassConstantIsLeftOutOfItsJson() {
        assertEquals("{}", JsonMapper.toJson(new Versioned()));
    }
}
