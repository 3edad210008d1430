/*
 * Checks that a timer component fires each event of its stored call on the tick that reaches the
 * event's time. It also checks that events set beyond the timer's length fire when the tick
 * reaches that length. setUp puts the timer and two target nodes under one root, then stores a
 * call with two events, at 2 and 9 seconds, in the timer's cg map. Each test drives the timer by
 * calling p with a position and a length in milliseconds, then checks which targets became
 * visible.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.e;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.jc;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The template's timer component: on the tick that reaches an event's time it shows the event's target node of
 * its template, and an event past the timer's length fires at its end. The event keys and the trigger type are
 * hidden strings (README), so the template here carries their tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerComponentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private p timer;
    private gt<View> badge;
    private gt<View> banner;

    @Before
    public void setUp() throws Exception {
        // The root only has to hand out a FrameLayout, so e() is overridden inline; the timer and
        // both targets are its children, and the events name the targets by the ids that node()
        // sets.
        gt<FrameLayout> root = new gt<FrameLayout>(context) {
            @Override
            public FrameLayout e() {
                return new FrameLayout(context);
            }
        };
        timer = new p(context);
        badge = node("badge");
        banner = node("banner");
        root.addChild(timer);
        root.addChild(badge);
        root.addChild(banner);
        badge.yp(View.INVISIBLE);
        banner.yp(View.INVISIBLE);

        String type = decrypt_string.decrypt(new int[]{15058, 166, 171, 162, 183});
        String trigger = decrypt_string.decrypt(new int[]{14953, 6, 7, 58, 1, 6, 30});
        JSONArray events = new JSONArray()
                .put(event(type, trigger, 2, "badge"))
                .put(event(type, trigger, 9, "banner"));
        JSONObject call = new JSONObject().put(type, trigger)
                .put(decrypt_string.decrypt(new int[]{19279, 46, 44, 59, 38, 32, 33, 60}), events);
        // The call is wrapped in jc and stored in the timer's cg map; without it the ticks below
        // would have no events to fire.
        timer.cg.put(12, new jc(call));
    }

    @Test
    public void aTickAtAnEventsTimeShowsItsTarget() {
        // At 1000 ms the first event's 2 s is not yet reached, so badge stays invisible; at 2000
        // ms it is reached, while banner's 9 s is not.
        timer.p(1000, 5000);
        assertEquals(View.INVISIBLE, badge.o().getVisibility());

        timer.p(2000, 5000);
        assertEquals(View.VISIBLE, badge.o().getVisibility());
        assertEquals(View.INVISIBLE, banner.o().getVisibility());
    }

    @Test
    public void anEventPastTheTimersLengthFiresAtItsEnd() {
        // Banner's 9 s lies beyond the 5000 ms length, and a tick at position 5000 of 5000 is the
        // end, so banner fires here.
        timer.p(5000, 5000);
        assertEquals(View.VISIBLE, banner.o().getVisibility());
    }

    private gt<View> node(String id) {
        gt<View> node = new gt<View>(context) {
            @Override
            public View e() {
                return new View(context);
            }
        };
        node.id = id;
        return node;
    }

    /**
     * Builds one event: the trigger under the type key, the count of seconds under one key and the
     * target node's id under another.
     */
    private static JSONObject event(String typeKey, String trigger, int seconds, String target) throws Exception {
        return new JSONObject().put(typeKey, trigger)
                .put(decrypt_string.decrypt(new int[]{12904, 24, 26, 7, 15, 26, 13, 27, 27}), seconds)
                .put(decrypt_string.decrypt(new int[]{36707, 13, 12, 7, 6, 42, 7}), target);
    }
}
