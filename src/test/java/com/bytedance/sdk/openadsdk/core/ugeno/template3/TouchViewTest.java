/*
 * Renders small JSON templates through a TouchView and collects what the render callback receives:
 * the rendered tree, or an Integer failure code. The first test clicks two nodes, then dispatches
 * a touch on the root before and after a touch listener is set. The second renders with no
 * template. JUnit makes a new instance per test, so each test starts with an empty rendered list.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.PlayableReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.RenderCallback;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.jc;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The landing template's view: it renders a template through the mediation SDK's renderer and hands its tree to
 * the render callback; a tapped node's action call goes to the action callback (other calls are dropped), touches
 * go to the touch listener once one is set, and no template renders nothing and fails with -1.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callback results are kept in arrival order. Both tests read index 0 as the single render
     * result.
     */
    private final List<Object> rendered = new ArrayList<>();
    private final RenderCallback callback = new RenderCallback() {
        @Override
        public void onRenderSuccess(gt<View> view) {
            rendered.add(view);
        }

        @Override
        public void onRenderFail(int code, String message) {
            rendered.add(code);
        }
    };

    @Test
    public void aTappedActionGoesToTheActionCallbackAndTouchesToTheTouchListener() throws Exception {
        TouchView touchView = new TouchView(context, new PlayableReporter(new AdData()), "t1", 0);
        List<jc> actions = new ArrayList<>();
        List<MotionEvent> touches = new ArrayList<>();
        touchView.setActionCallback(actions::add);
        JSONObject template = new JSONObject().put("id", "root").put("children", new JSONArray()
                .put(node("button", 1, new JSONObject().put("url", "https://ad.test/")))
                .put(node("label", 2, new JSONObject())));
        touchView.render(template, new JSONObject(), callback);

        gt<View> root = (gt<View>) rendered.get(0);
        root.e("button").o().performClick();
        root.e("label").o().performClick();
        // Only the button's call arrived, and its params still hold the URL.
        assertEquals(1, actions.size());
        assertEquals("https://ad.test/", actions.get(0).c().getString("url"));

        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
        root.o().dispatchTouchEvent(down);
        // No touch listener is set yet, so the down is not recorded. After one is set, the same
        // event object must arrive.
        assertEquals(0, touches.size());
        touchView.setTouchListener((node, event) -> touches.add(event));
        root.o().dispatchTouchEvent(down);
        assertSame(down, touches.get(0));
    }

    @Test
    public void noTemplateRendersNothingAndFailsWithMinusOne() {
        TouchView touchView = new TouchView(context, new PlayableReporter(new AdData()), "t1", 0);
        touchView.render(null, null, callback);
        assertEquals(-1, rendered.get(0));
        // Size 1 means the failure was reported once and no success was added.
        assertEquals(1, rendered.size());
    }

    /**
     * Wraps params in a single event "1" of the given call type, the shape the other template
     * tests also use.
     */
    private static JSONObject node(String id, int callType, JSONObject params) throws Exception {
        return new JSONObject().put("id", id).put("events",
                new JSONObject().put("1", new JSONObject().put("type", callType).put("params", params)));
    }
}
