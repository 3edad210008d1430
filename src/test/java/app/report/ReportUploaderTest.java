/*
 * Tests ReportUploader.upload against a local MockWebServer. A 200 response must bring a POST
 * whose JSON body has one field holding the event, with a header whose value is the manager's auth
 * URL, and must leave EventQueue empty. A 500 response must put the event back on the queue. setUp
 * initialises the manager's channels before any upload and empties the static queue. The upload
 * finishes off the test thread, so each test waits: takeRequest with a timeout for the request,
 * then a sleep or a polling loop for the queue.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valtevio.netsdk.RhSdkManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The report uploader posts an event to the caller's URL and puts it back on the queue when the post fails. */
@RunWith(RobolectricTestRunner.class)
public class ReportUploaderTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RhSdkManager.getInstance().initChannels(app, app);
        // The queue is static and outlives each test, so it is polled until it yields null.
        while (EventQueue.poll() != null) {
            // start with an empty queue
        }
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void anEventIsPostedAsJsonWithTheChannelHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        ReportUploader.upload("event-1", server.url("/report").toString());

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // Only the field count and its value are checked; the key name is left open.
        assertEquals(1, body.length());
        assertEquals("event-1", body.getString(body.keys().next()));
        // headerWithValue matches by value because the header name is not asserted, and it returns
        // null when no header matches, which fails the assert.
        assertEquals(RhSdkManager.getInstance().getAuthUrl(), headerWithValue(request, RhSdkManager.getInstance().getAuthUrl()));
        // A requeue could come after the response is read, so the test waits before asserting that
        // a successful post left nothing behind.
        Thread.sleep(200);
        assertNull(EventQueue.poll());
    }

    @Test
    public void aFailedPostPutsTheEventBackOnTheQueue() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        ReportUploader.upload("event-2", server.url("/report").toString());
        server.takeRequest(10, TimeUnit.SECONDS);

        // Polls for up to 200 × 10 ms = 2 s until the failed event reappears.
        for (int i = 0; i < 200 && EventQueue.size() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals("event-2", EventQueue.poll());
    }

    private static String headerWithValue(RecordedRequest request, String value) {
        for (String name : request.getHeaders().names()) {
            if (value.equals(request.getHeader(name))) {
                return value;
            }
        }
        return null;
    }
}
