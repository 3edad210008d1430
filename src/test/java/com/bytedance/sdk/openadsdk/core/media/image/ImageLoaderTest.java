/*
 * Tests the image loader against a local MockWebServer whose responses are queued in order. Each
 * callback puts its result into a blocking queue that the test polls with a timeout. A 4x6 PNG
 * comes back as a Bitmap followed by a finish signal, and a 500 response is retried only as often
 * as the call's retry count allows. The final request count shows how many fetches were made.
 */
package com.bytedance.sdk.openadsdk.core.media.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.loader.ResponseInfo;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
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

/** The ad SDK's image loader front: an ad's image fetched from a local server through the SDK's loader, a failed fetch asked again as often as the caller allows. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Success adds the response data, error adds the code, and finish adds "finish", so the order
     * of polls follows the order of callbacks.
     */
    private final BlockingQueue<Object> outcome = new LinkedBlockingQueue<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // baseDir is static, so it is cleared to keep it from carrying into later tests.
        VideoCacheManager.baseDir = null;
    }

    private final ImageLoader.ImageCallback callback = new ImageLoader.ImageCallback() {
        @Override
        public void onFinish() {
            outcome.add("finish");
        }

        @Override
        public void onError(int code, String message, Throwable cause) {
            outcome.add(code);
        }

        @Override
        public void onSuccess(ResponseInfo response, ImageResult imageResult) {
            outcome.add(response.getData());
        }
    };

    private static ImageInfo image(String url, String key) {
        ImageInfo info = new ImageInfo();
        info.setUrl(url);
        info.setImageKey(key);
        return info;
    }

    private static MockResponse png() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 4x6 RGB image. Its height of 6 is what the test checks on the decoded Bitmap.
        ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    @Test
    public void anAdImageIsLoadedAndAFailedFetchIsRetriedOnlyAsOftenAsAsked() throws Exception {
        // The SDK context is set before the loader is created.
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        // Responses are taken in order: a serves the first PNG, b gets 500 and then the second
        // PNG, and c gets the last 500.
        server.enqueue(png());
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(png());
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        ImageLoader loader = new ImageLoader();

        loader.loadImage(image(server.url("/ad/a.png").toString(), "a"), callback, 0, 0, "feed");
        Object image = outcome.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(image), image instanceof Bitmap);
        assertEquals(6, ((Bitmap) image).getHeight());
        assertEquals("finish", outcome.poll(10, TimeUnit.SECONDS));

        // The retry argument 1 lets b's failed first fetch be asked once more, so it still ends in
        // a Bitmap.
        loader.loadImage(image(server.url("/ad/b.png").toString(), "b"), callback, 0, 0, "feed", 1, null, false);
        assertTrue(outcome.poll(10, TimeUnit.SECONDS) instanceof Bitmap);
        assertEquals("finish", outcome.poll(10, TimeUnit.SECONDS));

        loader.loadImage(image(server.url("/ad/c.png").toString(), "c"), callback, 0, 0, "feed");
        // c uses the short call and makes no retry: its single 500 comes back as the error code.
        assertEquals(500, outcome.poll(10, TimeUnit.SECONDS));
        // Four requests in total: one for a, two for b and one for c.
        assertEquals(4, server.getRequestCount());
    }
}
