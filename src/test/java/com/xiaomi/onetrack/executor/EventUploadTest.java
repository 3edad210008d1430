package com.xiaomi.onetrack.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.ad.AdEvent;
import com.xiaomi.onetrack.event.CustomEvent;
import com.xiaomi.onetrack.worker.EventQueue;

import java.time.Duration;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Checks the tracker's path from OneTrack.track to the event database and the upload timer. Events
 * are written on the DbExecutor thread, so each test drains it before searching the stored events
 * by app id and event name. The tests show that starting the mediation SDK also starts the
 * tracker, that a failed upload keeps its events and retries with a doubling delay, that each
 * strategy level has its own delay, and that events of an app id not yet started stay out of the
 * database until it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

    /** Waits until the database thread has run what was posted, and what that posted in turn. */
    static void drainDb() throws Exception {
        // Each marker task is posted behind the pending work, and get blocks the test thread until
        // the executor has run it.
        for (int i = 0; i < 2; i++) {
            FutureTask<Void> done = new FutureTask<>(() -> null);
            DbExecutor.post(done);
            done.get();
        }
    }

    static JSONObject findEvent(String appId, String name) throws Exception {
        // Reads stored events through queryEvents with argument 2 and scans their events array; a
        // null record yields null.
        UploadRecord record = EventDatabase.getInstance().queryEvents(2);
        for (int i = 0; record != null && i < record.events.length(); i++) {
            JSONObject event = record.events.getJSONObject(i);
            if (appId.equals(event.optString("app_id")) && name.equals(event.optString("event"))) {
                return event;
            }
        }
        return null;
    }

    static String adExtras(String... monitorUrls) throws Exception {
        JSONObject monitor = new JSONObject().put("ad_monitor_list", new JSONArray(java.util.Arrays.asList(monitorUrls)));
        // Wraps the monitor URL list under a key that is decoded at run time, the shape an
        // AdEvent's extras take.
        return new JSONObject().put(decrypt_string.decrypt(new int[]{61629, 245}), monitor).toString();
    }

    @Test
    public void hostStartsTrackerAndEventsAreStoredAndQueued() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        boolean[] answered = new boolean[1];
        // Starting the mediation SDK with app id app-track must call onSuccess before init
        // returns, which the flag array records.
        MiMoNewSdk.init(context, "app-track", "token", new MIMOAdSdkConfig.Builder().build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                answered[0] = true;
            }

            @Override
            public void onFailed(int code) {
            }
        });
        assertTrue(answered[0]);
        // Count taken before tracking, so only the events tracked here change it.
        long queuedBefore = EventQueue.getInstance().getCount();

        OneTrack.track(new CustomEvent("app-track", "level_up", "game", "{\"score\":3}"));
        OneTrack.track(new AdEvent("app-track", "ad_show", "splash", adExtras("http://127.0.0.1:9/monitor")));
        drainDb();

        JSONObject custom = findEvent("app-track", "level_up");
        assertNotNull(custom);
        assertEquals(3, custom.getJSONObject("properties").getInt("score"));
        // The stored event carries its parsed properties and a level of 1.
        assertEquals(1, custom.getInt("level"));
        assertNotNull(findEvent("app-track", "ad_show"));
        // The queue count grows by one, although two events were tracked.
        assertEquals(queuedBefore + 1, EventQueue.getInstance().getCount());
    }

    @Test
    public void failedUploadKeepsEventsAndRetriesWithDoublingBackOff() throws Exception {
        OneTrack.setRestrictGetNetworkInfo(true);
        OneTrack.init(RuntimeEnvironment.getApplication(), "app-upload");
        OneTrack.track(new CustomEvent("app-upload", "session", "game", "{}"));
        drainDb();
        // A handler on the main looper, so the shadow looper's clock decides when its messages
        // run.
        UploadTimerHandler timer = new UploadTimerHandler(Looper.getMainLooper());
        ShadowLooper main = shadowOf(Looper.getMainLooper());

        // Level 1 without the immediate flag first waits 15000 ms.
        timer.scheduleTask(1, false);
        assertEquals(15000, delayOfNextTask(main));
        main.idleFor(Duration.ofMillis(15000));
        // the payload stops at the hidden charset name, so the strategy upload fails
        assertTrue(timer.hasMessages(1000));
        // The failed attempt leaves message 1000 pending, due in 10000 ms.
        assertEquals(10000, delayOfNextTask(main));
        // A level-0 request while that retry is pending posts no message 0.
        timer.scheduleTask(0, false);
        assertFalse(timer.hasMessages(0));

        // Each further failure doubles the wait up to 20 minutes: 20000, 40000, ... 640000, then
        // 1280000 is capped to 1200000 on the seventh round, and the last two rounds stay at the
        // cap.
        long expected = 10000;
        for (int retry = 0; retry < 9; retry++) {
            main.idleFor(Duration.ofMillis(expected));
            expected = Math.min(expected * 2, 20 * 60 * 1000);
            assertEquals(expected, delayOfNextTask(main));
        }
        // The event is still stored after all the failed attempts.
        assertNotNull(findEvent("app-upload", "session"));
        // Restores the setting so later tests run without the restriction.
        OneTrack.setRestrictGetNetworkInfo(false);
    }

    @Test
    public void strategiesWaitTheirLevelIntervalUnlessImmediate() {
        OneTrack.init(RuntimeEnvironment.getApplication(), "app-timer");
        UploadTimerHandler timer = new UploadTimerHandler(Looper.getMainLooper());
        ShadowLooper main = shadowOf(Looper.getMainLooper());

        // Level 2 waits 900000 ms, 15 minutes.
        timer.scheduleTask(2, false);
        assertEquals(900000, delayOfNextTask(main));
        timer.scheduleTask(0, false);
        // After a level-0 request the earliest pending task comes due in 1000 ms.
        assertEquals(1000, delayOfNextTask(main));
        timer.scheduleTask(2, true);
        // With the immediate flag the task is due at once, whatever the level.
        assertEquals(0, delayOfNextTask(main));
    }

    @Test
    public void eventsOfAnAppIdStartedLaterAreSentOnItsStart() throws Exception {
        OneTrack.init(RuntimeEnvironment.getApplication(), "app-first");
        // Only app-first is started, so the event tracked for app-later is not found in the
        // database yet.
        OneTrack.track(new CustomEvent("app-later", "early", "game", "{}"));
        drainDb();
        assertEquals(null, findEvent("app-later", "early"));

        // Starting app-later brings its earlier event into the database once the thread is
        // drained.
        OneTrack.init(RuntimeEnvironment.getApplication(), "app-later");
        drainDb();
        assertNotNull(findEvent("app-later", "early"));
    }

    private static long delayOfNextTask(ShadowLooper looper) {
        // Milliseconds from now until the looper's next scheduled task.
        return looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }
}
