/*
 * Tests the HttpClient facade against a MockWebServer that is started before and shut down after
 * each test. The client hands out four request kinds. newDownloader gives a GET whose response
 * holds bytes, newUploader gives a QueryRequest whose response is read as text, newCaller gives a
 * BodyRequest that POSTs JSON or form data, and newStreamer gives a FileDownloader that fills a
 * part file before producing the final file. A request either runs synchronously through execute,
 * which returns a DownloadResponse or null, or asynchronously through enqueue or download, which
 * report once to a DownloadCallback. Outcome turns that single report into a latch and two
 * references. Two more tests cover interceptors added on the Builder and a chunked stream read
 * through DefaultRequestExecutor.
 */
package com.bytedance.sdk.component.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.net.response.DefaultRequestExecutor;
import com.bykv.vk.openvk.component.video.net.response.HostInfo;
import com.bykv.vk.openvk.component.video.net.response.HttpResponse2;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.BodyRequest;
import com.bytedance.sdk.component.download.cache.DownloadRequest;
import com.bytedance.sdk.component.download.cache.FileDownloader;
import com.bytedance.sdk.component.download.cache.QueryRequest;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.net.request.Interceptor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The network facade (HttpClient and its four request kinds) against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class NetFacadeJobsTest {
    /**
     * Gives each test a fresh directory that is removed afterwards; the file downloads write into
     * it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Responses are queued per test and served in order, and takeRequest returns the recorded
     * requests in that same order.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws IOException {
        // Started before each test, so server.url gives a live address.
        server.start();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /** Collects what a facade request tells its callback. */
    private static final class Outcome implements DownloadCallback {
        /**
         * A count of one: whichever of onResponse or onFailure fires first releases await.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Set on the callback's thread and read by the test thread after await returns.
         */
        final AtomicReference<DownloadResponse> response = new AtomicReference<>();
        final AtomicReference<IOException> failure = new AtomicReference<>();

        @Override
        public void onResponse(BaseRequest request, DownloadResponse r) {
            response.set(r);
            done.countDown();
        }

        @Override
        public void onFailure(BaseRequest request, IOException e) {
            failure.set(e);
            done.countDown();
        }

        /**
         * Fails the test if no callback arrives within ten seconds, and returns this so a check
         * can chain, as in await().failure.get().
         */
        Outcome await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        // Byte i is i*13+5 cut to 8 bits, so i=20 gives 265 stored as 9; with varied bytes, a
        // shifted or truncated body fails assertArrayEquals.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 13 + 5);
        return data;
    }

    @Test
    public void getFetchesTheBodyAsBytesAndAsText() throws Exception {
        byte[] data = bytes(20000);
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)).addHeader("X-Served", "yes"));
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        HttpClient client = new HttpClient.Builder().build();

        DownloadRequest get = client.newDownloader();
        get.setUrl(server.url("/video.bin").toString());
        // The server sees this request header, as the check on recorded.getHeader shows.
        get.addHeader("X-Asked", "1");
        DownloadResponse bytesResponse = get.execute();
        // The first recorded request belongs to the bytes GET, the first response queued.
        RecordedRequest recorded = server.takeRequest();
        assertEquals("GET", recorded.getMethod());
        assertEquals("1", recorded.getHeader("X-Asked"));
        assertEquals(200, bytesResponse.getCode());
        assertArrayEquals(data, bytesResponse.getBytes());
        // Response headers can be looked up by name in the map from getHeaders.
        assertEquals("yes", bytesResponse.getHeaders().get("X-Served"));

        // A QueryRequest sends no body here, and its response is read as a string through getBody.
        QueryRequest query = client.newUploader();
        query.setUrl(server.url("/config").toString());
        DownloadResponse textResponse = query.execute();
        assertEquals("/config", server.takeRequest().getPath());
        // A 200 response counts as successful.
        assertTrue(textResponse.isSuccessful());
        assertEquals("{\"ok\":1}", textResponse.getBody());

        // a chunked body declares no length and still arrives whole
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(data), 4096));
        // A new downloader takes the third queued response, which arrives in 4096-byte chunks.
        DownloadRequest chunked = client.newDownloader();
        chunked.setUrl(server.url("/chunked.bin").toString());
        assertArrayEquals(data, chunked.execute().getBytes());
    }

    @Test
    public void getFailuresGiveNoResponseOrAnUnsuccessfulOne() throws Exception {
        // Queued in order: the 404 answers the synchronous GET and the 500 answers the enqueued
        // one.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        HttpClient client = new HttpClient.Builder().build();

        DownloadRequest get = client.newDownloader();
        get.setUrl(server.url("/missing").toString());
        // A synchronous GET that gets a 404 returns null instead of a response.
        assertNull(get.execute());

        DownloadRequest async = client.newDownloader();
        async.setUrl(server.url("/broken").toString());
        Outcome outcome = new Outcome();
        // enqueue reports through the callback, and await blocks the test until it fires.
        async.enqueue(outcome);
        outcome.await();
        // Unlike the synchronous 404, the asynchronous 500 yields a response, marked unsuccessful,
        // with code 500 and no bytes, although the server sent "down".
        assertFalse(outcome.response.get().isSuccessful());
        assertEquals(500, outcome.response.get().getCode());
        assertNull(outcome.response.get().getBytes());
    }

    @Test
    public void postSendsJsonAndFormBodies() throws Exception {
        server.enqueue(new MockResponse().setBody("json taken"));
        server.enqueue(new MockResponse().setBody("form taken"));
        HttpClient client = new HttpClient.Builder().build();

        BodyRequest json = client.newCaller();
        json.setUrl(server.url("/event").toString());
        // The JSON object becomes the POST body; the test parses it back from the recorded body.
        json.setJsonBody(new JSONObject().put("event", "show").put("count", 2));
        DownloadResponse jsonResponse = json.execute();
        RecordedRequest jsonRequest = server.takeRequest();
        assertEquals("POST", jsonRequest.getMethod());
        assertEquals("show", new JSONObject(jsonRequest.getBody().readUtf8()).getString("event"));
        assertEquals("json taken", jsonResponse.getBody());

        BodyRequest form = client.newCaller();
        form.setUrl(server.url("/form").toString());
        Map<String, String> params = new HashMap<>();
        // The space is sent as %20, not +, as the recorded form body shows.
        params.put("name", "a b");
        // With a single parameter, the expected body does not depend on the order of map entries.
        form.setFormParams(params);
        Outcome outcome = new Outcome();
        form.enqueue(outcome);
        outcome.await();
        RecordedRequest formRequest = server.takeRequest();
        assertEquals("name=a%20b", formRequest.getBody().readUtf8());
        assertEquals("application/x-www-form-urlencoded", formRequest.getHeader("Content-Type"));
        assertEquals("form taken", outcome.response.get().getBody());
    }

    @Test
    public void postWithoutBodyOrUrlIsRefusedBeforeSending() throws Exception {
        HttpClient client = new HttpClient.Builder().build();
        BodyRequest noBody = client.newCaller();
        noBody.setUrl(server.url("/event").toString());
        // Without a body, the POST is answered locally with code 5000 and is never sent.
        DownloadResponse response = noBody.execute();
        assertEquals(5000, response.getCode());
        assertFalse(response.isSuccessful());

        Outcome outcome = new Outcome();
        // With neither a URL nor a body, enqueue reports onFailure with an IOException.
        client.newCaller().enqueue(outcome);
        assertNotNull(outcome.await().failure.get());
        // Neither refused call reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void fileDownloadStopsAtTheHiddenFileModeAndRenamesACompletePart() throws Exception {
        byte[] data = bytes(3000);
        // Two identical responses: the fresh download takes the first, and the resumed download
        // also sends a request, as the final count of 2 shows.
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        HttpClient client = new HttpClient.Builder().build();
        File dir = folder.newFolder("files");

        // A fresh download asks for the file, then stops at opening the part file (its mode is hidden).
        FileDownloader fresh = client.newStreamer();
        fresh.setUrl(server.url("/file.zip").toString());
        fresh.setPaths(dir.getPath(), "file.zip");
        Outcome failed = new Outcome();
        // download reports through the callback in the same way enqueue does.
        fresh.download(failed);
        assertNotNull(failed.await().failure.get());
        assertEquals("/file.zip", server.takeRequest().getPath());
        // No temporary file is left behind after the failure.
        assertFalse(fresh.tempFile.exists());

        // A part file that already holds the whole length becomes the file without being rewritten.
        FileDownloader resumed = client.newStreamer();
        resumed.setUrl(server.url("/file.zip").toString());
        resumed.setPaths(dir.getPath(), "file.zip");
        // Writing all 3000 bytes into partFile before the call makes the part file complete.
        try (FileOutputStream out = new FileOutputStream(resumed.partFile)) {
            out.write(data);
        }
        Outcome done = new Outcome();
        resumed.download(done);
        // getFile names the finished file, whose bytes must equal those written to the part file.
        File file = done.await().response.get().getFile();
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));

        // The finished file is served from disk with no request.
        Outcome cached = new Outcome();
        // The same downloader is called again; the file now exists, so the callback receives that
        // same file.
        resumed.download(cached);
        assertEquals(file, cached.await().response.get().getFile());
        // Two requests in all, one each from the fresh and the resumed download; the cached call
        // added none.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void streamedBodyIsReadThroughTheFacadeCall() throws Exception {
        // 50000 bytes in 4096-byte chunks means 12 full chunks and a last one of 848 bytes.
        byte[] data = bytes(50000);
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(data), 4096));
        HostInfo hostInfo = new HostInfo();
        hostInfo.url = server.url("/stream.mp4").toString();
        // The executor sends these headers, as the recorded X-Player header shows.
        hostInfo.headers = new HashMap<>();
        hostInfo.headers.put("X-Player", "1");

        // The body comes back as an InputStream, drained 1024 bytes at a time until read returns
        // -1.
        HttpResponse2 response = new DefaultRequestExecutor().execute(hostInfo);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = response.getBody()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) read.write(buffer, 0, n);
        }
        assertEquals(200, response.getStatusCode());
        assertArrayEquals(data, read.toByteArray());
        assertEquals("1", server.takeRequest().getHeader("X-Player"));
    }

    @Test
    public void interceptorsOfTheClientSeeEachCall() throws Exception {
        server.enqueue(new MockResponse().setBody("seen"));
        AtomicReference<String> seenUrl = new AtomicReference<>();
        // The interceptor records the URL, then forwards a copy of the request with X-Via added;
        // chain.proceed sends that copy on.
        Interceptor interceptor = chain -> {
            seenUrl.set(chain.request().url().toString());
            return chain.proceed(chain.request().newBuilder().addHeader("X-Via", "interceptor").build());
        };
        // Registered on the Builder, so it runs for the download this client makes below.
        HttpClient client = new HttpClient.Builder().addInterceptor(interceptor).build();
        DownloadRequest get = client.newDownloader();
        get.setUrl(server.url("/seen").toString());

        assertEquals(200, get.execute().getCode());
        // The interceptor saw the URL exactly as it was set on the request.
        assertEquals(server.url("/seen").toString(), seenUrl.get());
        // The header reached the server, so the modified copy, not the original request, was sent.
        assertEquals("interceptor", server.takeRequest().getHeader("X-Via"));
    }
}
