/*
 * Checks that TrackingUrlSender.sendTracking hands a type "2" ad's tracking URL, with its price
 * placeholder replaced by the given value, to the EventSender registered for one analytics
 * channel. setUp starts the SDK, then puts a recording EventSender for that channel into
 * CacheRequest's static senders map, and tearDown removes it. Each send runs on its own thread and
 * is joined before the test asserts on the recorded URLs.
 */
package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.event.store.CacheRequest;
import com.bytedance.sdk.component.event.store.EventSender;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** An ad's tracking URL, its placeholders filled, handed to the SDK's sender (the event channel that its start makes). */
@RunWith(RobolectricTestRunner.class)
public class TrackingUrlSenderTest {
    /**
     * Robolectric's application, which AppHandler.init takes before the channel is looked up.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    // the URLs the channel's tracking sender takes
    private final List<String> sent = new ArrayList<>();
    /**
     * Set in setUp and used as the map key again in tearDown, so the same entry that was added is
     * removed.
     */
    private AdConfig channel;
    // the win notice's extra-map keys and its price placeholder (TrackingUrlSender.sendTrackingNow's arrays)
    private final String typeKey = decrypt_string.decrypt(new int[]{58488, 11, 28, 19, 39, 26, 17, 28, 28, 17, 22, 31, 39, 12, 1, 8, 29});
    private final String urlKey = decrypt_string.decrypt(new int[]{10084, 10, 17, 22, 8});
    private final String price = decrypt_string.decrypt(new int[]{39833, 189, 226, 216, 204, 218, 205, 208, 214, 215, 198, 219, 208, 221, 198, 205, 214, 198, 206, 208, 215, 228});
    // the sender takes only URLs that start with one of its schemes (hidden: their tokens)
    private final String scheme = decrypt_string.decrypt(new int[]{26924, 68, 88, 88, 92, 22, 3, 3});

    @Before
    public void setUp() {
        // Starts the SDK with an app id first, because by the class comment the channel that
        // ConfigFactory.forName returns comes from that start.
        com.bytedance.sdk.openadsdk.core.AppHandler.init(app,
                new com.bytedance.sdk.openadsdk.core.AdConfig("5001121", null, false));
        channel = ConfigFactory.forName(decrypt_string.decrypt(new int[]{56721, 242, 226, 251}));
        // Reached through ReflectionHelpers; the map is static, so an entry put here stays for
        // later tests unless tearDown removes it.
        Map<AdConfig, EventSender> senders = ReflectionHelpers.getStaticField(CacheRequest.class, "senders");
        senders.put(channel, new EventSender() {
            // Records every URL list it is handed, in order, and ignores the token, encryption
            // flag and headers.
            @Override public void sendToUrls(String token, List<String> urls, boolean encrypted, Map<String, String> headers) {
                sent.addAll(urls);
            }
            // The other sender calls are not under test and do nothing.
            @Override public void sendEvent(String token) { }
            @Override public void flush() { }
        });
    }

    @After
    public void tearDown() {
        Map<AdConfig, EventSender> senders = ReflectionHelpers.getStaticField(CacheRequest.class, "senders");
        // Takes the recording sender out of the static map so it does not carry into other tests.
        senders.remove(channel);
    }

    /**
     * Builds an ad whose extra map holds only the type and URL entries; type is an Object, so any
     * value can be stored. Example: ad("2", url) puts "2" under typeKey and url under urlKey.
     */
    private AdData ad(Object type, String url) {
        Map<String, Object> extra = new HashMap<>();
        extra.put(typeKey, type);
        extra.put(urlKey, url);
        AdData ad = new AdData();
        ad.setExtraMap(extra);
        return ad;
    }

    /**
     * Calls sendTracking on a new thread and joins it, so the send runs off the main thread and
     * has returned before the test goes on.
     */
    private void sendOffTheMainThread(AdData ad, Double value) throws InterruptedException {
        Thread sender = new Thread(() -> TrackingUrlSender.sendTracking(ad, value));
        sender.start();
        sender.join();
    }

    @Test
    public void aWinNoticeIsHandedToTheSenderWithItsPriceFilledIn() throws Exception {
        // Example: value 2.5 fills the price placeholder, so ".../win?price=" + price must arrive
        // as ".../win?price=2.5", and as the only URL recorded.
        sendOffTheMainThread(ad("2", scheme + "track.test/win?price=" + price), 2.5);

        assertEquals(List.of(scheme + "track.test/win?price=2.5"), sent);
    }

    @Test
    public void onlyTypeTwoIsSentAndTheAdJsonPlaceholderStopsAtItsHiddenCharset() throws Exception {
        // Types "1" and "x" must both be dropped before anything reaches the sender.
        sendOffTheMainThread(ad("1", scheme + "track.test/win"), 2.5);
        sendOffTheMainThread(ad("x", scheme + "track.test/win"), 2.5);
        assertTrue(sent.isEmpty());

        // a URL carrying the ad-JSON placeholder: its value is URL-encoded in a hidden charset (README), so it stops
        String adJson = decrypt_string.decrypt(new int[]{17835, 143, 208, 234, 254, 232, 255, 226, 228, 229, 244, 238, 243, 255, 214});
        // Even with type "2", a URL holding this placeholder must leave the recorded list empty.
        sendOffTheMainThread(ad("2", scheme + "track.test/win?ad=" + adJson), 2.5);
        assertTrue(sent.isEmpty());
    }
}
