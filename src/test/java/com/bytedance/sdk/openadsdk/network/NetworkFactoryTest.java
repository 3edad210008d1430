/*
 * Builds the image loader as NetworkFactory does, from its context and client, and runs it against
 * a MockWebServer. A served 5×3 PNG must come back as a Bitmap of that size. A fetch after the
 * server is shut down must reach onFailed with an Integer code. load turns the loader's callbacks
 * into one blocking result, and tearDown stops the server and clears the static
 * VideoCacheManager.baseDir.
 */
package com.bytedance.sdk.openadsdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.loader.InternalDispatcher;
import com.bytedance.sdk.component.loader.ResponseInfo;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.loader.core.TunnelScheduler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's image loader, as its network factory sets it up: fetched over the SDK's HTTP client, cached under the video cache folder. */
@RunWith(RobolectricTestRunner.class)
public class NetworkFactoryTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        VideoCacheManager.baseDir = null;
    }

    private static Object load(TunnelScheduler loader, String url, String key) throws Exception {
        // Capacity 1 with add: a second callback for the same request would throw
        // IllegalStateException instead of passing unnoticed.
        BlockingQueue<Object> outcome = new ArrayBlockingQueue<>(1);
        loader.submit(new PoolSettings(loader, url, key, 2, 0, 0, Bitmap.Config.ARGB_8888, null,
                new InternalDispatcher() {
                    @Override
                    public void onSuccess(ResponseInfo result) {
                        outcome.add(result.getData());
                    }

                    @Override
                    public void onFailed(int code, String message, Throwable cause) {
                        // Only the code is kept, so a failure shows up as an Integer.
                        outcome.add(code);
                    }
                }, null));
        // Waits up to 10 s; if neither callback fires, poll returns null, which fails every
        // instanceof check.
        return outcome.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void anImageIsLoadedFromALocalServerAndAFailedFetchIsReported() throws Exception {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 5 by 3 image makes swapped width and height detectable.
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        // Only one response is queued, so the server serves just the first fetch.
        server.start();
        TunnelScheduler loader = NetworkFactory.createExecutor(NetworkFactory.getContext(), NetworkFactory.createClient());

        Object image = load(loader, server.url("/ad/pic.png").toString(), "pic");

        assertTrue(String.valueOf(image), image instanceof Bitmap);
        assertEquals(5, ((Bitmap) image).getWidth());
        assertEquals(3, ((Bitmap) image).getHeight());
        // Confirms the fetch really went to the local server at the requested path.
        assertEquals("/ad/pic.png", server.takeRequest().getPath());

        // The URL is taken while the server still runs; after shutdown nothing listens there, so
        // the fetch must fail.
        String closed = server.url("/ad/other.png").toString();
        server.shutdown();
        assertTrue(load(loader, closed, "other") instanceof Integer);
    }
}
