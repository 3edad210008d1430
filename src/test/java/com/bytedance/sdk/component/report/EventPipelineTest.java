/*
 * Drives the event component's dispatch thread and reporter against a MockWebServer. The server's
 * URL is installed as the upload URL before each test and cleared after it. setUp builds an
 * AdConfig on a single-thread executor and a PlayerConstants session. It then waits up to five
 * seconds until the session's dispatch thread has a handler, before any test posts to it.
 * PlayerConstants.stats is static and outlives each test, so the tests compare its counters with
 * the values read at their own start rather than with fixed numbers.
 */
package com.bytedance.sdk.component.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.model.Playback;
import com.bytedance.sdk.component.analytics.report.ResultParserFactory;
import com.bytedance.sdk.component.analytics.report.core.dispatch.EventReporter;
import com.bytedance.sdk.component.analytics.report.dispatch.PlayerConstants;
import com.bytedance.sdk.component.av.yp.ut.p.CacheRecord;
import com.bytedance.sdk.component.report.dispatch.TaskDispatchThread;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The event component's jobs: an event logged through the session's dispatch thread is handed to
 * the SQL stores and counted in the play stats; a batch is posted to the upload URL (a setting
 * here, the local server), and settled by its status: deleted from the stores after a 200, kept
 * after a failure with the session marked failed and a retry scheduled. The stores' table SQL is
 * hidden (README), so no row is written or read.
 */
@RunWith(RobolectricTestRunner.class)
public class EventPipelineTest {
    /**
     * JUnit creates a new instance for each test, so each test gets a fresh server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * One thread serves both executor roles that Playback is given.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private AdConfig config;
    private PlayerConstants session;
    private TaskDispatchThread thread;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The reporter posts here, so no request leaves the test.
        ResultParserFactory.getInstance().setUploadUrl(server.url("/events").toString());
        Context context = RuntimeEnvironment.getApplication();
        config = new AdConfig(context, "events", new Playback(executor, executor, true, true, false, "1"));
        session = new PlayerConstants(config);
        thread = session.getDispatchThread();
        long deadline = System.currentTimeMillis() + 5000;
        // The handler is created on the dispatch thread after it starts. The loop waits for it for
        // up to five seconds.
        while (thread.getHandler() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertNotNull(thread.getHandler());
    }

    @After
    public void tearDown() throws Exception {
        // Clears the running flag and interrupts the thread. quitSafely lets messages already due
        // finish, and join waits at most five seconds.
        thread.setRunning(false);
        thread.interrupt();
        thread.quitSafely();
        thread.join(5000);
        executor.shutdownNow();
        server.shutdown();
        // Cleared so that later tests do not post to a server that has been shut down.
        ResultParserFactory.getInstance().setUploadUrl(null);
    }

    private static CacheRecord event(String key) throws Exception {
        // The record's JSON body is {"name": key}, which is what the sync test looks for in the
        // posted body.
        CacheRecord record = new CacheRecord(key, new JSONObject().put("name", key));
        record.setStatus((byte) 1);
        record.setType((byte) 2);
        return record;
    }

    @Test
    public void loggedEventIsCountedInThePlayStatsOfTheSession() throws Exception {
        // Read first because the counter carries over from earlier tests.
        long before = PlayerConstants.stats.getCount().get();
        // false selects the non-sync path, so the event is only handed on and counted, not posted.
        thread.enqueueTask(event("a"), false);
        long deadline = System.currentTimeMillis() + 5000;
        while (PlayerConstants.stats.getCount().get() == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(before + 1, PlayerConstants.stats.getCount().get());
        // The session's queue is empty again once the event has been handed off.
        assertTrue(session.getQueue().isEmpty());
        JSONObject json = PlayerConstants.stats.toJson(0, config);
        assertTrue(json.length() > 0);
    }

    @Test
    public void syncEventIsPostedToTheUploadUrl() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        // true selects the sync path, which posts the event to the upload URL.
        thread.enqueueTask(event("b"), true);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertTrue(request.getBody().readUtf8().contains("\"name\":\"b\""));
    }

    @Test
    public void batchIsDeletedOnSuccessAndKeptOnFailure() throws Exception {
        List<CacheItem> batch = Collections.singletonList(event("c"));
        // Status 200 settles the batch as deleted. Status -2 does not.
        assertTrue(thread.getStrategy().deleteTasks(200, batch).isSuccess());
        assertFalse(thread.getStrategy().deleteTasks(-2, batch).isSuccess());

        long sent = PlayerConstants.stats.getPrefetchCount().get();
        server.enqueue(new MockResponse().setResponseCode(200));
        EventReporter sender = new EventReporter(config, session);
        // Report the batch. The mock server answers 200.
        sender.report(batch, false, "test", 4, new Object(), null);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        awaitIdle(sender);
        // A 200 raises the prefetch count by one and leaves the session not marked failed.
        assertEquals(sent + 1, PlayerConstants.stats.getPrefetchCount().get());
        assertFalse(session.sCachedInt);

        // A 500 makes this report fail.
        server.enqueue(new MockResponse().setResponseCode(500));
        sender.report(batch, false, "test", 4, new Object(), null);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        awaitIdle(sender);
        // After the failure the session is marked failed, and a message with what 3 waits on the
        // handler as the scheduled retry.
        assertTrue(session.sCachedInt);
        assertTrue(thread.getHandler().hasMessages(3));
    }

    /**
     * Polls until pendingCount reaches zero, for up to five seconds, then sleeps another 200 ms
     * for work that continues after the counter drops.
     */
    private static void awaitIdle(EventReporter sender) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (sender.pendingCount.get() != 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
    }
}
