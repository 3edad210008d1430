/*
 * Robolectric tests run the splash material loaders against a local MockWebServer, and one load
 * helper gathers each callback into an Outcome. The server's dispatcher records every requested
 * path. It answers 404 for paths under "/missing" and an 8x6 PNG for anything else. Image tests
 * use SplashPreloader and compare the recorded paths before and after a second load to tell a
 * cache hit from a fetch. Video tests use SplashVideoLoader with ad data parsed from a video JSON
 * block. Settings a test applies are cleared in stop.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.component.splash.base.control.SplashResultCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.component.splash.base.strategy.SplashLoadStrategy;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The splash's image material (SplashPreloader as its SplashLoadStrategy): the ad's image is fetched from a local
 * server through the SDK's image loader into its cache, the icon prefetched; a second load is a cache hit with no
 * fetch; an ad without an image, an image the server lacks and a splash type that shows without its image.
 * Its video material (SplashVideoLoader): the ad's video is asked of the server, where a fresh download stops at the
 * part file's hidden open mode and is answered as a failure (README "Hidden strings"); a video already in the cache
 * is a success with no fetch; an ad without a video or its address, one that plays from its address, and an offline
 * device where the slot type's material is cached.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashMaterialTest {
    // the ad's video block, its URL, cache key and size (VideoInfoHelper)
    private static final String VIDEO = decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122});
    private static final String VIDEO_URL = decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73});
    private static final String CACHE_KEY = decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60});
    private static final String FILE_SIZE = decrypt_string.decrypt(new int[]{50249, 58, 32, 51, 44});

    private final MockWebServer server = new MockWebServer();
    /**
     * Written by the dispatcher on the server's threads and read by requested on the test thread,
     * so every access locks on the list itself.
     */
    private final List<String> paths = new ArrayList<>();

    /** What one load tells its callback, in order: "success", "ready" or "fail". */
    private static final class Outcome implements SplashResultCallback<SplashAdResult, SplashAdInfo> {
        final List<String> calls = new ArrayList<>();
        SplashAdInfo failure;

        @Override public synchronized void onSuccess(SplashAdResult result) { calls.add("success"); }
        @Override public synchronized void onReady(SplashAdResult result) { calls.add("ready"); }
        @Override public synchronized void onFail(SplashAdInfo info) { failure = info; calls.add("fail"); }

        /**
         * "ready" alone does not end a load. load keeps polling past it until success or fail
         * arrives.
         */
        synchronized boolean ended() {
            return calls.contains("success") || calls.contains("fail");
        }
    }

    @Before
    public void start() throws Exception {
        // The SDK is initialized with this app id before the server starts and before any loader
        // or settings call in the tests.
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        final byte[] png = png();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (paths) {
                    paths.add(request.getPath());
                }
                // For example, "/missing.png" gets a bare 404, while "/splash.png" or "/icon.png"
                // gets the PNG with an image content type.
                return request.getPath().startsWith("/missing") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
            }
        });
        server.start();
    }

    @After
    public void stop() throws Exception {
        // Clears any splash_type or cache_enabled setting a test applied, so it cannot reach the
        // next test.
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 8x6 matches the width and height that image() declares for every ImageInfo.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private ImageInfo image(String path) {
        // The cache key joins the path and the port. "/splash.png" on port 5000 becomes
        // "key-splash.png5000", so each server run uses its own cache entries.
        ImageInfo image = new ImageInfo(server.url(path).toString(), "key" + path.replace('/', '-') + server.getPort());
        image.setWidth(8);
        image.setHeight(6);
        return image;
    }

    private static Outcome load(AdData ad, int adType) throws Exception {
        return load(new SplashPreloader(), ad, adType);
    }

    /**
     * Polls at most 200 times, 50 ms apart (about 10 s). It idles the main looper each time so
     * callbacks posted there run. The assert fails if neither success nor fail came.
     */
    private static Outcome load(SplashLoadStrategy loader, AdData ad, int adType) throws Exception {
        Outcome outcome = new Outcome();
        loader.load(new SplashLoadParams(ad, 0, adType, null, null), outcome);
        for (int i = 0; i < 200 && !outcome.ended(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(outcome.ended());
        return outcome;
    }

    /**
     * Waits until at least count paths are recorded (or about 10 s), then 300 ms more so any extra
     * request also lands. It returns a copy, so callers can compare sizes and catch requests
     * beyond count.
     */
    private List<String> requested(int count) throws Exception {
        for (int i = 0; i < 200; i++) {
            synchronized (paths) {
                if (paths.size() >= count) {
                    break;
                }
            }
            Thread.sleep(50);
        }
        Thread.sleep(300);
        synchronized (paths) {
            return new ArrayList<>(paths);
        }
    }

    @Test
    public void theImageIsFetchedIntoTheCacheAndACacheHitSkipsTheFetch() throws Exception {
        AdData ad = AdParser.parse(new JSONObject().put("slide_mode", 3));
        ad.addImage(image("/splash.png"));
        ad.setIcon(image("/icon.png"));

        // A parsed ad with an image and an icon reports "ready" before "success".
        Outcome fetched = load(ad, 5);
        assertEquals(List.of("ready", "success"), fetched.calls);
        List<String> first = requested(2);
        assertEquals(2, first.size());
        // The image and icon are fetched in no fixed order, hence containsAll rather than an
        // ordered compare.
        assertTrue(first.containsAll(List.of("/splash.png", "/icon.png")));

        load(ad, 5);
        // The same ad loaded again leaves the recorded paths unchanged: the image comes from the
        // cache with no new request.
        assertEquals(first, requested(2));

        AdData still = new AdData();
        still.addImage(image("/still.png"));
        // A directly built AdData with one image ends with "success" alone, with no "ready".
        assertEquals(List.of("success"), load(still, 5).calls);
    }

    @Test
    public void noImageAMissingImageAndASplashTypeThatShowsWithoutIt() throws Exception {
        SplashAdInfo none = load(new AdData(), 5).failure;
        // An ad with no image fails with slot index 2 and an info that is not valid.
        assertEquals(2, none.getSlotIndex());
        assertFalse(none.isValid());

        AdData missing = new AdData();
        missing.addImage(image("/missing.png"));
        assertEquals(2, load(missing, 5).failure.getSlotIndex());
        // Waits for five recorded paths. The same count is checked again below, so the next load
        // must send no request.
        assertEquals(5, requested(5).size());

        // Maps ad type "5" to splash type 4. With that, an ad with no image at all succeeds.
        SdkSettings.getInstance().onUpdated(new JSONObject().put("splash_type", new JSONObject().put("5", 4)));
        assertEquals(List.of("success"), load(new AdData(), 5).calls);
        assertEquals(5, requested(5).size());
    }

    private AdData adWithVideo(JSONObject video) throws Exception {
        AdData ad = new AdData();
        // The cache key depends on the port, and the size is 11, which equals the length of "video
        // bytes" written by the cached-video test.
        ad.parseConfigs(new JSONObject().put(VIDEO, video.put(CACHE_KEY, "splash-" + server.getPort()).put(FILE_SIZE, 11)));
        return ad;
    }

    private AdData adWithVideo(String path) throws Exception {
        return adWithVideo(new JSONObject().put(VIDEO_URL, server.url(path).toString()));
    }

    @Test
    public void theVideoIsAskedOfTheServerAndACachedVideoSkipsTheFetch() throws Exception {
        Outcome fetched = load(new SplashVideoLoader(), adWithVideo("/video.mp4"), 5);
        assertEquals(List.of("/video.mp4"), requested(1));
        assertEquals(List.of("fail"), fetched.calls);
        // A fresh download is asked of the server once and still ends in "fail" with slot index 2.
        assertEquals(2, fetched.failure.getSlotIndex());

        // The file is named by the ad's cache key in player type 0's preload directory. Its 11
        // bytes match FILE_SIZE, so the next load finds it complete.
        File cached = new File(VideoCacheManager.getPlayerByType(0).getPreloadDir(), "splash-" + server.getPort());
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write("video bytes".getBytes());
        }
        assertEquals(List.of("success"), load(new SplashVideoLoader(), adWithVideo("/video.mp4"), 5).calls);
        // The request count is still 1, so the cached video was not fetched again.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void noVideoNoAddressPlayedFromItsAddressAndOffline() throws Exception {
        assertEquals(2, load(new SplashVideoLoader(), new AdData(), 5).failure.getSlotIndex());
        // An ad with no video block, and one whose block has no URL, both fail with slot index 2.
        assertEquals(2, load(new SplashVideoLoader(), adWithVideo(new JSONObject()), 5).failure.getSlotIndex());

        AdData streamed = adWithVideo("/streamed.mp4");
        // With list_count 3, the load succeeds without waiting for a download.
        streamed.parsePlainFields(new JSONObject().put("list_count", 3));
        assertEquals(List.of("success"), load(new SplashVideoLoader(), streamed, 5).calls);

        SdkSettings.getInstance().onUpdated(new JSONObject().put("cache_enabled", new JSONObject().put("5", true)));
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the device offline for the next load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(2, load(new SplashVideoLoader(), adWithVideo("/offline.mp4"), 5).failure.getSlotIndex());
        // No request reached the server in this test, neither for the streamed load nor the
        // offline one.
        assertEquals(0, server.getRequestCount());
    }
}
