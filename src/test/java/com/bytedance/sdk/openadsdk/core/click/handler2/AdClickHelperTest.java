/*
 * Drives AdClickHelper against a MockWebServer that setUp names as the settings' base_url. Each
 * test queues the server's answers, builds a helper on the AdData made in setUp, registers an
 * Answers callback whose latch is sized to the callbacks the test expects, and calls show. It then
 * waits on the latch and checks the recorded requests, the callback's record, the latest toast and
 * the delay listener. tearDown clears the settings before shutting the server down, so no later
 * test posts to a closed address.
 */
package com.bytedance.sdk.openadsdk.core.click.handler2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdRecord;
import com.common.decrypt_string;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A click on an ad with a feedback tip shows the tip's message, posts the tip to the ad server (the
 * settings' address) and tells the callback the answer; a failed request is sent again once only;
 * the landing goes on 500 ms after the click whatever the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickHelperTest {
    // the answer's keys and the code that dismisses the tip (hidden strings)
    private static final String SUCCESS = decrypt_string.decrypt(new int[]{58294, 223, 197, 233, 215, 198, 198, 218, 207,
            233, 213, 217, 195, 198, 217, 216});
    private static final String CODE = decrypt_string.decrypt(new int[]{18587, 254, 233, 233, 244, 233, 196, 239, 226,
            235, 254});
    private static final String MARKER = decrypt_string.decrypt(new int[]{19981, 100, 126, 82, 108, 125, 125, 97, 116, 82,
            110, 98, 120, 125, 98, 99});
    private static final String DISMISS_CODE = decrypt_string.decrypt(new int[]{50551, 4, 2, 20, 20, 18, 4, 4});

    /**
     * A fresh server per test, since JUnit builds a new instance for each test; setUp starts it
     * and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private AdData ad;

    /** What the helper tells its callback. */
    private static final class Answers implements AdClickHelper.ResultCallback {
        /**
         * Sized to the number of callbacks a test waits for; onDismissed and onResult each count
         * it down once.
         */
        final CountDownLatch done;
        final List<String> results = new ArrayList<>();
        /**
         * Written on the helper's callback thread and read by the test only after await returns;
         * countDown happens-before that return, so the write is visible.
         */
        boolean dismissed;

        Answers(int count) {
            done = new CountDownLatch(count);
        }

        @Override
        public void onDismissed() {
            dismissed = true;
            done.countDown();
        }

        @Override
        public void onResult(String code, boolean success) {
            // Recorded as "success:code", for example "true:other" when the server sends code
            // other with success true.
            results.add(success + ":" + code);
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs ahead of the settings update and of every helper the tests build.
        AppHandler.init(app, new AdConfig("5001121", null, false));
        server.start();
        // Every post the helper makes goes to the mock server's /tip path, where takeRequest and
        // getRequestCount can see it.
        SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/tip").toString()));
        ad = new AdData();
        ad.setAdKey("ad-5");
        ad.setExtra("{}");
        // An available tip at level 0, so canShowTip holds. Its target_url text is what the first
        // test expects in the toast and, in part ("fewer ads"), in the posted body.
        ad.setFeedbackInfo(AdRecord.fromJson(new JSONObject().put("available", true).put("level", 0)
                .put("target_url", "Thanks, we will show fewer ads like this")));
    }

    @After
    public void tearDown() throws Exception {
        // Clears the server's address from the shared settings singleton before the server goes
        // away.
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
    }

    @Test
    public void theTipIsShownPostedAndADismissAnswerDismissesIt() throws Exception {
        // Answer with success true and the dismiss code, which the helper reports through
        // onDismissed rather than onResult; one count on the latch is enough.
        server.enqueue(new MockResponse().setBody(new JSONObject().put(MARKER, 1).put(SUCCESS, true)
                .put(CODE, DISMISS_CODE).toString()));
        Answers answers = new Answers(1);
        AdClickHelper helper = new AdClickHelper(ad, app).setAdTag("feed");
        helper.setCallback(answers);
        // A one-element array, because the anonymous listener can only capture an effectively
        // final local.
        final boolean[] timedOut = {false};

        assertTrue(AdClickHelper.canShowTip(ad, app));
        helper.show(new AdClickHelper.DelayListener() {
            @Override
            public void onTimeout() {
                timedOut[0] = true;
            }
        });

        // Fails the test if the callback does not arrive within 10 seconds.
        assertTrue(answers.done.await(10, TimeUnit.SECONDS));
        assertTrue(answers.dismissed);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("fewer ads"));
        // Advances the main looper's clock by 500 ms so the delayed landing step runs; only after
        // that does the test expect onTimeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Thanks, we will show fewer ads like this", ShadowToast.getTextOfLatestToast());
        assertTrue(timedOut[0]);
    }

    @Test
    public void anotherCodeIsToldAsItsResult() throws Exception {
        // A code other than the dismiss code comes back through onResult unchanged.
        server.enqueue(new MockResponse().setBody(new JSONObject().put(MARKER, 1).put(SUCCESS, true)
                .put(CODE, "other").toString()));
        Answers answers = new Answers(1);
        AdClickHelper helper = new AdClickHelper(ad, app);
        helper.setCallback(answers);

        helper.show(null);

        assertTrue(answers.done.await(10, TimeUnit.SECONDS));
        assertFalse(answers.dismissed);
        assertEquals(List.of("true:other"), answers.results);
    }

    @Test
    public void aFailedRequestIsSentAgainOnceOnly() throws Exception {
        // Three failures are queued but only two may be consumed: the first request and its single
        // retry.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        // Two counts on the latch, one result for each failed attempt.
        Answers answers = new Answers(2);
        AdClickHelper helper = new AdClickHelper(ad, app);
        helper.setCallback(answers);

        helper.show(null);

        assertTrue(answers.done.await(10, TimeUnit.SECONDS));
        // Gives any third request time to reach the server before the count is checked.
        Thread.sleep(300);
        assertEquals(2, server.getRequestCount());
        assertEquals(2, answers.results.size());
        assertTrue(answers.results.get(0).startsWith("false:"));
    }

    @Test
    public void anAdWithoutAnAvailableTipShowsNone() throws Exception {
        // Without "available" no tip can show, yet level 0 still passes isShowable; level 3 does
        // not.
        ad.setFeedbackInfo(AdRecord.fromJson(new JSONObject().put("level", 0)));
        assertFalse(AdClickHelper.canShowTip(ad, app));
        assertTrue(AdClickHelper.isShowable(ad));
        ad.setFeedbackInfo(AdRecord.fromJson(new JSONObject().put("level", 3)));
        assertFalse(AdClickHelper.isShowable(ad));
    }
}
