/*
 * Checks that ad monitor URLs are pinged over the network and that each ad record's status in the
 * ad_records table moves from STATE_0 to STATE_1 on success or STATE_2 on failure. A MockWebServer
 * answers 500 for paths starting with /fail and 200 for any other path. A tracked AdEvent is
 * pinged once the database thread is drained and the main looper advanced; records saved straight
 * into the event queue wait for the upload-now broadcast or UploadTimer.sendNow, and nothing goes
 * out while ConfigProvider is disabled.
 */
package com.xiaomi.onetrack.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.common.decrypt_string;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.ad.AdEvent;
import com.xiaomi.onetrack.ad.AdRecord;
import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.executor.ActionReceiver;
import com.xiaomi.onetrack.executor.BroadcastExecutor;
import com.xiaomi.onetrack.executor.DbExecutor;
import com.xiaomi.onetrack.upload.UploadTimer;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdMonitorTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Choosing the response code by path lets one server give both outcomes.
                return new MockResponse().setResponseCode(request.getPath().startsWith("/fail") ? 500 : 200);
            }
        });
        server.start();
        // Set before init and cleared again in tearDown.
        OneTrack.setRestrictGetNetworkInfo(true);
        OneTrack.init(RuntimeEnvironment.getApplication(), "app-ad");
    }

    @After
    public void tearDown() throws Exception {
        OneTrack.setRestrictGetNetworkInfo(false);
        server.shutdown();
    }

    @Test
    public void monitorUrlsOfAnAdEventArePingedAndMarked() throws Exception {
        String ok = server.url("/ok-show").toString();
        String fail = server.url("/fail-show").toString();
        JSONObject monitor = new JSONObject().put("ad_monitor_list", new JSONArray().put(ok).put(fail));
        // The same extras shape EventUploadTest builds: the URL list under a key decoded at run
        // time.
        String extras = new JSONObject().put(decrypt_string.decrypt(new int[]{61629, 245}), monitor).toString();

        OneTrack.track(new AdEvent("app-ad", "ad_show", "banner", extras));
        // The event is stored on the database thread before the main looper is advanced.
        drainDb();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // One request per URL, arriving in list order.
        assertEquals("/ok-show", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("/fail-show", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The 200 answer marks its record STATE_1 and the 500 answer marks its record STATE_2.
        assertEquals(AdRecord.STATE_1, awaitStatus(ok));
        assertEquals(AdRecord.STATE_2, awaitStatus(fail));
    }

    @Test
    public void uploadNowBroadcastPingsQueuedRecords() throws Exception {
        String url = server.url("/ok-click").toString();
        // A record built by hand with the URL as its ad id and saved straight into the queue.
        AdRecord record = new AdRecord();
        record.setPackageName("app-ad");
        record.setCategory("banner");
        record.setAdId(url);
        EventQueue.saveRecord(EventQueue.getInstance(), record);
        // Two seconds of main-looper time alone send nothing for this record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));

        // OneTrack.init registers the receiver with the Application of the test that ran it first
        ActionReceiver.register(RuntimeEnvironment.getApplication());
        // Sends an action string decoded at run time, addressed to this app's own package.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(decrypt_string.decrypt(new int[]{14796, 173, 162, 168, 190, 163, 165, 168, 226, 165, 162, 184, 169, 162, 184, 226, 173, 175, 184, 165, 163, 162, 226, 159, 143, 158, 137, 137, 130, 147, 131, 130}))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // Delivers the broadcast on the main looper; the marker posted to BroadcastExecutor then
        // blocks until that executor has run what was queued before it.
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<Void> handled = new FutureTask<>(() -> null);
        BroadcastExecutor.post(handled);
        handled.get();
        // A further second of main-looper time lets the resulting upload run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The queued record is pinged and then marked successful.
        assertEquals("/ok-click", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(AdRecord.STATE_1, awaitStatus(url));
    }

    @Test
    public void noPingWhileTheNetworkIsOff() throws Exception {
        String url = server.url("/ok-offline").toString();
        AdRecord record = new AdRecord();
        record.setPackageName("app-ad");
        record.setCategory("banner");
        record.setAdId(url);
        EventQueue.saveRecord(EventQueue.getInstance(), record);
        // While disabled, sendNow sends nothing even after two seconds; the finally block
        // re-enables it even when an assertion fails.
        ConfigProvider.setEnabled(false);
        try {
            UploadTimer.getInstance().sendNow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
        } finally {
            ConfigProvider.setEnabled(true);
        }
        // Once re-enabled, the same queued record is pinged.
        UploadTimer.getInstance().sendNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("/ok-offline", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    /**
     * The same two-round drain of the database thread as in EventUploadTest.
     */
    private static void drainDb() throws Exception {
        for (int i = 0; i < 2; i++) {
            FutureTask<Void> done = new FutureTask<>(() -> null);
            DbExecutor.post(done);
            done.get();
        }
    }

    /** The record's status once the uploader has marked it (it stays STATE_0 until then). */
    private static int awaitStatus(String adId) throws Exception {
        // Polls every 50 ms for at most 50 tries, about 2.5 s, since the status may be written
        // after the server has seen the request; returns STATE_0 if it never changes.
        int status = AdRecord.STATE_0;
        for (int i = 0; i < 50 && status == AdRecord.STATE_0; i++) {
            Thread.sleep(50);
            try (Cursor cursor = EventQueue.getInstance().dbHelper.getReadableDatabase()
                    .rawQuery("SELECT status FROM ad_records WHERE ad_id = ?", new String[]{adId})) {
                // Reads the status column of the first row with this ad id.
                cursor.moveToFirst();
                status = cursor.getInt(0);
            }
        }
        return status;
    }
}
