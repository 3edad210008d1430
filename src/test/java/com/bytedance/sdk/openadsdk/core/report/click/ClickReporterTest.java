/*
 * Builds a container holding one TextView, binds that view to a ClickReporter for both touches and
 * clicks, and captures what reaches the render listener's onClick. Each tap dispatches a down
 * event and an up event and then performs a click, so the reporter has seen the touch points
 * before the click is reported. setUp tags the view with 2, and the tests expect that value back
 * as the click type.
 */
package com.bytedance.sdk.openadsdk.core.report.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.render.RenderEvents;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.openadsdk.core.config.AdData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Touch capture of a dynamic render: the click reporter tracks a view's touches and hands a click on
 * it to the render's listener with the click info (down and up points and times, the area type the
 * view's tag gives).
 */
@RunWith(RobolectricTestRunner.class)
public class ClickReporterTest {
    /**
     * Each entry holds onClick's view, type and click info in that order, and the assertions read
     * them by index.
     */
    private final List<Object[]> clicks = new ArrayList<>();
    private ClickReporter reporter;
    private TextView button;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(app);
        button = new TextView(app);
        // The Integer tag 2 is expected back as onClick's type; the last test shows that a null
        // tag stops the report.
        button.setTag(2);
        container.addView(button);
        reporter = new ClickReporter(new AdData(), new WeakReference<android.view.ViewGroup>(container));
        // Only onClick is recorded, so a report through onClickWithExtra or onRenderSuccess would
        // leave `clicks` empty.
        reporter.setRenderEvents(new RenderEvents() {
            @Override
            public void onRenderSuccess(RenderResult result) {
            }

            @Override
            public void onClick(View view, int type, ClickInfo clickInfo) {
                clicks.add(new Object[]{view, type, clickInfo});
            }

            @Override
            public void onClickWithExtra(View view, int type, ClickInfo clickInfo, int extra) {
            }
        });
        // Touches and clicks are bound to the same view, so the points from a tap belong to the
        // click that follows it.
        reporter.bindTouchView(button);
        reporter.bindClickView(button);
    }

    private void tap(float downX, float downY, float upX, float upY) {
        // Both events share this down time, and the up event is stamped 40 ms later, so its time
        // is at or after the down time.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, downY, 0));
        // Both events go straight to the view rather than through the container's dispatch, so the
        // coordinates reach it exactly as given.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, upX, upY, 0));
        // The click comes after the up event, so the reporter already holds both touch points when
        // it builds the click info.
        button.performClick();
    }

    @Test
    public void aClickOnATrackedViewGivesItsTouchesToTheRenderListener() {
        tap(10f, 20f, 12f, 24f);

        // Exactly one report is made per tap.
        assertEquals(1, clicks.size());
        assertSame(button, clicks.get(0)[0]);
        assertEquals(2, clicks.get(0)[1]);
        com.bytedance.sdk.openadsdk.core.config.ClickInfo info =
                (com.bytedance.sdk.openadsdk.core.config.ClickInfo) clicks.get(0)[2];
        // Down (10, 20) and up (12, 24) come back exactly as they were passed to the events.
        assertEquals(10f, info.getDownX(), 0f);
        assertEquals(20f, info.getDownY(), 0f);
        assertEquals(12f, info.getUpX(), 0f);
        assertEquals(24f, info.getUpY(), 0f);
        // The times are only bounded: down is positive, and up is not before down, consistent with
        // the 40 ms gap in tap().
        assertTrue(info.getDownTime() > 0 && info.getUpTime() >= info.getDownTime());
    }

    @Test
    public void setInteractSwallowsOnlyTheNextClick() {
        // After this call, the next click is expected to be swallowed.
        reporter.setInteract(false, null);
        tap(1f, 1f, 1f, 1f);
        assertTrue(clicks.isEmpty());

        // The second tap is reported, so the swallow covered one click only.
        tap(5f, 6f, 5f, 6f);
        assertEquals(1, clicks.size());
    }

    @Test
    public void aViewWithoutAnAreaTypeTagIsNotReported() {
        // Without the tag, the view gives no area type, and the test expects no report.
        button.setTag(null);
        tap(1f, 1f, 1f, 1f);
        assertTrue(clicks.isEmpty());
    }
}
