/*
 * Tests BlockMonitor, which records main-looper messages as timed samples in a ring of fixed size
 * (100 here) and exports them with toJsonArray. The first test reads the Printer the monitor
 * installed through Looper's private mLogging field and feeds it a begin line and an end line
 * around a 400 ms sleep. The second reads the monitor's private printerListener and calls onBegin
 * and onEnd directly, setting MessageListener.sReportStarted before each call so the test chooses
 * the timestamps.
 */
package com.ralnevan.insight.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.Printer;

import com.common.decrypt_string;
import com.ralnevan.insight.CrashConfig;
import com.ralnevan.insight.Npth;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BlockMonitorTest {
    /**
     * The key under which each sample stores its duration, read back by the first test.
     */
    private static final String DURATION = decrypt_string.decrypt(new int[]{26395, 127, 110, 105, 122, 111, 114, 116, 117});

    @Before
    public void setUp() {
        Npth.init(RuntimeEnvironment.getApplication(), null, new CrashConfig());
    }

    /**
     * Robolectric's main looper hands messages on without its printer, so the test prints the
     * looper's begin and end lines to the printer the monitor put there.
     */
    @Test
    public void slowMainLooperMessageIsRecordedInTheRing() throws Exception {
        BlockMonitor monitor = new BlockMonitor(100);
        monitor.start();
        Field logging = Looper.class.getDeclaredField("mLogging");
        logging.setAccessible(true);
        Printer looperPrinter = (Printer) logging.get(Looper.getMainLooper());

        looperPrinter.println(">>>>> Dispatching to Handler (h) {1} slow: 0");
        Thread.sleep(400);
        looperPrinter.println("<<<<< Finished to Handler (h) {1}");

        JSONArray samples = monitor.toJsonArray();
        long longest = 0;
        for (int i = 0; i < samples.length(); i++) {
            longest = Math.max(longest, samples.getJSONObject(i).getLong(DURATION));
        }
        // The message lasted at least the 400 ms slept, so some sample must reach that length;
        // taking the maximum allows for samples from other main-looper messages.
        assertTrue(longest >= 400);
        // The begin line's text is also kept in EventTracker's history.
        assertTrue(EventTracker.getInstance().getHistory().toString().contains("slow: 0"));
    }

    @Test
    public void fullRingKeepsItsLatestSamples() throws Exception {
        BlockMonitor monitor = new BlockMonitor(100);
        monitor.start();
        Field field = BlockMonitor.class.getDeclaredField("printerListener");
        field.setAccessible(true);
        MessageListener listener = (MessageListener) field.get(monitor);

        // Each message of 400 ms ends in one sample; 120 of them overfill the ring of 100.
        long now = 1000;
        for (int i = 0; i < 120; i++) {
            // sReportStarted serves as the clock for each call: the message begins at now and ends
            // 400 ms later.
            MessageListener.sReportStarted = now;
            listener.onBegin(">>>>> message " + i);
            now += 400;
            MessageListener.sReportStarted = now;
            listener.onEnd("<<<<< message " + i);
        }

        JSONArray samples = monitor.toJsonArray();
        // 120 samples into a ring of 100 leave exactly 100.
        assertEquals(100, samples.length());
        // The last exported sample is the newest: after 120 rounds, now is 1000 + 120 × 400 =
        // 49000, the end time of message 119.
        assertEquals(now, samples.getJSONObject(99).getLong(decrypt_string.decrypt(new int[]{19281, 52, 63, 53})));
    }
}
