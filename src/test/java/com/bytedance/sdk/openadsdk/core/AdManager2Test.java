/*
 * Runs AdManager2.loadAds against a MockWebServer whose URL is put into SdkSettings as base_url
 * before each test and removed after it. load builds a slot with id slot-7 and a tracker with
 * batch size 2, starts the load and waits up to ten seconds for one callback, which Outcome
 * records. The tests check the request body the server receives, the ads list built from its
 * answer, and the error codes for an answer that is not an array, a failed status and a missing
 * server address.
 */
package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdStatsTracker;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The ad request that the loaders send (AdManager2.loadAds) against a local server, whose address is the settings'
 * server address: its answer becomes the request's ad list, and each way it can fail reaches the callback's error.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    private final MockWebServer server = new MockWebServer();

    /** What one request tells its callback. */
    private static final class Outcome implements AdManager2.LoadCallback {
        /**
         * Count of one, lowered by whichever callback arrives.
         */
        final CountDownLatch done = new CountDownLatch(1);
        int code;
        /**
         * Stays null on error. code stays 0 on success.
         */
        AdCacheList ads;
        ReportEvent event;

        @Override
        public void onError(int code, String message, ReportEvent event) {
            this.code = code;
            this.event = event;
            done.countDown();
        }

        @Override
        public void onSuccess(AdCacheList ads, ReportEvent event) {
            this.ads = ads;
            this.event = event;
            done.countDown();
        }
    }

    @Before
    public void start() throws Exception {
        server.start();
        SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/ads").toString()));
    }

    @After
    public void stop() throws Exception {
        // Clears base_url, so the server's address does not leak into other tests.
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
    }

    private static Outcome load(int kind) throws Exception {
        AdModel slot = new AdModel();
        slot.setAdId("slot-7");
        AdStatsTracker tracker = new AdStatsTracker();
        // Sent in the request body as "count".
        tracker.batchSize = 2;
        Outcome outcome = new Outcome();
        SdkContext.getAdManager().loadAds(slot, tracker, kind, outcome);
        assertTrue(outcome.done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    @Test
    public void answerBecomesTheRequestsAds() throws Exception {
        AdData first = new AdData();
        first.setCreativeId("cid-1");
        AdData second = new AdData();
        second.setCreativeId("cid-2");
        // The array holds an ad, the plain string "no ad" and a second ad. Only the two ads are
        // kept, in order.
        server.enqueue(new MockResponse().setBody(new JSONArray().put(first.toJson()).put("no ad")
                .put(second.toJson()).toString()));

        Outcome outcome = load(6);

        RecordedRequest request = server.takeRequest();
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("slot-7", body.getJSONObject("slot").getString("ad_id"));
        assertEquals(6, body.getInt("kind"));
        assertEquals(2, body.getInt("count"));
        assertEquals(2, outcome.ads.getAds().size());
        assertEquals("cid-1", outcome.ads.getFirst().getCreativeId());
        assertEquals("cid-2", outcome.ads.getAds().get(1).getCreativeId());
        // The event carries the kind 6 as its action type and the first ad as its material.
        assertEquals(6, outcome.event.getActionType());
        assertEquals("cid-1", outcome.event.getMaterial().getCreativeId());
    }

    @Test
    public void emptyUnreadableFailedAndUnaddressedRequests() throws Exception {
        server.enqueue(new MockResponse().setBody("[]"));
        Outcome empty = load(6);
        // An empty array is still a success, with an empty list and a null first ad.
        assertTrue(empty.ads.getAds().isEmpty());
        assertNull(empty.ads.getFirst());

        server.enqueue(new MockResponse().setBody("{}"));
        // An object instead of an array fails with code -1.
        assertEquals(-1, load(6).code);

        server.enqueue(new MockResponse().setResponseCode(500));
        Outcome failed = load(9);
        // Status 500 fails with -2, in both the code and the event.
        assertEquals(-2, failed.code);
        assertEquals(-2, failed.event.getCode());

        SdkSettings.getInstance().onUpdated(null);
        // With no base_url the load fails with -2 without reaching the server, which is why the
        // server counted only three requests.
        assertEquals(-2, load(5).code);
        assertEquals(3, server.getRequestCount());
    }
}
