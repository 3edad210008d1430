/*
 * Drives the express ad's template render through its timeout controller and checks what each path
 * leaves behind: the reporter's codes, the listener's failures, the clicks given to the
 * interaction listener and the state of the built nodes. Some tests run a whole render, which is
 * expected to end in a NullPointerException once the tree is built. Others call the controller on
 * a hand-made Chain to see how a failure or a timeout moves along the renders. Shared lists
 * collect what the callbacks receive, so tests with two phases clear them in between. tearDown
 * resets the static sensor callback that the tilt test installs.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.render.AdInteractionListener;
import com.bytedance.sdk.component.adexpress.render.RenderHost;
import com.bytedance.sdk.component.adexpress.render.RenderInterceptor;
import com.bytedance.sdk.component.adexpress.render.RenderListener;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractCallback;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.device.SensorCallback;
import com.bytedance.sdk.openadsdk.device.SensorUtil;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.RenderReport;
import com.xiaomi.ad.mediation.sdk.ViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The express ad's template render (UgenoVideoRender) run by its timeout render (ExpressTimeoutController) on a
 * chain of renders: it builds the template's tree and stops at the screen height (the window service's name is a
 * hidden string, README "Hidden strings"); the tree it built reports taps and runs the template's events. The
 * chain's rules: a render's outcome goes to the request's reporter, a failure hands the chain on to the next render
 * and only the last one fails the listener, a negative timeout fails at once, a timeout fails the chain once. The
 * template's keys and values are hidden strings (README), so the templates here carry their tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class UgenoExpressRenderTest {
    /**
     * Codes handed to the request's reporter, in order; every request made by request() adds to
     * this one list.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> reported = new ArrayList<>();
    /**
     * Codes passed to onRenderFail, kept apart from reported so a test can show that a failure
     * reached the reporter but not the listener.
     */
    private final List<Integer> failures = new ArrayList<>();
    /**
     * Each onClick as view, click type and click info; the other two click callbacks are left
     * empty, so their clicks are never counted.
     */
    private final List<Object[]> clicks = new ArrayList<>();

    /**
     * Shared by every Chain; a success throws AssertionError, because every render in these tests
     * is expected to fail or stop with an exception before it reaches its size.
     */
    private final RenderListener listener = new RenderListener() {
        @Override
        public void onRenderSuccess(RenderHost<?> render, RenderResult result) {
            throw new AssertionError("no render reaches its size here");
        }

        @Override
        public void onRenderFail(int code) {
            failures.add(code);
        }
    };

    private final AdInteractionListener interactions = new AdInteractionListener() {
        @Override
        public void onClick(View view, int type, ClickInfo clickInfo) {
            clicks.add(new Object[]{view, type, clickInfo});
        }

        @Override
        public void onClickWithIndex(View view, int type, ClickInfo clickInfo, int index) {
        }

        @Override
        public void onClickWithExtra(View view, int type, ClickInfo clickInfo, int extra) {
        }
    };

    /** The chain of renders the express ad runs, in order. */
    private static class Chain implements RenderInterceptor.Chain {
        /**
         * Fixed order of the renders; a render's position in this list is what hasNext and proceed
         * step along.
         */
        final List<RenderInterceptor> renders;
        final RenderListener listener;
        /**
         * Set through setFinished by the render under test; the timeout cases check that it ends
         * up true.
         */
        boolean finished;

        Chain(RenderListener listener, RenderInterceptor... renders) {
            this.renders = Arrays.asList(renders);
            this.listener = listener;
        }

        @Override
        public boolean isFinished() {
            return finished;
        }

        @Override
        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        @Override
        public RenderListener getRenderListener() {
            return listener;
        }

        /**
         * Finds the current render by indexOf, so for [first, next] it answers true for first (0 +
         * 1 < 2) and false for next; a render listed twice is always found at its first place.
         */
        @Override
        public boolean hasNext(RenderInterceptor current) {
            return renders.indexOf(current) + 1 < renders.size();
        }

        @Override
        public void proceed(RenderInterceptor current) {
            // Hands this same chain to the following render, so that render sees the same listener
            // and finished flag; on the last render the get throws IndexOutOfBoundsException, so
            // this only works after hasNext answered true.
            renders.get(renders.indexOf(current) + 1).intercept(this);
        }
    }

    private UgenoRenderRequest request(JSONObject template, int timeout) throws Exception {
        // Every request shares the same empty second object and the same three numbers; only the
        // template and the timeout vary, and the reporter records each report's code into
        // reported.
        return new UgenoRenderRequest(template, new JSONObject(), 1, 300, 200, timeout, new UgenoRenderRequest.Reporter() {
            @Override
            public void report(RenderReport report) {
                reported.add(report.getCode());
            }
        });
    }

    private UgenoVideoRender render(UgenoRenderRequest request) {
        // Each render gets its own empty FrameLayout container and the AdData passed in.
        return new UgenoVideoRender(context, new AdData(), request, new FrameLayout(context));
    }

    @After
    public void tearDown() {
        // Clears the static sensor callback that the tilt test sets, so it cannot carry over into
        // later tests.
        SensorUtil.setCallback(null);
    }

    /** A template of one frame node per call: tapping the node "n<i>" runs the call of that type with its data. */
    private static JSONObject template(int[] types, JSONObject[] params) throws Exception {
        JSONArray children = new JSONArray();
        // Node i gets the id "n" + i and one event under key "1" that carries types[i] and
        // params[i]; the two arrays must be the same length.
        for (int i = 0; i < types.length; i++) {
            children.put(new JSONObject().put("id", "n" + i).put("events", new JSONObject()
                    .put("1", new JSONObject().put("type", types[i]).put("params", params[i]))));
        }
        return new JSONObject().put("id", "root").put("children", children);
    }

    /** Runs the render of the template for the ad until it stops at the screen height. */
    private UgenoVideoRender built(AdData ad, JSONObject template) throws Exception {
        // Integer.MAX_VALUE keeps the timeout from cutting the render short.
        UgenoRenderRequest request = request(template, Integer.MAX_VALUE);
        UgenoVideoRender render = new UgenoVideoRender(context, ad, request, new FrameLayout(context));
        render.setInteractListener(interactions);
        // The render is expected to stop with a NullPointerException once the tree exists; the
        // callback stays empty because neither of its outcomes is reached.
        assertThrows(NullPointerException.class, () -> render.scheduleRender(new com.bytedance.sdk.component.adexpress.render.RenderCallback() {
            @Override
            public void onSuccess(View view, RenderResult result) {
            }

            @Override
            public void onFail(int code, String message) {
            }
        }));
        return render;
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are both the current uptime, with meta state 0, so the click
        // info's times come from this call.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void theTemplateRenderBuildsTheTreeAndItsTapReportsTheClickWithTheTouch() throws Exception {
        String goneType = decrypt_string.decrypt(new int[]{39440, 100, 105, 96, 117});
        String nodeId = decrypt_string.decrypt(new int[]{55935, 17, 16, 27, 26, 54, 27});
        String gone = decrypt_string.decrypt(new int[]{59177, 70, 71, 109, 64, 90, 68, 64, 90, 90});
        // A button with event type 0, and a close node with event type 9 whose params name the
        // button and give a visibility value; tapping close is what makes the button gone.
        JSONObject template = new JSONObject()
                .put("id", "root")
                .put("children", new org.json.JSONArray()
                        .put(new JSONObject().put("id", "button").put("text", "Open")
                                .put("events", new JSONObject().put("1", new JSONObject().put("type", 0)
                                        .put("params", new JSONObject()))))
                        .put(new JSONObject().put("id", "close")
                                .put("events", new JSONObject().put("1", new JSONObject().put("type", 9)
                                        .put("params", new JSONObject().put(goneType, gone).put(nodeId, "button"))))));
        UgenoRenderRequest request = request(template, Integer.MAX_VALUE);
        UgenoVideoRender render = render(request);
        ExpressTimeoutController controller = new ExpressTimeoutController(context, render, interactions, request);

        // The chain holds only the controller, so there is no next render; the render's stop comes
        // out of intercept as a NullPointerException, yet the tree stays in the container.
        assertThrows(NullPointerException.class, () -> controller.intercept(new Chain(listener, controller)));

        FrameLayout container = (FrameLayout) render.getView();
        // The container holds a single child, the built tree, even though the render threw.
        assertEquals(1, container.getChildCount());
        ViewHolder<View> button = findNode(render, "button");
        assertNotNull(button);
        // The down at (10, 20) and the up at (30, 40) are recorded before the click, so the
        // ClickInfo carries down x 10 and up x 30.
        render.onTouch(button, touch(MotionEvent.ACTION_DOWN, 10, 20));
        render.onTouch(button, touch(MotionEvent.ACTION_UP, 30, 40));
        button.getView().performClick();

        assertEquals(1, clicks.size());
        assertEquals(button.getView(), clicks.get(0)[0]);
        // Event type 0 on the button is reported as click type 0.
        assertEquals(0, clicks.get(0)[1]);
        com.bytedance.sdk.openadsdk.core.config.ClickInfo info = (com.bytedance.sdk.openadsdk.core.config.ClickInfo) clicks.get(0)[2];
        assertEquals(10f, info.getDownX(), 0f);
        assertEquals(30f, info.getUpX(), 0f);
        assertTrue(info.getDownTime() > 0);

        // the close node's tap runs its visibility event: the node it names goes
        findNode(render, "close").getView().performClick();
        assertEquals(View.GONE, button.getView().getVisibility());
        // Still one click: the close node's visibility event changes the button but reports
        // nothing.
        assertEquals(1, clicks.size());
    }

    private static ViewHolder<View> findNode(UgenoVideoRender render, String id) {
        // Looks the id up from the render's rootComponent, so it works only after a render has
        // built the tree.
        return render.rootComponent.findById(id);
    }

    @Test
    public void aFailedRenderHandsTheChainOnAndOnlyTheLastFailsTheListener() throws Exception {
        // A null template makes the render fail with code 133.
        UgenoRenderRequest request = request(null, Integer.MAX_VALUE);
        ExpressTimeoutController alone = new ExpressTimeoutController(context, render(request), interactions, request);
        // As the only render, the controller has no next, so 133 reaches both the reporter and the
        // listener.
        alone.intercept(new Chain(listener, alone));
        assertEquals(Arrays.asList(133), reported);
        assertEquals(Arrays.asList(133), failures);

        reported.clear();
        failures.clear();
        // Stands in for a following render: it records the chain it receives and answers true.
        final List<RenderInterceptor.Chain> reachedNext = new ArrayList<>();
        RenderInterceptor next = new RenderInterceptor() {
            @Override
            public boolean intercept(RenderInterceptor.Chain chain) {
                reachedNext.add(chain);
                return true;
            }

            @Override
            public void release() {
            }
        };
        ExpressTimeoutController first = new ExpressTimeoutController(context, render(request), interactions, request);
        Chain chain = new Chain(listener, first, next);
        // The failure is still reported, but the very same Chain object passes on to next and the
        // listener hears nothing.
        first.intercept(chain);
        assertEquals(Arrays.asList(133), reported);
        assertEquals(Arrays.asList(chain), reachedNext);
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aNegativeTimeoutFailsAtOnceAndATimeoutFailsTheChainOnce() throws Exception {
        JSONObject template = new JSONObject().put("id", "root");
        // A timeout of -1 fails with 137 before anything is built: the chain is marked finished
        // and the container stays empty.
        UgenoRenderRequest negative = request(template, -1);
        UgenoVideoRender unstarted = render(negative);
        ExpressTimeoutController controller = new ExpressTimeoutController(context, unstarted, interactions, negative);
        Chain chain = new Chain(listener, controller);
        controller.intercept(chain);
        assertEquals(Arrays.asList(137), failures);
        assertEquals(Arrays.asList(137), reported);
        assertTrue(chain.isFinished());
        assertEquals(0, ((FrameLayout) unstarted.getView()).getChildCount());

        failures.clear();
        reported.clear();
        UgenoRenderRequest request = request(template, Integer.MAX_VALUE);
        ExpressTimeoutController timed = new ExpressTimeoutController(context, render(request), interactions, request);
        Chain timedChain = new Chain(listener, timed);
        // The TimeoutTask is created through the inner-class syntax and run directly; the second
        // run adds neither a failure nor a report, so a timeout fails the chain only once.
        ExpressTimeoutController.TimeoutTask timeout = timed.new TimeoutTask(1, timedChain);
        timeout.run();
        timeout.run();
        assertEquals(Arrays.asList(137), failures);
        assertEquals(Arrays.asList(137), reported);
        assertTrue(timedChain.isFinished());
    }

    @Test
    public void anActionEventRunsItsCommandAndOtherEventsReportAClick() throws Exception {
        String action = decrypt_string.decrypt(new int[]{22363, 55, 52, 47, 47, 50, 62, 30, 45, 62, 53, 47});
        String command = decrypt_string.decrypt(new int[]{15809, 181, 184, 177, 164});
        String click = decrypt_string.decrypt(new int[]{52234, 105, 102, 99, 105, 97, 79, 124, 111, 100, 126});
        String interact = decrypt_string.decrypt(new int[]{32033, 66, 77, 78, 82, 68});
        // Four nodes, all with event type 1: n0 an action with the click command, n1 an action
        // with the interact command, n2 an action with no command, and n3 not an action but with
        // the interact command.
        UgenoVideoRender render = built(new AdData(), template(new int[]{1, 1, 1, 1}, new JSONObject[]{
                new JSONObject().put(action, true).put(command, click),
                new JSONObject().put(action, true).put(command, interact),
                new JSONObject().put(action, true),
                new JSONObject().put(action, false).put(command, interact)}));
        // A one-slot array, so the anonymous callback can count its calls.
        final int[] interacted = {0};
        render.setInteractCallback(new InteractCallback() {
            @Override
            public void onInteract() {
                interacted[0]++;
            }
        });

        findNode(render, "n0").getView().performClick();
        assertEquals(1, clicks.size());
        findNode(render, "n1").getView().performClick();
        // The interact command calls the InteractCallback and reports no click.
        assertEquals(1, interacted[0]);
        assertEquals(1, clicks.size());
        findNode(render, "n2").getView().performClick(); // an action with no command does nothing
        assertEquals(1, clicks.size());
        findNode(render, "n3").getView().performClick(); // not an action: a click, whatever the command
        assertEquals(2, clicks.size());
        assertEquals(1, interacted[0]);
    }

    @Test
    public void aTiltReachingTheAdsRotationIsAClickFromTheSensor() throws Exception {
        final SensorEventListener[] sensor = new SensorEventListener[1];
        // SdkContext gets the application context before the callback is installed and the render
        // is built.
        SdkContext.setContext(context);
        // isEnabled answers true, and onSensorRegistered keeps the listener the render registers,
        // so the test can feed it accelerometer events by hand.
        SensorUtil.setCallback(new SensorCallback() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onSensorRegistered(Context c, SensorEventListener listener, int sensorType, int delay) {
                sensor[0] = listener;
            }
        });
        AdData ad = new AdData();
        // The ad's rotation of 30 is the tilt the sensor must reach.
        ad.parsePlainFields(new JSONObject().put("rotation", 30));
        UgenoVideoRender render = built(ad, template(new int[]{18}, new JSONObject[]{new JSONObject()}));
        // Tapping the event type 18 node is what registers the sensor listener; the non-null check
        // below confirms it.
        findNode(render, "n0").getView().performClick();
        assertNotNull(sensor[0]);

        tilt(sensor[0], 0, 9.8f, 0); // the pose it starts from
        // From (0, 9.8, 0) to (0, 9.4, 2.8) the angle is atan(2.8 / 9.4), about 16.6 degrees,
        // which is under 30, so no click; to (0, 6.9, 6.9) it is 45 degrees, which reaches 30 and
        // reports one click.
        tilt(sensor[0], 0, 9.4f, 2.8f); // about 17 degrees
        assertTrue(clicks.isEmpty());
        tilt(sensor[0], 0, 6.9f, 6.9f); // 45 degrees
        assertEquals(1, clicks.size());
        com.bytedance.sdk.openadsdk.core.config.ClickInfo info = (com.bytedance.sdk.openadsdk.core.config.ClickInfo) clicks.get(0)[2];
        String source = decrypt_string.decrypt(new int[]{24331, 104, 100, 101, 125, 110, 121, 127, 74, 104, 127, 98, 100, 101, 95, 114, 123, 110});
        // The click info's extra JSON names the sensor as its source with the value 2.
        assertEquals(2, info.getExtraJson().optInt(source));
        tilt(sensor[0], 0, 0, 9.8f); // done: it reports the tilt once
        // A further tilt to 90 degrees adds no click, because the listener reports only once.
        assertEquals(1, clicks.size());
    }

    private static void tilt(SensorEventListener listener, float x, float y, float z) {
        // A Robolectric accelerometer event with the given x, y and z values and a fixed timestamp
        // of 1.
        listener.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, z}).setTimestamp(1).build());
    }

    @Test
    public void theCountdownTextShowsWithItsSuffixOrHidesOnItsLastTick() throws Exception {
        String textId = decrypt_string.decrypt(new int[]{57036, 175, 163, 185, 162, 184, 147, 168, 163, 187, 162});
        String labelId = decrypt_string.decrypt(new int[]{13604, 87, 79, 77, 84});
        String suffix = decrypt_string.decrypt(new int[]{11921, 226, 177});
        String last = decrypt_string.decrypt(new int[]{1288, 56});
        // Both text nodes start empty, and the label is hidden by hand so the first update can
        // show that it stays hidden.
        UgenoVideoRender render = built(new AdData(), new JSONObject().put("id", "root").put("children", new JSONArray()
                .put(new JSONObject().put("id", textId).put("text", ""))
                .put(new JSONObject().put("id", labelId).put("text", ""))));
        android.widget.TextView text = (android.widget.TextView) findNode(render, textId).getView();
        android.widget.TextView label = (android.widget.TextView) findNode(render, labelId).getView();
        label.setVisibility(View.GONE);

        // With the third argument 1, the text gets its suffix and the label stays gone; with 0,
        // the same kind of update also shows the label with its fixed text.
        render.updateText("5", 1, 1, false); // ellipsized: the text only
        assertEquals("5" + suffix, text.getText().toString());
        assertEquals(View.GONE, label.getVisibility());

        render.updateText("3", 1, 0, false);
        assertEquals("3" + suffix, text.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(decrypt_string.decrypt(new int[]{60845, 209, 141, 90206, 90730}), label.getText().toString());

        // Updating with the last token hides the text node and changes the label's text again.
        render.updateText(last, 1, 0, false); // the last tick hides the text
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(decrypt_string.decrypt(new int[]{46702, 80797, 80297}), label.getText().toString());
    }
}
