/*
 * Tests the ANR path end to end under Robolectric. Each test starts a local HTTP server, clears
 * the crash storage directory, points Npth's report address at the server and then drives an
 * AnrReporter with start, flush and stop. setUp and tearDown switch RuntimeChecker's debug switch
 * on and off around each test. In the first test the main thread is held, so the watchdog's check
 * goes unanswered and one upload plus one callback are expected. In the second the main looper is
 * run again and again, so each check is answered and no request may arrive.
 */
package com.ralnevan.insight.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.decrypt_string;
import com.ralnevan.insight.CrashConfig;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.StoragePaths;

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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnrReporterTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        CrashFiles.deleteRecursively(StoragePaths.getFilesSubFile(app));
        // server.url("/") ends in a slash; cutting the last character leaves the base address, to
        // which the reporter adds its own path (here /upload).
        String url = server.url("/").toString();
        Npth.init(app, null, new CrashConfig().setReportUrl(url.substring(0, url.length() - 1)).setDebugMode(true));
        // The system's error state is looked up by a hidden service name, so the trace comes from
        // the monitor's own debug switch (256), which hands out a fixed trace in debug mode.
        RuntimeChecker.applyConfig(new JSONArray().put(new JSONObject().put("debug_switch", 256)), false);
    }

    @After
    public void tearDown() throws Exception {
        // Setting the switch back to 0 keeps the fixed debug trace out of later tests, since
        // RuntimeChecker's config is static.
        RuntimeChecker.applyConfig(new JSONArray().put(new JSONObject().put("debug_switch", 0)), false);
        // Runs whatever the reporter left queued on the main looper before the server is shut
        // down.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void blockedMainThreadIsDetectedAndItsReportSavedAndSent() throws Exception {
        // A thread-safe list, because the callback may be called on another thread while the test
        // polls from this one.
        List<String> heard = new CopyOnWriteArrayList<>();
        Npth.registerCrashCallback((type, stack, thread) -> heard.add(type.getName()), CrashType.ANR);
        // One 200 reply, so the upload counts as accepted and its directory can be removed, as
        // checked at the end.
        server.enqueue(new MockResponse().setResponseCode(200));
        AnrReporter reporter = new AnrReporter(app);
        reporter.start();

        // The test holds the main thread: the watchdog's tick is not run while it waits.
        reporter.flush();
        // takeRequest returns null after 15 s without a request, which the assertNotNull below
        // turns into a failure.
        RecordedRequest request = server.takeRequest(15, TimeUnit.SECONDS);
        reporter.stop();

        assertNotNull(request);
        assertEquals("/upload", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains(decrypt_string.decrypt(new int[]{20188, 136, 153, 143, 136, 131, 157, 146, 142, 131, 149, 146, 154, 147})));
        assertTrue(body.contains(decrypt_string.decrypt(new int[]{52578, 61}) + CrashType.ANR.getName()));
        // The callbacks hear the ANR after its report was sent and its directory deleted.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            // At most 100 waits of 50 ms, 5 s in all, before the callback count is checked.
            Thread.sleep(50);
        }
        assertEquals(1, heard.size());
        // An empty storage directory shows that the sent report's files were removed.
        assertTrue(CrashFiles.isDirEmpty(StoragePaths.getFilesSubFile(app)));
    }

    @Test
    public void mainThreadThatKeepsAnsweringIsNotReported() throws Exception {
        AnrReporter reporter = new AnrReporter(app);
        reporter.start();

        reporter.flush();
        // 65 rounds of 100 ms, about 6.5 s, each running the main looper's queued work so that the
        // watchdog's ticks are answered.
        for (int i = 0; i < 65; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        reporter.stop();

        // No request reached the server, so nothing was reported as an ANR.
        assertEquals(0, server.getRequestCount());
    }
}
