/*
 * Drives the StackTraceReporter singleton against a local MockWebServer and watches it only
 * through Logger2, whose listener sorts log lines by tag into a batch queue and a failure queue.
 * The start method resets the reporter's static instance and its static last-report map by
 * reflection, so each test begins with no pending events and no earlier reports that day. The
 * first test checks that three distinct keys go out as one batch whose posting fails without a
 * request. The second checks that repeated, empty and null keys queue only once, and that
 * onBackground flushes the single pending event.
 */
package com.bytedance.sdk.openadsdk.core.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.model.event.AdModel;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stack trace report as the SDK builds it: tracked events, each key once a day, are batched with the caller's
 * stack and posted to the SDK's base URL (a setting, here a local server) under a hidden URL format, where the post
 * stops (README: Hidden strings): the batch is logged, the request fails and the server is never reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StackTraceReporterTest {
    /**
     * Both tags are decrypted once at class load; the listener only compares them with equals
     * against each log line's tag.
     */
    private static final String BATCH_TAG = decrypt_string.decrypt(new int[]{54613, 22, 52, 57, 57, 22, 61, 52, 60, 59, 6, 33, 52, 33, 60, 38, 33, 60, 54});
    private static final String BATCH_PREFIX = decrypt_string.decrypt(new int[]{59160, 104, 121, 106, 121, 117, 107, 34});
    private static final String FAILURE_TAG = decrypt_string.decrypt(new int[]{45540, 167, 133, 136, 136, 167, 140, 133, 141, 138, 183, 144, 133, 144, 141, 151, 144, 141, 135});
    private static final String EVENTS_KEY = decrypt_string.decrypt(new int[]{20370, 225, 230, 243, 230, 225, 205, 254, 251, 225, 230});
    private static final String KEY_NAME = decrypt_string.decrypt(new int[]{65450, 216, 195, 222});
    private static final String STACK_NAME = decrypt_string.decrypt(new int[]{16927, 124, 126, 115, 115, 108, 107, 126, 124, 116});

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * The listener may run on the reporter's worker thread, so results go into thread-safe
     * blocking queues that the tests poll with a timeout.
     */
    private final BlockingQueue<String> batches = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> failures = new LinkedBlockingQueue<>();

    @Before
    public void start() throws Exception {
        AppHandler.init(app, new AdConfig("app-33", null, false));
        server.start();
        // The server must be started before url() is called; its root becomes the base URL the
        // reporter posts to.
        SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/").toString()));
        // Clearing the singleton makes the next getInstance build a fresh reporter whose
        // pendingEvents list is empty.
        Field instance = StackTraceReporter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The map is static, so it outlives the instance; without clearing it, a "show" reported
        // in one test could count as already sent that day in the next.
        Field times = StackTraceReporter.class.getDeclaredField("lastReportTimes");
        times.setAccessible(true);
        ((Map<?, ?>) times.get(null)).clear();
        Logger2.setListener((priority, tag, message) -> {
            if (BATCH_TAG.equals(tag)) {
                batches.add(message);
            } else if (FAILURE_TAG.equals(tag)) {
                failures.add(String.valueOf(message));
            }
        });
    }

    @After
    public void stop() throws Exception {
        // The listener is removed so later tests do not push log lines into this instance's
        // queues.
        Logger2.setListener(null);
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
    }

    /**
     * Waits up to 10 s for one batch line; a timeout gives null, which fails the assertion before
     * substring is reached. The prefix is then stripped and the rest parsed as JSON to return its
     * events array.
     */
    private JSONArray nextBatch() throws Exception {
        String batch = batches.poll(10, TimeUnit.SECONDS);
        assertTrue(batch != null && batch.startsWith(BATCH_PREFIX));
        return new JSONObject(batch.substring(BATCH_PREFIX.length())).getJSONArray(EVENTS_KEY);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> pending(StackTraceReporter reporter) throws Exception {
        Field field = StackTraceReporter.class.getDeclaredField("pendingEvents");
        field.setAccessible(true);
        return (List<JSONObject>) field.get(reporter);
    }

    @Test
    public void threeTrackedEventsArePostedTogetherAndStopAtTheHiddenUrl() throws Exception {
        StackTraceReporter reporter = StackTraceReporter.getInstance();
        reporter.reportTrackEvent(1, new AdModel("show"));
        reporter.reportTrackEvent(2, new AdModel("click"));
        reporter.reportTrackEvent(3, new AdModel("close"));

        JSONArray events = nextBatch();
        assertEquals(3, events.length());
        for (int i = 0; i < 3; i++) {
            assertTrue(events.getJSONObject(i).getJSONArray(STACK_NAME).length() > 0);
        }
        // The failure line shows the post was tried, and the server's zero request count shows it
        // never arrived; pending is emptied even so.
        assertTrue(failures.poll(10, TimeUnit.SECONDS) != null);
        assertEquals(0, server.getRequestCount());
        assertTrue(pending(reporter).isEmpty());
    }

    @Test
    public void aKeyGoesOnceADayAndGoingToTheBackgroundSendsASmallerBatch() throws Exception {
        StackTraceReporter reporter = StackTraceReporter.getInstance();
        reporter.reportTrackEvent(1, new AdModel("show"));
        // Within one test the same key is a repeat for the day, and the empty key and null model
        // are dropped, so only the first "show" is queued.
        reporter.reportTrackEvent(1, new AdModel("show"));
        reporter.reportTrackEvent(1, new AdModel(""));
        reporter.reportTrackEvent(1, null);
        // Waits at most 100 × 50 ms = 5 s for the first event to land in pending, since
        // reportTrackEvent can return before it is queued.
        for (int i = 0; i < 100 && pending(reporter).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, pending(reporter).size());

        // Going to the background sends whatever is pending at once instead of waiting for a
        // fuller batch.
        reporter.onBackground();

        JSONArray events = nextBatch();
        assertEquals(1, events.length());
        assertEquals("show", events.getJSONObject(0).getString(KEY_NAME));
        assertTrue(pending(reporter).isEmpty());
    }
}
