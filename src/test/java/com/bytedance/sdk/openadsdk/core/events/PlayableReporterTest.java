/*
 * Runs PlayableReporter against EventManager's pending queue. A reporter left disabled queues
 * nothing, and an enabled one queues one start, one progress and one error event after markStart.
 * setUp starts the SDK and drains the queue. awaitEvents then polls for the expected count, drains
 * once more, checks the exact total and indexes the events by label. Keys used more than once are
 * decoded as constants, and the rest are decoded inline.
 */
package com.bytedance.sdk.openadsdk.core.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A playable's play reports (start, progress, error) go to the SDK's event queue under the reporter's tag and each
 * report's label, with their fields as a JSON string under the data key. The labels and keys are the reporter's
 * hidden strings, taken here through the same stand-in decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayableReporterTest {
    /**
     * Every event the reporter queues must carry this tag.
     */
    private static final String TAG = decrypt_string.decrypt(new int[]{13431, 27, 22, 25, 19, 30, 25, 16, 7, 22, 16, 18});
    private static final String START = decrypt_string.decrypt(new int[]{49882, 182, 181, 187, 190, 133, 169, 174, 187, 168, 174});
    private static final String PROGRESS = decrypt_string.decrypt(new int[]{46137, 74, 77, 88, 64, 102, 73, 88, 94, 92});
    private static final String ERROR = decrypt_string.decrypt(new int[]{37092, 136, 139, 133, 128, 187, 130, 133, 141, 136});
    /**
     * Key under which each event holds its fields as a JSON string; the test parses that string
     * again before reading the fields.
     */
    private static final String DATA = decrypt_string.decrypt(new int[]{39327, 254, 251, 192, 250, 231, 235, 237, 254, 192, 251, 254, 235, 254});

    @Before
    public void setUp() {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        // Drains events left from before, so only this test's events are counted.
        EventManager.getInstance().takePending();
    }

    /**
     * Polls every 10 ms for up to 5000 ms, then waits 100 ms and drains once more, so any extra
     * events are collected before the exact-count check.
     */
    private static Map<String, JSONObject> awaitEvents(int count) throws InterruptedException {
        List<JSONObject> events = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (events.size() < count && System.currentTimeMillis() < deadline) {
            events.addAll(EventManager.getInstance().takePending());
            Thread.sleep(10);
        }
        Thread.sleep(100);
        events.addAll(EventManager.getInstance().takePending());
        Map<String, JSONObject> byLabel = new HashMap<>();
        for (JSONObject event : events) {
            // Events with the same label overwrite each other here, so only the count check below
            // would catch a duplicate.
            byLabel.put(event.optString("label"), event);
        }
        assertEquals(count, events.size());
        return byLabel;
    }

    @Test
    public void startProgressAndErrorAreQueuedWithTheirLabelledFieldsOnlyOnceEnabled() throws Exception {
        AdData ad = new AdData();
        ad.setCreativeId("cid-7");
        // Marked playable and given a template with id ugeno-3, which the start event must report.
        ad.setPlayable(true);
        AdData.TemplateInfo ugeno = new AdData.TemplateInfo();
        ugeno.setId("ugeno-3");
        ad.setUgenoTemplate(ugeno);

        // Without setEnabled(true), these two calls must queue nothing.
        PlayableReporter off = new PlayableReporter(ad);
        off.reportStart();
        off.reportError(1, "dropped");

        PlayableReporter reporter = new PlayableReporter(ad).setEnabled(true);
        // markStart comes before the reports. reportStart is called twice, but only one start
        // event is expected.
        reporter.markStart();
        reporter.reportStart();
        reporter.reportStart();
        reporter.reportProgress(40);
        reporter.reportError(-3, "load failed");

        // Three events: one start, one progress, one error. The disabled reporter's calls and the
        // second start add none.
        Map<String, JSONObject> events = awaitEvents(3);
        for (JSONObject event : events.values()) {
            assertEquals(TAG, event.getString("tag"));
            assertEquals("cid-7", event.optString(decrypt_string.decrypt(new int[]{53162, 198, 203, 200, 207, 198})));
        }
        JSONObject start = new JSONObject(events.get(START).getString(DATA));
        assertEquals("ugeno-3", start.getString(decrypt_string.decrypt(new int[]{59301, 203, 196, 209, 204, 211, 192, 250, 201, 213, 250, 209, 213, 201, 250, 204, 193})));
        // The start event holds the ad's template id and the integer 1 under a second key.
        assertEquals(1, start.getInt(decrypt_string.decrypt(new int[]{45025, 148, 146, 132, 130, 128, 130, 137, 132})));

        JSONObject progress = new JSONObject(events.get(PROGRESS).getString(DATA));
        assertEquals(40, progress.getInt(decrypt_string.decrypt(new int[]{33004, 133, 159, 179, 159, 128, 133, 136, 137})));
        // Besides the 40 passed to reportProgress, the progress event holds 2 under a second key.
        assertEquals(2, progress.getInt(decrypt_string.decrypt(new int[]{14773, 217, 218, 212, 209, 234, 198, 193, 212, 193, 192, 198})));

        JSONObject error = new JSONObject(events.get(ERROR).getString(DATA));
        // The error event carries the code -3 and the message given to reportError; a third key is
        // checked only for presence.
        assertEquals(-3, error.getInt(decrypt_string.decrypt(new int[]{37828, 167, 171, 160, 161})));
        assertEquals("load failed", error.getString(decrypt_string.decrypt(new int[]{27799, 250, 228, 240})));
        assertTrue(error.has(decrypt_string.decrypt(new int[]{17964, 69, 95, 115, 92, 64, 77, 85, 77, 78, 64, 73})));
    }
}
