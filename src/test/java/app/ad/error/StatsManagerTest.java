/*
 * Checks StatsManager against the recording accessors of TalkingDataSDK, which list events,
 * registrations, config and global values. Before each test, StatsManager's static initialized
 * flag and pending-event vector are reset by reflection. The click-report preferences and the
 * SDK's lists are cleared, channels are set up, and a fresh activity is built. The tests vary
 * login state before init to see whether init registers the device and flushes events queued
 * earlier.
 */
package app.ad.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tendcloud.tenddata.TalkingDataProfileType;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.ClickReporter;

import app.ads.display.AdManager2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stats: init configures and starts the analytics SDK; events sent before init are kept and sent after it. */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RhSdkManager manager = RhSdkManager.getInstance();
    private final StatsManager stats = StatsManager.getInstance();
    private Activity activity;

    @Before
    public void freshProcess() throws Exception {
        // the manager's state is static: start each test as a new process would
        Field initialized = StatsManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Reflection reaches the static fields directly; setting initialized to false makes the
        // next init take its full path again.
        initialized.set(null, false);
        Field pending = StatsManager.class.getDeclaredField("pendingEvents");
        pending.setAccessible(true);
        ((Vector<?>) pending.get(null)).clear();
        // Cleared along with the SDK's recorded lists so that one test's state does not carry into
        // the next.
        ClickReporter.getPrefs(app).edit().clear().commit();
        TalkingDataSDK.getEvents().clear();
        TalkingDataSDK.getRegistrations().clear();
        manager.initChannels(app, app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Map<String, Object> params(String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("k", value);
        return params;
    }

    /**
     * Event names in send order, as the SDK's recorded list holds them.
     */
    private static List<String> sentNames() {
        List<String> names = new ArrayList<>();
        for (TalkingDataSDK.Event event : TalkingDataSDK.getEvents()) {
            names.add(event.name);
        }
        return names;
    }

    @Test
    public void eventsBeforeInitAreKeptAndSentInOrderAfterInit() {
        manager.setLoggedIn(true);
        stats.trackEvent("early", params("1"));
        // Nothing is sent before init, even when logged in; the event waits in pendingEvents.
        assertTrue(TalkingDataSDK.getEvents().isEmpty());

        stats.init(activity);
        assertEquals(activity, TalkingDataSDK.getStartedActivity());
        assertTrue(TalkingDataSDK.getConfig().macEnabled);
        assertFalse(TalkingDataSDK.getConfig().locationEnabled);
        assertTrue(TalkingDataSDK.isReportUncaughtExceptions());
        // the first init on this install registers the device anonymously
        assertEquals(1, TalkingDataSDK.getRegistrations().size());
        TalkingDataSDK.Registration registration = TalkingDataSDK.getRegistrations().get(0);
        assertEquals(TalkingDataSDK.getDeviceId(activity), registration.accountId);
        assertEquals(TalkingDataProfileType.ANONYMOUS, registration.profile.getType());

        stats.trackEvent("later", params("2"));
        List<String> names = sentNames();
        // Three events: "early" is flushed first and "later" is sent last, with one more event
        // between them whose name is not checked.
        assertEquals(3, names.size());
        assertEquals("early", names.get(0));
        assertEquals("later", names.get(2));
        // The flushed event keeps the params it was tracked with.
        assertEquals("1", TalkingDataSDK.getEvents().get(0).params.get("k"));
    }

    @Test
    public void withoutLoginInitOnlyConfiguresAndEventsStayQueued() {
        // Logged out, init still configures the SDK, but registration, flushing and later sends
        // all wait.
        manager.setLoggedIn(false);
        stats.init(activity);
        stats.trackEvent("queued", params("1"));
        stats.setGlobalValue("g", "v");

        // the SDK is configured and initialized before the login check
        assertEquals(AdManager2.getInstance().getAppChannel(), TalkingDataSDK.getAppId());
        assertEquals(AdManager2.getInstance().getAppVersion(), TalkingDataSDK.getChannel());
        assertTrue(TalkingDataSDK.getRegistrations().isEmpty());
        assertTrue(TalkingDataSDK.getEvents().isEmpty());
        // setGlobalValue before login leaves the SDK's global key-values without the key.
        assertFalse(TalkingDataSDK.getGlobalKVs().containsKey("g"));
    }

    @Test
    public void theDeviceIsRegisteredOncePerInstall() {
        manager.setLoggedIn(true);
        stats.init(activity);
        stats.init(activity);
        // A second init on the same install does not register again, so the recorded registrations
        // stay at one.
        assertEquals(1, TalkingDataSDK.getRegistrations().size());
    }
}
