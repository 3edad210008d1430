/*
 * Tests the ydtxcore OkHttp layer against a MockWebServer in two ways: HttpHelper's POST calls
 * reporting to a StringCallback, and requests made directly on the shared client that
 * OkHttpService configures. The shared client lives in a static field of the delegate's inner
 * implementation class. It is cleared before and after each test and rebuilt by sharedClient's
 * configure call, so each test sees the handlers, log level and retry count it sets. Handlers and
 * the retry count are process-wide, so they are put back in finally blocks.
 */
package com.valtevio.ydtxcore.net.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.callback.StringCallback;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpInterceptorManager;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The ydtxcore OkHttp wrapper against a local server: HttpHelper's POST and the shared client's GET. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpWrapperTest {
    // The header names the interceptors read (ConditionalRetryInterceptor, OkHttpExceptionInterceptor).
    private static final String RETRY_CLOSE = decrypt_string.decrypt(new int[]{24606, 108, 123, 106, 108, 103, 65, 125, 114, 113, 109, 123});
    /**
     * Only whether the retry interceptor put this header on the first request is checked, so its
     * value does not matter here.
     */
    private static final String ATTEMPT_SIZE = decrypt_string.decrypt(new int[]{0x8237, 0x076, 0x047, 0x047, 0x076, 0x043, 0x043, 0x052, 0x05A, 0x047, 0x043, 0x064, 0x05E, 0x04D, 0x052});

    private final MockWebServer server = new MockWebServer();
    /**
     * Capacity 4 bounds the outcomes one test can queue; the ok: and error: prefixes let one queue
     * hold both kinds.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(String data) {
            results.add("ok:" + data);
        }

        @Override
        public void onFailure(String error) {
            results.add("error:" + error);
        }
    };

    @Before
    public void start() throws Exception {
        // The shared client is built once per process, by the first caller's configure: a client
        // that an earlier test's module built (without the log interceptor) is dropped, so that
        // this test's configure builds it.
        dropSharedClient();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        dropSharedClient();
    }

    private static void dropSharedClient() throws ClassNotFoundException {
        // Finds the implementation class by name in the interceptor manager's package and sets its
        // static client field to null by reflection; a renamed class or field makes this throw.
        ReflectionHelpers.setStaticField(Class.forName(OkHttpInterceptorManager.class.getPackage().getName()
                + ".OkHttpServiceDelegate$OkHttpServiceImpl"), "client", null);
    }

    private OkHttpClient sharedClient() {
        // configure runs before getClient so that a client dropped in setup is built again, this
        // time with this test's settings.
        OkHttpService.getInstance().configure(true, true);
        return OkHttpService.getInstance().getClient();
    }

    @Test
    public void postAsyncSendsBodyAndHeadersAndHandsBackTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("answer"));

        // Async call: the callback runs off the test thread, so the poll waits up to 10 seconds
        // for it.
        HttpHelper.postAsync(server.url("/post").toString(), "{\"a\":1}", Collections.singletonMap("X-Key", "v1"), callback);

        assertEquals("ok:answer", results.poll(10, TimeUnit.SECONDS));
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/post", sent.getPath());
        assertEquals("{\"a\":1}", sent.getBody().readUtf8());
        assertEquals("v1", sent.getHeader("X-Key"));
    }

    @Test
    public void postReportsHttpErrorsAndConnectionFailuresToOnFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        // Sync call with null headers; a 404 reaches onFailure with a message other than null, and
        // the poll waits only one second because the callback has already run by then.
        HttpHelper.postSync(server.url("/").toString(), "x", null, callback);
        String notFound = results.poll(1, TimeUnit.SECONDS);
        assertTrue(notFound, notFound.startsWith("error:") && !notFound.equals("error:null"));

        String url = server.url("/").toString();
        // Shutting the server down before the call makes the connection fail, and that failure
        // also goes to onFailure.
        server.shutdown();
        HttpHelper.postAsync(url, "x", null, callback);
        String refused = results.poll(10, TimeUnit.SECONDS);
        assertTrue(refused, refused.startsWith("error:"));
    }

    @Test
    public void getThroughSharedClientRunsHandlersRetriesAndLogs() throws Exception {
        OkHttpInterceptorManager.RequestHandler addHeader =
                (request, chain) -> request.newBuilder().addHeader("X-Handler", "on").build();
        // The handler adds a header to each request; true registers it here, and false in the
        // finally removes it again.
        OkHttpService.getInstance().addRequestHandler(addHeader, true);
        // Log level all makes the log interceptor write bodies too, which is how the response text
        // appears in the collected log.
        OkHttpService.getInstance().setLogLevel(OkHttpService.LogLevel.all);
        // On the JVM, okhttp's log interceptor writes to java.util.logging.
        StringBuilder log = new StringBuilder();
        Handler collect = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.append(record.getMessage()).append('\n');
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(collect);
        // The 503 followed by a 200 makes the retry interceptor send the request again, so the
        // call returns the second response and the server sees two requests.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("hello"));
        try (Response response = sharedClient().newCall(new Request.Builder().url(server.url("/get")).build()).execute()) {
            assertEquals(200, response.code());
            assertEquals("hello", response.body().string());
        } finally {
            OkHttpService.getInstance().addRequestHandler(addHeader, false);
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(collect);
        }

        assertEquals(2, server.getRequestCount());
        RecordedRequest first = server.takeRequest();
        assertEquals("GET", first.getMethod());
        assertEquals("on", first.getHeader("X-Handler"));
        assertNotNull(first.getHeader(ATTEMPT_SIZE));
        // The second attempt also carries the handler's header, so the handler runs on each send,
        // not only the first.
        assertEquals("on", server.takeRequest().getHeader("X-Handler"));
        assertTrue(log.toString(), log.toString().contains("hello"));
    }

    @Test
    public void failedResponsesAreRetriedUpToTheCountUnlessTheRequestClosesRetry() throws Exception {
        OkHttpClient client = sharedClient();
        // A retry count of 1 allows one resend: of the three queued 500s, the first call uses two
        // and the call with retry closed uses the third.
        OkHttpService.getInstance().setRetryCount(1);
        try {
            for (int i = 0; i < 3; i++) {
                server.enqueue(new MockResponse().setResponseCode(500));
            }
            try (Response response = client.newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
                assertEquals(500, response.code());
            }
            assertEquals(2, server.getRequestCount());

            // The retry-close header stops the resend for this request, so one more request brings
            // the total to 3.
            Request closed = new Request.Builder().url(server.url("/")).header(RETRY_CLOSE, "1").build();
            try (Response response = client.newCall(closed).execute()) {
                assertEquals(500, response.code());
            }
            assertEquals(3, server.getRequestCount());
        } finally {
            // Put back to 3 because the retry count is shared by every later user of the client.
            OkHttpService.getInstance().setRetryCount(3);
        }
    }

    @Test
    public void failingHandlersLeaveTheRequestAndResponseAsTheyWere() throws Exception {
        // Both handlers throw, yet the call still returns the server's body and the request keeps
        // its own header, so a handler that throws leaves the request and response unchanged.
        OkHttpInterceptorManager.RequestHandler badRequest = (request, chain) -> {
            throw new IllegalStateException("request handler");
        };
        OkHttpInterceptorManager.ResponseHandler badResponse = (response, chain) -> {
            throw new IllegalStateException("response handler");
        };
        OkHttpService.getInstance().addRequestHandler(badRequest, true);
        OkHttpService.getInstance().addResponseHandler(badResponse, true);
        server.enqueue(new MockResponse().setBody("kept"));
        try (Response response = sharedClient().newCall(new Request.Builder().url(server.url("/")).header("X-Own", "1").build()).execute()) {
            assertEquals("kept", response.body().string());
        } finally {
            OkHttpService.getInstance().addRequestHandler(badRequest, false);
            OkHttpService.getInstance().addResponseHandler(badResponse, false);
        }
        assertEquals("1", server.takeRequest().getHeader("X-Own"));
    }
}
