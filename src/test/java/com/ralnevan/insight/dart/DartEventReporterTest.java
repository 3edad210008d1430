/*
 * Tests DartEventReporter.report, which sends a Dart error with its extra fields to the report
 * address and tells a callback whether the send succeeded. Results go into a bounded queue, so the
 * test can wait for the asynchronous callback with a timed poll. Success is checked with a 200
 * reply; failure is checked both with a 500 reply and with no report URL configured.
 */
package com.ralnevan.insight.dart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnevan.insight.CrashConfig;
import com.ralnevan.insight.Npth;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DartEventReporterTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * A capacity of 2 covers the most results any one test collects.
     */
    private final BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(2);
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void dartErrorReachesServerAndCallback() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        // The trailing slash is cut off so the reporter can add its own path, /upload.
        String url = server.url("/").toString();
        Npth.init(app, null, new CrashConfig().setReportUrl(url.substring(0, url.length() - 1)));

        DartEventReporter.report("dart: null check failed", Collections.singletonMap("screen", "home"), null, results::add);

        // poll returns null if no result arrives within 5 s, and null fails the equality check.
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/upload", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("dart: null check failed"));
        // The value from the extra map travels in the body.
        assertTrue(body.contains("home"));
    }

    @Test
    public void callbackHearsFailureWhenNothingCanBeSent() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        String url = server.url("/").toString();
        Npth.init(app, null, new CrashConfig().setReportUrl(url.substring(0, url.length() - 1)));
        DartEventReporter.report("refused", null, null, results::add);
        // A 500 reply is reported to the callback as failure.
        assertEquals(Boolean.FALSE, results.poll(5, TimeUnit.SECONDS));

        // A config with no report URL, so there is no address to send to.
        Npth.init(app, null, new CrashConfig());
        DartEventReporter.report("no address", null, null, results::add);
        // assertFalse unboxes the result, so a missing callback (null) throws instead of passing.
        assertFalse(results.poll(5, TimeUnit.SECONDS));
    }
}
