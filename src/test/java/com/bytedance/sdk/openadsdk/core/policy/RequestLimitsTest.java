/*
 * Covers a sliding-window request throttle and a per-day hit counter backed by a CacheStore. The
 * throttle is built by overriding its window and maximum, then driven through allow() with keys
 * and read back through isEnabled() and mostFrequentKey(). The daily test sets a limit of 1
 * through the SDK settings before recording hits.
 */
package com.bytedance.sdk.openadsdk.core.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.common.decrypt_string;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request limits: the sliding-window throttle and the per-day counter. */
@RunWith(RobolectricTestRunner.class)
public class RequestLimitsTest {

    /**
     * This subclass supplies fixed values for the two protected hooks the throttle reads, so each
     * test picks its own window and count.
     */
    private static RequestThrottle throttle(final long window, final int max) {
        return new RequestThrottle() {
            @Override protected long getWindowMillis() { return window; }
            @Override protected int getMaxCount() { return max; }
        };
    }

    @Test
    public void theThrottleRefusesPastItsCountInTheWindowUntilTheCooldownEnds() {
        RequestThrottle throttle = throttle(60_000, 2);
        // The first two calls under a maximum of 2 return false, so a true return means the call
        // is refused.
        assertFalse(throttle.allow("a"));
        assertFalse(throttle.allow("a"));
        // This third call inside the window is refused even though its key differs, so the count
        // is shared across keys.
        assertTrue(throttle.allow("b"));
        assertTrue(throttle.isEnabled());
        // the throttled call is not recorded
        assertEquals("a", throttle.mostFrequentKey());

        // Moves the paused main looper's clock 61 s, past the 60 s window; the test expects the
        // cooldown to end within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(throttle.isEnabled());
    }

    @Test
    public void aCallAfterTheWindowDropsTheOldestRecord() throws Exception {
        RequestThrottle throttle = throttle(50, 1);
        assertFalse(throttle.allow("a"));
        // This is a real sleep, not looper time, because this check depends on elapsed wall-clock
        // time: 80 ms against a 50 ms window.
        Thread.sleep(80);
        // With a maximum of 1, "b" would be refused if "a" still counted; dropping the expired
        // record lets "b" through and makes it the most frequent key.
        assertFalse(throttle.allow("b"));
        assertEquals("b", throttle.mostFrequentKey());
    }

    @Test
    public void theDailyCountStopsAtItsHiddenDatePattern() throws Exception {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        // With a daily limit of 1, the two hits below would exceed it if both were kept.
        SdkContext.getSettings().onUpdated(new JSONObject().put("daily_limit", 1));
        // This is the store the counter is expected to write to, so the test can read it and seed
        // it directly.
        CacheStore store = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{64964, 162, 183, 183, 179, 173, 180, 161, 182, 155, 162, 182, 161, 181}));

        DailyLimitCounter.recordHit("slot");
        DailyLimitCounter.recordHit("slot");

        // the day key is formatted with a hidden pattern, which SimpleDateFormat refuses: no hit is kept
        assertEquals("", store.getString("slot", ""));
        // a count kept under any day is read under the (missing) day key: never over the limit
        store.putString("slot", new JSONObject().put("day", 5).toString());
        // The seeded entry holds 5 under "day", well past the limit of 1, yet the check stays
        // false.
        assertFalse(DailyLimitCounter.isOverLimit("slot"));
    }
}
