/*
 * Checks ResponseCrypto in both directions. With the crypto_enabled setting on, decodeWithFallback
 * turns a JSON body into a Pair of 4 and a byte array; with it off, the Pair is 3 and the JSON.
 * parseAdResponse opens such bytes back into the same JSON, and for bytes it cannot open it gives
 * null JSON and queues one event. setUp initialises ArmorInitializer and drains EventManager's
 * queue so only this test's events are counted. tearDown clears the settings so crypto is off
 * again for the next test.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.panglearmor.ArmorInitializer;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request body sealed when the settings ask for it, else kept plain; an ad answer's sealed bytes opened. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCryptoTest {
    private static final String BODY = "{\"ads\":[{\"id\":\"a1\"}],\"status\":20000}";

    @Before
    public void setUp() {
        ArmorInitializer.init();
        EventManager.getInstance().takePending();
    }

    @After
    public void tearDown() {
        SdkContext.getSettings().onUpdated(null);
    }

    @Test
    public void aSealedBodyComesBackWholeThroughTheAdAnswersPath() throws Exception {
        SdkContext.getSettings().onUpdated(new JSONObject().put("crypto_enabled", true));
        Pair<Integer, ?> sealed = ResponseCrypto.getInstance().decodeWithFallback(BODY);
        // Code 4 comes with bytes, while the crypto-off test gets code 3 with plain JSON.
        assertEquals(4, (int) sealed.first);
        assertTrue(sealed.second instanceof byte[]);

        DownloadResponse answer = new DownloadResponse(true, 200, "OK", Collections.<String, String>emptyMap(), "sealed", 0, 0);
        answer.setBytes((byte[]) sealed.second);
        Pair<Boolean, JSONObject> opened = ResponseCrypto.parseAdResponse(answer, "http://127.0.0.1/ad", false);
        // For a body that opens, the first value of the result is false and the second is the
        // original JSON.
        assertFalse(opened.first);
        assertEquals(new JSONObject(BODY).toString(), opened.second.toString());
    }

    @Test
    public void withCryptoOffTheBodyStaysPlainJson() throws Exception {
        Pair<Integer, ?> plain = ResponseCrypto.getInstance().decodeWithFallback(BODY);
        assertEquals(3, (int) plain.first);
        assertEquals(new JSONObject(BODY).toString(), plain.second.toString());
    }

    @Test
    public void bytesThatDoNotOpenGiveNoJsonAndAreReported() throws Exception {
        DownloadResponse answer = new DownloadResponse(true, 200, "OK", Collections.<String, String>emptyMap(), "sealed", 0, 0);
        answer.setBytes("not sealed by this cipher".getBytes("UTF-8"));
        assertNull(ResponseCrypto.parseAdResponse(answer, "http://127.0.0.1/ad", false).second);

        List<JSONObject> events = new ArrayList<>();
        // The report arrives asynchronously, so the queue is polled every 20 ms for up to 100
        // tries and polling stops as soon as any event shows up.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            events.addAll(EventManager.getInstance().takePending());
        }
        // Exactly one event is queued, with code 1 and the request's URL.
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getInt("code"));
        assertEquals("http://127.0.0.1/ad", events.get(0).getString("url"));
    }
}
