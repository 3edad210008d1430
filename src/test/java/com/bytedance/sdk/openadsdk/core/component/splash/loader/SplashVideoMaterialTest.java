package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.component.splash.base.control.SplashResultCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The splash's video material (SplashVideoLoader as its SplashLoadStrategy): the ad's video is asked of a local
 * server, where a fresh download stops at the part file's hidden open mode and is answered as a failure (README
 * "Hidden strings"); a video already in the cache is a success with no fetch; an ad without a video or its address,
 * one that plays from its address, and an offline device where the slot type's material is cached.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashVideoMaterialTest {
    // the ad's video block, its URL, cache key and size (VideoInfoHelper)
    private static final String VIDEO = decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122});
    private static final String VIDEO_URL = decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73});
    private static final String CACHE_KEY = decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60});
    private static final String FILE_SIZE = decrypt_string.decrypt(new int[]{50249, 58, 32, 51, 44});

    private final MockWebServer server = new MockWebServer();

    /** What one load tells its callback, in order: "success" or "fail". */
    private static final class Outcome implements SplashResultCallback<SplashAdResult, SplashAdInfo> {
        final List<String> calls = new ArrayList<>();
        SplashAdInfo failure;

        @Override public synchronized void onSuccess(SplashAdResult result) { calls.add("success"); }
        @Override public synchronized void onReady(SplashAdResult result) { calls.add("ready"); }
        @Override public synchronized void onFail(SplashAdInfo info) { failure = info; calls.add("fail"); }
    }

    @Before
    public void start() throws Exception {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        server.start();
    }

    @After
    public void stop() throws Exception {
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
    }

    private AdData adWithVideo(JSONObject video) throws Exception {
        AdData ad = new AdData();
        ad.parseConfigs(new JSONObject().put(VIDEO, video.put(CACHE_KEY, "splash-" + server.getPort()).put(FILE_SIZE, 11)));
        return ad;
    }

    private AdData adWithVideo(String path) throws Exception {
        return adWithVideo(new JSONObject().put(VIDEO_URL, server.url(path).toString()));
    }

    private static Outcome load(AdData ad) throws Exception {
        Outcome outcome = new Outcome();
        new SplashVideoLoader().load(new SplashLoadParams(ad, 0, 5, null, null), outcome);
        for (int i = 0; i < 100 && outcome.calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return outcome;
    }

    @Test
    public void theVideoIsAskedOfTheServerAndACachedVideoSkipsTheFetch() throws Exception {
        server.enqueue(new MockResponse().setBody("video bytes"));
        Outcome fetched = load(adWithVideo("/video.mp4"));
        assertEquals("/video.mp4", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(List.of("fail"), fetched.calls);
        assertEquals(2, fetched.failure.getSlotIndex());

        File cached = new File(VideoCacheManager.getPlayerByType(0).getPreloadDir(), "splash-" + server.getPort());
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write("video bytes".getBytes());
        }
        assertEquals(List.of("success"), load(adWithVideo("/video.mp4")).calls);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void noVideoNoAddressPlayedFromItsAddressAndOffline() throws Exception {
        assertEquals(2, load(new AdData()).failure.getSlotIndex());
        assertEquals(2, load(adWithVideo(new JSONObject())).failure.getSlotIndex());

        AdData streamed = adWithVideo("/streamed.mp4");
        streamed.parsePlainFields(new JSONObject().put("list_count", 3));
        assertEquals(List.of("success"), load(streamed).calls);

        SdkSettings.getInstance().onUpdated(new JSONObject().put("cache_enabled", new JSONObject().put("5", true)));
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(2, load(adWithVideo("/offline.mp4")).failure.getSlotIndex());
        assertEquals(0, server.getRequestCount());
    }
}
