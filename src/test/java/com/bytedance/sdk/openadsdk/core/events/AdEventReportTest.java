/*
 * Posts ad events through EventReporter.postJsonEvent and reads them back from EventManager's
 * pending queue. setUp starts the SDK and drains anything already queued, so only this test's
 * events are counted. The events do not appear right away, so awaitEvents polls takePending until
 * enough arrive or five seconds pass.
 */
package com.bytedance.sdk.openadsdk.core.events;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An ad event is built from its AdData (the creative id and log extra), its tag, label and extra JSON, and queued to
 * the SDK's event queue. The upload that takes the queue has no server address in any file or setting (README), so
 * the queue is where the job is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventReportTest {

    @Before
    public void setUp() {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        // Discards events queued before this test.
        EventManager.getInstance().takePending();
    }

    /**
     * Polls every 10 ms and collects what takePending returns until count events are in hand or
     * 5000 ms have passed. On timeout it returns fewer, and the caller's size check fails.
     */
    private static List<JSONObject> awaitEvents(int count) throws InterruptedException {
        List<JSONObject> events = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (events.size() < count && System.currentTimeMillis() < deadline) {
            events.addAll(EventManager.getInstance().takePending());
            Thread.sleep(10);
        }
        return events;
    }

    @Test
    public void showClickAndCloseEventsAreBuiltFromTheAdAndQueuedWithTheirLabelAndExtra() throws Exception {
        AdData ad = new AdData();
        ad.setCreativeId("cid-9");
        ad.setLogExtra("{\"rit\":7}");
        EventReporter.postJsonEvent(ad, "show", "banner", new JSONObject().put("duration_ms", 1500));
        EventReporter.postJsonEvent(ad, "click", "banner", new JSONObject().put("area", "button"));
        EventReporter.postJsonEvent(ad, "close", "banner", null);
        // A post with null AdData must queue nothing: four posts, three events expected.
        EventReporter.postJsonEvent(null, "show", "banner", null);

        List<JSONObject> events = awaitEvents(3);
        // After three events arrive, waits 100 ms and drains once more, so a fourth event would be
        // caught and fail the size check.
        Thread.sleep(100);
        events.addAll(EventManager.getInstance().takePending());
        assertEquals(3, events.size());
        List<String> tags = new ArrayList<>();
        for (JSONObject event : events) {
            tags.add(event.getString("tag"));
            assertEquals("banner", event.getString("label"));
            // Every event carries the ad's log extra as the same string, not as a parsed object.
            assertEquals("{\"rit\":7}", event.getString("log_extra"));
            if (event.getString("tag").equals("show")) {
                // The extra JSON's fields sit at the event's top level, beside tag and label.
                assertEquals(1500, event.getInt("duration_ms"));
            } else if (event.getString("tag").equals("click")) {
                assertEquals("button", event.getString("area"));
            }
        }
        // Sorted because the order across the three posts is not asserted; a null comparator sorts
        // by natural string order.
        tags.sort(null);
        assertEquals("[click, close, show]", tags.toString());
    }
}
