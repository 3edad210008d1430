/*
 * Exercises SplashController.loadStep with step values 0 to 4, combining a splash kept on disk for
 * the slot's code id with ads answered by a MockWebServer that the SDK settings point at. keep
 * writes an ad's JSON as the cache file named by the code id, answer queues one response holding
 * an array of ads, and start builds a SplashAdRequest for slot "splash-1" and hands the controller
 * an Outcome to record results. Each test checks which source's ad arrives, or the failure's slot
 * index, ad type and shown flag, and how many requests reached the server. Cache, settings and the
 * SDK flag are reset around every test because they outlive a single test.
 */
package com.bytedance.sdk.openadsdk.core.component.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.component.splash.control.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.control.SplashController;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdData;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdRequest;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdStatsTracker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The splash load steps (SplashController.loadStep): the splash kept for the code id (SplashEnv, through
 * SplashLoader) and the network's splash request (SplashRequester, to a local server that the settings name) combine
 * into one success with a valid ad, or a failure when the kept splash is expired or there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {
    /**
     * Created per test instance, so request counts such as the 1 and 5 asserted below count only
     * that test's requests.
     */
    private final MockWebServer server = new MockWebServer();

    /** What one load step tells its callback, in order. */
    private static final class Outcome implements SplashCallback<SplashAdData, SplashAdInfo> {
        final List<Object> results = new ArrayList<>();
        /**
         * Released by the first callback of either kind; results and both callbacks share the
         * Outcome's lock because answers arrive on other threads.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public synchronized void onLoadSuccess(SplashAdData result) {
            results.add(result);
            done.countDown();
        }

        @Override
        public synchronized void onLoadFail(SplashAdInfo info) {
            results.add(info);
            done.countDown();
        }

        /**
         * Waits up to 10 seconds for a first answer, then sleeps 300 ms so a stray second callback
         * would have arrived, and asserts exactly one result.
         */
        Object await() throws Exception {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            Thread.sleep(300);
            synchronized (this) {
                assertEquals(1, results.size());
                return results.get(0);
            }
        }
    }

    @Before
    public void start() throws Exception {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        // Removes kept splashes so files written by an earlier test cannot answer this one's
        // steps.
        SplashAdCache.clear(SdkContext.getContext());
        server.start();
        // Points base_url at the mock server so the requester's network calls land there.
        SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/ads").toString()));
    }

    @After
    public void stop() throws Exception {
        // The flag is set to 8 or 4 by a test and the settings singleton survives between tests,
        // so both are reset here.
        AdSettingsManager.getInstance().setSdkFlag(0);
        SplashAdCache.clear(SdkContext.getContext());
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
    }

    /**
     * Expiry is in seconds, as the tests' currentTimeMillis()/1000 shows; ads kept with 0 still
     * load in the tests that use them.
     */
    private static AdData ad(String creativeId, long expireTime) {
        AdData ad = new AdData();
        ad.setCreativeId(creativeId);
        ad.setExpireTime(expireTime);
        return ad;
    }

    /** Keeps a splash for the code id as the splash cache holds it. */
    private static void keep(String codeId, AdData ad) throws Exception {
        // Writes the ad's JSON in UTF-8 as a file named by the code id inside the cache directory,
        // where SplashEnv looks for the kept splash.
        Files.write(new File(SplashAdCache.getDir(SdkContext.getContext()), codeId).toPath(),
                ad.toJson().toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * All given ads go in one response body; calling it with none queues "[]", the empty answer
     * the failure tests use.
     */
    private void answer(AdData... ads) {
        JSONArray array = new JSONArray();
        for (AdData ad : ads) {
            array.put(ad.toJson());
        }
        server.enqueue(new MockResponse().setBody(array.toString()));
    }

    /**
     * The tracker may be null and the timeout in milliseconds bounds the network wait; the outcome
     * is returned before any answer arrives.
     */
    private static Outcome start(int step, AdStatsTracker tracker, int timeout) {
        AdModel slot = new AdModel();
        slot.setAdId("splash-1");
        Outcome outcome = new Outcome();
        new SplashController(new SplashAdRequest(slot, tracker, timeout), outcome, new SplashEnv()).loadStep(step);
        return outcome;
    }

    /**
     * Null tracker, 5-second timeout, and exactly one answer expected.
     */
    private static Object load(int step) throws Exception {
        return start(step, null, 5000).await();
    }

    private static String creative(Object result) {
        return ((SplashAdData) result).getAdData().getCreativeId();
    }

    @Test
    public void cachedSplashFirstThenTheNetwork() throws Exception {
        answer(ad("net-1", 0));
        // With nothing kept, step 1 asks the network, and the recorded request carries kind 5.
        assertEquals("net-1", creative(load(1)));
        assertEquals(5, new JSONObject(server.takeRequest().getBody().readUtf8()).getInt("kind"));

        keep("splash-1", ad("kept-1", System.currentTimeMillis() / 1000 + 3600));
        // Once a splash expiring in an hour is kept, step 1 answers from it, and the request count
        // staying at 1 shows no second request was sent.
        assertEquals("kept-1", creative(load(1)));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void expiredOrMissingSplashAndEmptyAnswerFail() throws Exception {
        keep("splash-1", ad("old-1", System.currentTimeMillis() / 1000 - 60));
        // Kept 60 seconds past its expiry, the splash fails step 4 with ad type 2 and its shown
        // flag set.
        SplashAdInfo expired = (SplashAdInfo) load(4);
        assertEquals(2, expired.getAdType());
        assertTrue(expired.isShown());

        // The same step with the same file written earlier now reports ad type 0 and slot index 1,
        // as when no splash is kept.
        SplashAdInfo none = (SplashAdInfo) load(4);
        assertEquals(1, none.getSlotIndex());
        assertEquals(0, none.getAdType());

        answer();
        // An empty array at step 0 fails with slot index 1.
        SplashAdInfo empty = (SplashAdInfo) load(0);
        assertEquals(1, empty.getSlotIndex());
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        // Four 500s make step 0 fail with slot index -2; the total of 5 is the one earlier empty
        // answer plus four requests for this single load.
        assertEquals(-2, ((SplashAdInfo) load(0)).getSlotIndex());
        assertEquals(5, server.getRequestCount());
    }

    @Test
    public void bothSourcesAnswerOnceWithTheFirstSuccessOrTheSecondFailure() throws Exception {
        keep("splash-1", ad("kept-1", 0));
        server.enqueue(new MockResponse().setBody(new JSONArray().put(ad("net-1", 0).toJson()).toString())
                .setHeadersDelay(1, TimeUnit.SECONDS));
        // The network answer is held back one second, so the kept splash succeeds first and is the
        // only result; takeRequest then waits for the delayed request so it does not spill into
        // the next part.
        assertEquals("kept-1", creative(load(3)));
        server.takeRequest(10, TimeUnit.SECONDS);

        SplashAdCache.clear(SdkContext.getContext());
        answer(ad("net-2", 0));
        // With the cache cleared, only the network has an ad.
        assertEquals("net-2", creative(load(3)));

        answer();
        // Both sources fail here, and the reported failure carries slot index 1.
        SplashAdInfo failed = (SplashAdInfo) load(3);
        assertEquals(1, failed.getSlotIndex());
    }

    @Test
    public void aShowableSlotAsksOnlyTheNetworkAndOthersAskBoth() throws Exception {
        keep("splash-1", ad("kept-1", 0));
        answer(ad("net-1", 0));
        // Flag 8 makes step 2 ask only the network, so net-1 arrives although a splash is kept.
        AdSettingsManager.getInstance().setSdkFlag(8);
        assertEquals("net-1", creative(start(2, new AdStatsTracker(), 5000).await()));

        answer(ad("net-2", 0));
        AdSettingsManager.getInstance().setSdkFlag(4);
        // With flag 4, both sources answer; Outcome.await is not used because it insists on
        // exactly one result, so this polls for up to 200 × 50 ms.
        Outcome both = start(2, new AdStatsTracker(), 5000);
        for (int i = 0; i < 200 && both.results.size() < 2; i++) {
            Thread.sleep(50);
        }
        synchronized (both) {
            assertEquals(2, both.results.size());
            // Compared as sets because the two sources can answer in either order.
            assertEquals(java.util.Set.of("kept-1", "net-2"),
                    java.util.Set.of(creative(both.results.get(0)), creative(both.results.get(1))));
        }
    }

    @Test
    public void aLateAnswerTimesOutAndAPreloadedSplashFailsTheSizeCheck() throws Exception {
        server.enqueue(new MockResponse().setBody(new JSONArray().put(ad("net-1", 0).toJson()).toString())
                .setHeadersDelay(1, TimeUnit.SECONDS));
        // A 200 ms timeout against a 1-second delay fails with slot index -2; the sleep lets the
        // late response finish before the next part.
        assertEquals(-2, ((SplashAdInfo) start(0, null, 200).await()).getSlotIndex());
        Thread.sleep(1200);

        keep("splash-1", ad("kept-1", 0));
        SdkSettings.getInstance().onUpdated(new JSONObject().put("preload_enabled", true));
        // With preload enabled in the settings, step 4 on a kept splash fails with slot index 22.
        assertEquals(22, ((SplashAdInfo) load(4)).getSlotIndex());
    }
}
