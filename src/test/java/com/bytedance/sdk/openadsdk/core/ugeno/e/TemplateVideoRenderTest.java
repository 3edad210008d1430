/*
 * Renders video templates through b with a material object, then checks what the built tree shows
 * and which clicks reach the interaction listener. Each template data puts the test's nodes,
 * followed by a video node, under one root. built() runs b until it throws NullPointerException,
 * and find() then reaches nodes through the video node's component. Tests call onTouch, onAction
 * and updateText on the render directly and inspect the clicks list, the ClickInfo extras and the
 * node views. The shared parent FrameLayout is the ad's parent for every render in a test, and one
 * test attaches it to an activity to put it on screen.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.render.AdInteractionListener;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.ugeno.dynamic.UgenoRenderRequest;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.RenderReport;
import com.xiaomi.ad.mediation.sdk.ViewHolder;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.ht;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The video template render b (on the template render UgenoVideoRender): its template data holds the template and,
 * under one key, the material the tree is bound to; it stops at the screen height as its base does (README "Hidden
 * strings"). A template action reports a click of the action's kind with the last touch; two event types report it
 * only once the ad's parent is on screen; the countdown text hides its node on the last tick. The keys, ids and
 * kinds are hidden strings, so the templates carry their tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateVideoRenderTest {
    /**
     * Key under which templateData places the material that the tree binds to.
     */
    private static final String MATERIAL = decrypt_string.decrypt(new int[]{36783, 215, 251, 202, 194, 223, 195, 206, 219, 202});
    /** The countdown text node's id for an ad of another type than the one b names (the second pair). */
    private static final String COUNTDOWN = decrypt_string.decrypt(new int[]{61723, 93, 77, 88, 116, 110, 117, 111, 127, 116, 108, 117});
    /** An action kind and its click type. */
    private static final String KIND_7 = decrypt_string.decrypt(new int[]{41404, 211, 204, 217, 210, 236, 206, 213, 202, 221, 223, 197});
    /** The id of the video node (b's findRootComponent). */
    private static final String VIDEO = decrypt_string.decrypt(new int[]{44457, 255, 192, 205, 204, 198, 255, 154});
    /** The event type that waits for the ad's parent to be on screen. */
    private static final String VISIBLE_TYPE = decrypt_string.decrypt(new int[]{11814, 85, 78, 71, 77, 67});

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each onClick as view, click type and ClickInfo.
     */
    private final List<Object[]> clicks = new ArrayList<>();
    /**
     * Codes from the callback's onFail.
     */
    private final List<Integer> failures = new ArrayList<>();
    /**
     * Parent passed to every b that a test creates; it reaches a window only in the on-screen
     * test.
     */
    private final FrameLayout parent = new FrameLayout(context);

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

    /**
     * A success throws AssertionError, because the tests expect every render to fail or to stop
     * with an exception first.
     */
    private final RenderCallback callback = new RenderCallback() {
        @Override
        public void onSuccess(View view, RenderResult result) {
            throw new AssertionError("no render reaches its size here");
        }

        @Override
        public void onFail(int code, String message) {
            failures.add(code);
        }
    };

    private static JSONObject node(String id, String text) throws Exception {
        return new JSONObject().put("id", id).put("text", text);
    }

    /** The template data: a root with the nodes, and the material under its key. */
    private static JSONObject templateData(JSONObject material, JSONObject... nodes) throws Exception {
        // Nodes keep their given order, and the VIDEO node always comes last, because find()
        // reaches the tree through it.
        JSONArray children = new JSONArray();
        for (JSONObject node : nodes) {
            children.put(node);
        }
        children.put(new JSONObject().put("id", VIDEO));
        JSONObject data = new JSONObject().put("id", "root").put("children", children);
        // A null material leaves the key out, which is the failing case.
        return material == null ? data : data.put(MATERIAL, material);
    }

    private b render(AdData ad, JSONObject templateData) {
        // Integer.MAX_VALUE keeps the timeout out of the way; the reporter drops every report, so
        // failures come only through the callback.
        UgenoRenderRequest request = new UgenoRenderRequest(templateData, new JSONObject(), 1, 300, 200,
                Integer.MAX_VALUE, new UgenoRenderRequest.Reporter() {
                    @Override
                    public void report(RenderReport report) {
                    }
                });
        b render = new b(context, ad, request, parent);
        render.setInteractListener(interactions);
        return render;
    }

    /** Renders until the render stops at the screen height. */
    private b built(AdData ad, JSONObject templateData) {
        b render = render(ad, templateData);
        // The NullPointerException is the expected stop, and the tree it leaves behind is what
        // find() reads.
        assertThrows(NullPointerException.class, () -> render.scheduleRender(callback));
        return render;
    }

    /** The node of the render's tree with the id: the tree is reached from the video node b looks up. */
    private static ViewHolder<View> find(b render, String id) {
        // The lookup goes through the component that findRootComponent returns and its ri(), so it
        // needs a render that has built the tree.
        return ((gt<?>) render.findRootComponent()).ri().findById(id);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void theTemplateRendersBoundToItsMaterialAndAnActionReportsItsClickWithTheTouch() throws Exception {
        // The title node starts empty and takes "Play now" from the material's title field.
        b render = built(new AdData(), templateData(new JSONObject().put("title", "Play now"), node("title", "")));

        ViewHolder<View> title = find(render, "title");
        assertEquals("Play now", ((TextView) title.getView()).getText().toString());
        render.onTouch(title, touch(MotionEvent.ACTION_DOWN, 10, 20));
        render.onTouch(title, touch(MotionEvent.ACTION_UP, 30, 40));
        // An action with KIND_7 reports a click of type 7 on the title view, carrying the last
        // down at (10, 20) and up at (30, 40).
        render.onAction(title, "tap", new ht.a_2(KIND_7));

        assertEquals(1, clicks.size());
        assertSame(title.getView(), clicks.get(0)[0]);
        assertEquals(7, clicks.get(0)[1]);
        com.bytedance.sdk.openadsdk.core.config.ClickInfo info = (com.bytedance.sdk.openadsdk.core.config.ClickInfo) clicks.get(0)[2];
        assertEquals(10f, info.getDownX(), 0f);
        assertEquals(40f, info.getUpY(), 0f);
        assertTrue(info.getUpTime() >= info.getDownTime());
    }

    /**
     * Shorthand for decrypt_string.decrypt, so the kind table stays readable.
     */
    private static String token(int... data) {
        return decrypt_string.decrypt(data);
    }

    @Test
    public void eachActionKindGivesItsClickTypeAndAnActionWithoutInfoIsDropped() throws Exception {
        b render = built(new AdData(), templateData(new JSONObject(), node("title", "")));
        ViewHolder<View> title = find(render, "title");
        // Each kind paired with the click type it must yield; two different kinds both give 4, and
        // a kind the render does not know gives 0.
        Object[][] kinds = {
                {token(56569, 150, 137, 156, 151, 184, 137, 137, 169, 156, 139, 148, 144, 138, 138, 144, 150, 151), 10},
                {KIND_7, 7},
                {token(37590, 166, 183, 163, 165, 179, 128, 191, 178, 179, 185), 4},
                {token(49381, 147, 140, 129, 128, 138, 166, 138, 139, 145, 151, 138, 137), 4},
                {token(21643, 248, 224, 226, 251), 6},
                {token(60644, 135, 136, 139, 151, 129), 8},
                {token(51008, 47, 48, 37, 46, 1, 48, 48, 6, 53, 46, 35, 52, 41, 47, 46), 12},
                {token(33737, 170, 166, 167, 191, 172, 187, 189), 2},
                {token(55987, 222, 198, 199, 214, 229, 218, 215, 214, 220), 5},
                {token(20728, 151, 136, 157, 150, 185, 136, 136, 168, 151, 148, 145, 155, 129), 9},
                {token(21376, 228, 233, 243, 236, 233, 235, 229), 3},
                {"another kind", 0}};
        for (Object[] kind : kinds) {
            render.onAction(title, "tap", new ht.a_2((String) kind[0]));
            // The kind is the assertion message, so a failure names the kind whose type is wrong.
            assertEquals((String) kind[0], kind[1], clicks.get(clicks.size() - 1)[1]);
        }
        assertEquals(kinds.length, clicks.size());
        // An action with null info adds no click, so the count stays at the table's length.
        render.onAction(title, "tap", null);
        assertEquals(kinds.length, clicks.size());
    }

    @Test
    public void twoActionTypesMarkTheClickAndATextWithTheMarkerMarksItToo() throws Exception {
        String marker = token(42712, 125139, 76197);
        // Two nodes with the same text, one with the marker appended, so plain and marked taps can
        // be compared.
        b render = built(new AdData(), templateData(new JSONObject(), node("plain", "Go"), node("marked", "Go" + marker)));
        String flagType = token(33918, 13, 22, 31, 21, 27);
        String flag = token(7637, 182, 186, 187, 163, 176, 167, 161, 148, 182, 161, 188, 186, 187, 129, 172, 165, 176);
        String markerFlag = token(45041, 152, 130, 174, 146, 158, 156, 129, 157, 152, 144, 159, 133, 174, 149, 158, 134, 159, 157, 158, 144, 149);

        // Both flagType and the second event type set flag to 1 in the click's extra; "tap" on the
        // plain node leaves the extra empty, and "tap" on the marked node sets markerFlag to true
        // without flag.
        render.onAction(find(render, "plain"), flagType, new ht.a_2(KIND_7));
        render.onAction(find(render, "plain"), token(46717, 9, 10, 20, 14, 9), new ht.a_2(KIND_7));
        render.onAction(find(render, "plain"), "tap", new ht.a_2(KIND_7));
        render.onAction(find(render, "marked"), "tap", new ht.a_2(KIND_7));

        // Index 0 is the flagType action, 1 the second type, 2 the plain tap and 3 the marked tap.
        assertEquals(4, clicks.size());
        JSONObject first = extra(0);
        assertEquals(1, first.getInt(flag));
        assertFalse(first.has(markerFlag));
        assertEquals(1, extra(1).getInt(flag));
        assertEquals(0, extra(2).length());
        assertTrue(extra(3).getBoolean(markerFlag));
        assertFalse(extra(3).has(flag));
    }

    private JSONObject extra(int click) {
        // Extra JSON of the click at that index in clicks.
        return ((com.bytedance.sdk.openadsdk.core.config.ClickInfo) clicks.get(click)[2]).getExtraJson();
    }

    @Test
    public void anOnScreenActionWaitsUntilTheAdsParentIsShown() throws Exception {
        b render = built(new AdData(), templateData(new JSONObject(), node("title", "")));
        // The parent is not yet in a window, so the action waits and no click arrives.
        render.onAction(find(render, "title"), VISIBLE_TYPE, new ht.a_2(KIND_7));
        assertTrue(clicks.isEmpty());

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class);
        page.get().setContentView(parent);
        // setup takes the activity to resumed with the parent as its content.
        page.setup();
        // the window manager's turning the page's window visible, which Robolectric leaves to the test
        ReflectionHelpers.callInstanceMethod(parent.getRootView().getParent(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // A layout pass is requested and the main looper is drained so that layout and posted work
        // run; afterwards the held action has reported one click of type 7.
        parent.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.size());
        assertEquals(7, clicks.get(0)[1]);
    }

    @Test
    public void theLastTickHidesAndDetachesTheCountdownText() throws Exception {
        b render = built(new AdData(), templateData(new JSONObject(), node(COUNTDOWN, "5")));
        View countdown = find(render, COUNTDOWN).getView();
        // A tick whose last argument is false keeps the countdown text shown and attached.
        render.updateText("4", 4, 3, false);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getParent() != null);

        // The final tick, with true, hides the text and removes it from its parent.
        render.updateText("0", 0, 0, true);
        assertEquals(View.GONE, countdown.getVisibility());
        assertNull(countdown.getParent());

        b other = built(new AdData(), templateData(new JSONObject(), node(COUNTDOWN, "5")));
        View text = find(other, COUNTDOWN).getView();
        // A fresh render given the token as text also detaches the node, even with false as the
        // last argument.
        other.updateText(token(36423, 119), 0, 0, false);
        assertNull(text.getParent());
    }

    @Test
    public void aTemplateWithoutItsMaterialFailsAndTheAdsExtraDataIsBoundOverIt() throws Exception {
        // Without the material, scheduleRender fails through the callback with 133 and puts
        // nothing in the container; no exception is thrown, so render() is used here instead of
        // built().
        b render = render(new AdData(), templateData(null, node("title", "")));
        render.scheduleRender(callback);
        assertEquals(133, (int) failures.get(0));
        assertEquals(0, ((FrameLayout) render.getView()).getChildCount());

        AdData ad = new AdData();
        // The title from the ad's extra_data takes the place of the material's title, while desc,
        // which extra_data lacks, keeps the material's value.
        ad.parsePlainFields(new JSONObject().put("extra_data", new JSONObject().put("title", "From the ad")));
        b withExtra = built(ad, templateData(new JSONObject().put("title", "Material").put("desc", "Kept"),
                node("title", ""), node("desc", "")));
        assertEquals("From the ad", ((TextView) find(withExtra, "title").getView()).getText().toString());
        assertEquals("Kept", ((TextView) find(withExtra, "desc").getView()).getText().toString());
    }
}
