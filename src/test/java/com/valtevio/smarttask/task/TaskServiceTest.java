/*
 * Runs TaskService.requestTask against a MockWebServer on the loopback address and collects each
 * TaskCallback outcome in one blocking queue. Successes and failures share that queue, so
 * outcome() returns whichever arrives first and each test casts it to the type it expects. The
 * tests cover the POST method, path, header and body, how HTTP errors and network failures are
 * split between onSuccess and onFailed, and how the singleton is reused with a new base URL.
 */
package com.valtevio.smarttask.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valtevio.smarttask.base.TaskCallback;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TaskService.requestTask through Retrofit and the shared OkHttp client to a base URL the caller gives. */
@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Capacity 2 is enough for one test's callbacks; add throws if a third outcome arrives while
     * two are still queued.
     */
    private final BlockingQueue<Object> outcomes = new ArrayBlockingQueue<>(2);
    private final TaskCallback<TaskResult> callback = new TaskCallback<TaskResult>() {
        @Override
        public void onSuccess(TaskResult result) {
            outcomes.add(result);
        }

        @Override
        public void onFailed(Throwable error) {
            outcomes.add(error);
        }
    };

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; server.url then gives the real address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Waits for the callback, running the main looper in case Retrofit hands the callback to it. */
    private Object outcome() throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds, before the test fails; idling the looper on
        // each round runs callbacks posted to the main thread.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object outcome = outcomes.poll(50, TimeUnit.MILLISECONDS);
            if (outcome != null) {
                return outcome;
            }
        }
        throw new AssertionError("no callback");
    }

    @Test
    public void requestTaskPostsTheBodyToTheBaseUrlAndReportsTheStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":7,\"message\":\"done\"}"));

        // The base URL carries the /task/ path, which the recorded request keeps as its path.
        TaskService.getInstance(true, server.url("/task/").toString())
                .requestTask(Collections.singletonMap("X-Task", "t1"), "payload", callback);

        TaskResult result = (TaskResult) outcome();
        // The result holds the HTTP status and its reason phrase, 200 and OK, not the code 7 and
        // the message from the JSON body.
        assertEquals(200, result.getCode());
        assertEquals("OK", result.getMessage());
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/task/", sent.getPath());
        assertEquals("t1", sent.getHeader("X-Task"));
        assertTrue(sent.getBody().readUtf8().contains("\"payload\""));
    }

    @Test
    public void httpErrorsReachOnSuccessAndNetworkFailuresOnFailed() throws Exception {
        for (int i = 0; i < 4; i++) { // the shared client's retry interceptor sends a failed request up to 4 times
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        // Four 500 responses cover every send, so the final reply is still 500, and it arrives
        // through onSuccess rather than onFailed.
        TaskService service = TaskService.getInstance(false, server.url("/").toString());
        service.requestTask(Collections.emptyMap(), "x", callback);
        assertEquals(500, ((TaskResult) outcome()).getCode());

        // With the server shut down the connection fails, and that failure reaches onFailed as a
        // Throwable.
        server.shutdown();
        service.requestTask(Collections.emptyMap(), "x", callback);
        assertNotNull((Throwable) outcome());
    }

    @Test
    public void laterInstancesOnlySwapTheBaseUrlAndAnEmptyOneIsRefused() throws Exception {
        MockWebServer other = new MockWebServer();
        other.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            other.enqueue(new MockResponse().setBody("{}"));
            TaskService first = TaskService.getInstance(false, server.url("/").toString());
            TaskService second = TaskService.getInstance(false, other.url("/second/").toString());
            // getInstance returns one shared instance; the second call replaces its base URL, so
            // the first reference now sends to the other server and the original server sees no
            // request.
            assertTrue(first == second);
            first.requestTask(Collections.emptyMap(), "x", callback);
            assertEquals(200, ((TaskResult) outcome()).getCode());
            assertEquals("/second/", other.takeRequest().getPath());
            assertEquals(0, server.getRequestCount());
        } finally {
            other.shutdown();
        }
        try {
            // An empty base URL makes getInstance throw IllegalArgumentException, which the catch
            // below expects.
            TaskService.getInstance(false, "");
            fail("an empty base URL is accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
