/*
 * Exercises the image loader, TunnelScheduler, end to end. A bitmap request is fetched from a
 * MockWebServer through the FETCHER dispatcher, decoded, kept in memory and then written to a
 * DiskCache directory on the executor. Each request is a PoolSettings carrying a cache key and an
 * InternalDispatcher. The outcome helper turns that dispatcher's single callback into a return
 * value through a one-slot queue, and load additionally requires a success. A second scheduler
 * built over the same DiskCache finds the entry on disk, so the server sees only one request in
 * all. Failures report the fetch's HTTP code, or 1001 for bytes that do not decode, and the
 * pending-request list then empties.
 */
package com.bytedance.sdk.component.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.cache.CacheConfig;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.loader.core.TunnelScheduler;
import com.bytedance.sdk.component.loader.core.config.ConfigBuilder;
import com.bytedance.sdk.component.loader.response.LoaderResponse;
import com.bytedance.sdk.component.util.cache.DiskCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The image loader's chain: network, then memory, then disk, as the SDK's network factory sets it up. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderJobsTest {
    /**
     * One server per test; each test queues its responses before start, and tearDown shuts the
     * server down.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Two threads run the loader's work, including the later disk write that awaitDiskEntry polls
     * for; tearDown stops them with shutdownNow.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /** The host's fetcher: a GET whose body, code and headers come back as the loader's response. */
    private static final ProxyDispatcher FETCHER = request -> {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            int code = connection.getResponseCode();
            // The body is read only for codes under 400; a 404 gives an empty array, and its code
            // is what onFailed later receives.
            byte[] body = code < 400 ? connection.getInputStream().readAllBytes() : new byte[0];
            Map<String, String> headers = new HashMap<>();
            // Only Content-Type is copied into the loader's headers; no other response header is
            // passed on.
            headers.put("Content-Type", connection.getHeaderField("Content-Type"));
            return new LoaderResponse(code, body, connection.getResponseMessage(), headers);
        } catch (Exception e) {
            // Any exception, such as a refused connection, becomes code 0 with the exception kept
            // as the cause.
            return new LoaderResponse(0, e, "fetch failed");
        }
    };

    @After
    public void tearDown() throws Exception {
        executor.shutdownNow();
        server.shutdown();
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A real PNG of the given size, so that decoding yields a bitmap whose width and height
        // can be checked, for example 6 by 4.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Loads url as a bitmap request under the caller's cache key and gives what the dispatcher is told. */
    private static Object outcome(TunnelScheduler loader, String url, String key) throws Exception {
        // The one slot holds whichever callback fires first; poll waits up to ten seconds and
        // returns null if neither fires.
        BlockingQueue<Object> outcome = new ArrayBlockingQueue<>(1);
        loader.submit(new PoolSettings(loader, url, key, 2, 0, 0, Bitmap.Config.ARGB_8888, null,
                new InternalDispatcher() {
                    @Override
                    public void onSuccess(ResponseInfo result) {
                        // onSuccess stores the ResponseInfo and onFailed stores the boxed code, so
                        // callers tell success from failure by the type.
                        outcome.add(result);
                    }

                    @Override
                    public void onFailed(int code, String message, Throwable cause) {
                        outcome.add(code);
                    }
                }, null));
        return outcome.poll(10, TimeUnit.SECONDS);
    }

    private static Object load(TunnelScheduler loader, String url, String key) throws Exception {
        Object result = outcome(loader, url, key);
        // When the result is not a ResponseInfo, the assertion message shows the failure code, or
        // null on a timeout.
        assertTrue(String.valueOf(result), result instanceof ResponseInfo);
        return ((ResponseInfo) result).getData();
    }

    /** The disk write runs on the executor after the result is handed back: waits for its commit. */
    private static void awaitDiskEntry(TunnelScheduler loader, CacheConfig config, String key) throws Exception {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds, because the write commits
        // after the caller already holds its bitmap.
        for (int i = 0; i < 500 && !loader.getDiskCache(config).hasEntry(key); i++) {
            Thread.sleep(20);
        }
        assertTrue(loader.getDiskCache(config).hasEntry(key));
    }

    @Test
    public void anImageComesFromTheServerThenFromMemoryThenFromDisk() throws Exception {
        // Only one response is queued, and getRequestCount stays at 1 across all three loads, so
        // the two later loads come from the caches.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(6, 4))));
        server.start();
        String url = server.url("/ad/pic.png").toString();
        File dir = Files.createTempDirectory("images").toFile();
        // 4 << 20 is 4,194,304 bytes and 8 << 20 is 8,388,608 bytes; this one DiskCache object
        // configures both schedulers, so the second finds the first one's files.
        DiskCache limits = new DiskCache(4 << 20, 8 << 20, dir);

        TunnelScheduler loader = new TunnelScheduler(new ConfigBuilder().diskCache(limits).executor(executor).dispatcher(FETCHER).build());
        Bitmap fromNetwork = (Bitmap) load(loader, url, "ad-pic");
        assertEquals(6, fromNetwork.getWidth());
        assertEquals(4, fromNetwork.getHeight());
        assertEquals(1, server.getRequestCount());

        // Reference equality: the second load returns the very Bitmap object held in memory, not a
        // new decode.
        assertTrue(load(loader, url, "ad-pic") == fromNetwork);
        awaitDiskEntry(loader, limits, "ad-pic");

        // A new scheduler starts with nothing in memory, so its load for "ad-pic" is served from
        // the disk entry, not from the network.
        TunnelScheduler restarted = new TunnelScheduler(new ConfigBuilder().diskCache(limits).executor(executor).dispatcher(FETCHER).build());
        Bitmap fromDisk = (Bitmap) load(restarted, url, "ad-pic");
        assertEquals(6, fromDisk.getWidth());
        assertEquals(1, server.getRequestCount());
    }

    /** A refused fetch fails the request with the server's code and ends its wait list; bytes that are no image fail with 1001. */
    @Test
    public void aRefusedOrUndecodableImageFailsTheRequest() throws Exception {
        // Served in order: the 404 answers /gone.png and the text body answers /text.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("not an image"));
        server.start();
        File dir = Files.createTempDirectory("images").toFile();
        TunnelScheduler loader = new TunnelScheduler(new ConfigBuilder().diskCache(new DiskCache(1 << 20, 1 << 20, dir))
                .executor(executor).dispatcher(FETCHER).build());

        // The boxed Integer from onFailed equals the server's 404.
        assertEquals(404, outcome(loader, server.url("/gone.png").toString(), "gone"));
        // The failure step tells the waiters, then drops their list, on the executor's thread.
        for (int i = 0; i < 500 && !loader.getPendingRequests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(loader.getPendingRequests().isEmpty());
        // The second queued response, a 200 whose body is text, is what this request receives.
        assertEquals(1001, outcome(loader, server.url("/text").toString(), "text"));
    }
}
