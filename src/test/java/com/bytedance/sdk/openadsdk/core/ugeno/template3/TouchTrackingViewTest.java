/*
 * Builds a TouchTrackingView on a fresh activity, feeds it hand-made MotionEvents, and counts the
 * queued events that carry the click label under the slot tag. Each count polls for a fixed 1.5
 * seconds so that late reports are still taken. What a count takes leaves the queue, so the second
 * count sees only events raised after the first.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.PlayableReporter;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The landing template's touch tracking: the first tap that completes (a down, then an up) on the template is
 * reported as the ad's click under the template's slot, once; later taps are not. The click's label is the
 * tracker's hidden string, taken here through the same stand-in decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchTrackingViewTest {
    private static final String CLICK = decrypt_string.decrypt(new int[]{28855, 212, 219, 222, 212, 220});

    @Before
    public void setUp() {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        EventManager.getInstance().takePending();
    }

    /**
     * Always polls for the whole window instead of stopping early. Only then does it count the
     * events whose tag and label both match; every other event taken here is dropped.
     */
    private static int clicksUnder(String tag) throws InterruptedException {
        List<JSONObject> events = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            events.addAll(EventManager.getInstance().takePending());
            Thread.sleep(10);
        }
        int clicks = 0;
        for (JSONObject event : events) {
            if (tag.equals(event.optString("tag")) && CLICK.equals(event.optString("label"))) {
                clicks++;
            }
        }
        return clicks;
    }

    /**
     * Down time and event time are both now and the meta state is 0, so only the action and the
     * coordinates vary between calls.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void onlyTheFirstCompletedTapIsReportedAsAClick() throws Exception {
        AdData ad = new AdData();
        ad.setCreativeId("cid-4");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        TouchTrackingView view = new TouchTrackingView(activity, new FrameLayout(activity), new PlayableReporter(ad),
                ad, "landing-slot", 3, null);

        // A move with no down before it, then a lone down: no tap has completed yet, so zero
        // clicks are expected.
        view.p(null, touch(MotionEvent.ACTION_MOVE, 5, 5));
        view.p(null, touch(MotionEvent.ACTION_DOWN, 10, 20));
        assertEquals(0, clicksUnder("landing-slot"));

        // This up completes the first tap. The following down-up pair must add no click, so the
        // total stays one.
        view.p(null, touch(MotionEvent.ACTION_UP, 12, 22));
        view.p(null, touch(MotionEvent.ACTION_DOWN, 30, 40));
        view.p(null, touch(MotionEvent.ACTION_UP, 30, 40));
        assertEquals(1, clicksUnder("landing-slot"));
    }
}
