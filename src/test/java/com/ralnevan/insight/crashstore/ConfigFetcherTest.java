/*
 * Tests ConfigFetcher, which POSTs to the config URL, applies the returned config list through
 * RuntimeChecker and stores the answer in a file. setUp starts a local server, sets Npth's config
 * URL to it, names the process after the package and deletes the stored file. tearDown sets
 * retry_count back to 0, clears the process name and stops the server. The tests cover a
 * successful fetch, a second process that uses the stored file without fetching, and repeated
 * failures that end the scheduled polling.
 */
package com.ralnevan.insight.crashstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;

import com.common.decrypt_string;
import com.ralnevan.insight.CrashConfig;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.util.ProcessInfo;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        Npth.init(app, null, new CrashConfig().setConfigUrl(server.url("/config").toString()));
        // The package name marks the main process, the one that fetches over the network here.
        ProcessInfo.setProcessName(app.getPackageName());
        // Deleting the stored answer keeps one test's config out of the next test.
        RuntimeChecker.getStoredFile().delete();
    }

    @After
    public void tearDown() throws Exception {
        // retry_count lives in RuntimeChecker's static config; resetting it keeps values such as 7
        // or 5 out of later tests.
        RuntimeChecker.applyConfig(new JSONArray().put(new JSONObject().put("retry_count", 0)), false);
        ProcessInfo.setProcessName(null);
        server.shutdown();
    }

    /**
     * Builds a reply whose body holds, under one key, a one-element array with the given
     * retry_count, the same list shape that applyConfig takes elsewhere in these tests.
     */
    private static MockResponse config(int retryCount) throws Exception {
        JSONObject reply = new JSONObject().put(decrypt_string.decrypt(new int[]{14839, 147, 150, 131, 150}),
                new JSONArray().put(new JSONObject().put("retry_count", retryCount)));
        return new MockResponse().setBody(reply.toString());
    }

    @Test
    public void fetchPostsTheHeaderAndAppliesAndStoresTheAnswer() throws Exception {
        server.enqueue(config(7));

        ConfigFetcher.fetchNow();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertTrue(request.getBody().readUtf8().contains(app.getPackageName()));
        // 7 is the value in the reply, so the answer was applied.
        assertEquals(7, RuntimeChecker.getRetryCount());
        assertTrue(RuntimeChecker.getStoredFile().exists());
    }

    @Test
    public void anotherProcessTakesTheStoredConfigWithoutFetching() throws Exception {
        server.enqueue(config(5));
        ConfigFetcher.fetchNow();
        // Resets the live value to 0, so the 5 checked later can come only from the stored file.
        RuntimeChecker.applyConfig(new JSONArray().put(new JSONObject().put("retry_count", 0)), false);
        // A suffix after the package name makes this a different process, which reads the file
        // instead of fetching.
        ProcessInfo.setProcessName(app.getPackageName() + ":other");

        ConfigFetcher.fetchNow();

        assertEquals(5, RuntimeChecker.getRetryCount());
        // Only the first fetch reached the server.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failedFetchesUseUpThePollBudget() throws Exception {
        // fetchTask is a static Runnable, read by reflection so the test can ask whether the
        // handler still has it queued.
        Field field = ConfigFetcher.class.getDeclaredField("fetchTask");
        field.setAccessible(true);
        Runnable fetchTask = (Runnable) field.get(null);
        Handler handler = TaskExecutor.getExecutor().getHandler();
        ConfigFetcher.start();
        // Running the executor's looper lets start() take effect; afterwards the task is still
        // pending.
        shadowOf(handler.getLooper()).idle();
        assertTrue(handler.hasCallbacks(fetchTask));

        // Four fetches, each answered with 500.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
            ConfigFetcher.fetchNow();
        }
        // A minute of looper time lets any pending retry run; afterwards the task is no longer
        // queued, so polling has stopped, and retry_count keeps its reset value of 0.
        shadowOf(handler.getLooper()).idleFor(Duration.ofSeconds(60));

        assertFalse(handler.hasCallbacks(fetchTask));
        assertEquals(0, RuntimeChecker.getRetryCount());
    }
}
