/*
 * Drives SwipeListener and TapListener with synthetic MotionEvents under Robolectric and counts
 * how often the shared InteractCallback fires. Each check feeds a down/up pair to onTouch and then
 * reads the counter. The counter adds up over the whole test, so each assertion expects the
 * running total rather than a count for that pair alone.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.interact.touch.SwipeListener;
import com.bytedance.sdk.component.adexpress.dynamic.interact.touch.TapListener;
import com.bytedance.sdk.component.base.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A swipe or a tap on a widget reaches its InteractCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchInteractTest {
    /**
     * A one-element array lets the lambda below increment a count it could not reassign. It starts
     * at 0 in each test because JUnit builds a new instance for every test method.
     */
    private final int[] calls = new int[1];
    private final InteractCallback callback = () -> calls[0]++;

    @Before
    public void context() {
        // Puts the Robolectric application into ContextHolder before each test, so code that reads
        // the shared context finds one.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the last argument 0 is the meta state, so no
        // modifier keys are set.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void aSwipeLongerThanTheMinimumCallsBack() {
        FrameLayout view = new FrameLayout(RuntimeEnvironment.getApplication());
        SwipeListener swipe = new SwipeListener(callback, true);

        swipe.onTouch(view, event(MotionEvent.ACTION_DOWN, 0, 0));
        // The move from (0,0) to (30,40) has a straight-line length of 50, which this click-only
        // listener is expected to accept as a swipe.
        swipe.onTouch(view, event(MotionEvent.ACTION_UP, 30, 40));
        assertEquals(1, calls[0]);

        // a move of 10 dp is not more than the minimum
        swipe.onTouch(view, event(MotionEvent.ACTION_DOWN, 0, 0));
        swipe.onTouch(view, event(MotionEvent.ACTION_UP, 6, 8));
        assertEquals(1, calls[0]);

        // not click-only: every up event calls back, however short the move
        SwipeListener any = new SwipeListener(callback, false);
        any.onTouch(view, event(MotionEvent.ACTION_DOWN, 0, 0));
        any.onTouch(view, event(MotionEvent.ACTION_UP, 1, 1));
        // The total is 2 because the counter still holds the first swipe's call.
        assertEquals(2, calls[0]);
    }

    @Test
    public void aTapCallsBackOnlyInsideItsHostView() {
        // Builds and sets up a real activity so the host view is attached to a window and can be
        // laid out and report a screen location.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        // The host gets a fixed 200 by 100 size, and the later taps are placed relative to that
        // box.
        activity.setContentView(host, new ViewGroup.LayoutParams(200, 100));
        TapListener tap = new TapListener(callback, 0, host);

        // before the host view's post has run, no area is known and the tap is ignored
        tap.onTouch(host, event(MotionEvent.ACTION_DOWN, 50, 50));
        tap.onTouch(host, event(MotionEvent.ACTION_UP, 50, 50));
        assertEquals(0, calls[0]);

        // Running the queued main-looper tasks lets the host's posted work run, and only after
        // that does the listener know the host's area.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        // The host's top-left corner on screen; the taps below are offset from it so they land at
        // known places inside or outside the box.
        host.getLocationOnScreen(at);
        tap.onTouch(host, event(MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 50));
        // Up is one pixel to the right of down, and the tap still counts; (50,50) lies inside the
        // 200 by 100 box.
        tap.onTouch(host, event(MotionEvent.ACTION_UP, at[0] + 51, at[1] + 50));
        assertEquals(1, calls[0]);

        // An x offset of 300 is past the host's width of 200, so the tap falls outside and the
        // count stays at 1.
        tap.onTouch(host, event(MotionEvent.ACTION_DOWN, at[0] + 300, at[1] + 50));
        tap.onTouch(host, event(MotionEvent.ACTION_UP, at[0] + 300, at[1] + 50));
        assertEquals(1, calls[0]);
    }
}
