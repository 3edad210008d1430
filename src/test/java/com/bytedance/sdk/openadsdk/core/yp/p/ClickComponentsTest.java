/*
 * Robolectric tests that build click-chain objects (classes p, e and yp_2, plus a PlayableWebView
 * host) directly on an AdData and fire clicks at them. They assert either the returned value or
 * the events that EventManager queues. Event keys and labels are built once at class load through
 * token, and the tests match on those values. setUp drains old events so they are not counted.
 * awaitEvents polls the queue until enough matching events arrive or 3 s pass. tearDown keeps
 * draining for 300 ms so events that background work queues late never reach the next test.
 */
package com.bytedance.sdk.openadsdk.core.yp.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.yp.p.e.e;
import com.bytedance.sdk.openadsdk.core.yp.p.e.p;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The click chain's obfuscated components: the scene's click report (e.p, the page tracker a scene's click host
 * PlayableWebView adds) reports the click with its touch under the scene's name, the ad's tracker (e.e) reports the
 * ad's show on a click when the ad asks and the show has not been reported, and the judge (yp_2, which no host adds)
 * ends the chain on a view the ad does not let take the click. The keys and
 * labels are hidden strings, so the tests look for their tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickComponentsTest {
    /**
     * The click label and the key under which an event stores its body as a JSON string.
     */
    private static final String CLICK = token(32656, 243, 252, 249, 243, 251);
    private static final String BODY = token(47948, 45, 40, 19, 41, 52, 56, 62, 45, 19, 40, 45, 56, 45);
    /** The report's down x (its first touch value) and loop count (the ad type's flag). */
    private static final String DOWN_X = token(26252, 232, 227, 251, 226, 211, 244);
    private static final String FLAG = token(16166, 79, 64, 121, 85, 78, 71, 77, 67);
    /** The view tag that names the button, its value, and the ad's listed view (a title). */
    private static final int TAG = 2097610717;
    private static final String BUTTON = token(27714, 33, 46, 43, 33, 41);
    private static final int LISTED = 2114387835;

    private Application app;
    private AdData ad;
    /**
     * Every event drained during one test. Repeated awaitEvents calls keep seeing earlier events,
     * and JUnit's new instance per test starts it empty.
     */
    private final List<JSONObject> taken = new ArrayList<>();

    /**
     * Shortens the many calls that build keys and labels from data arrays.
     */
    private static String token(int... data) {
        return decrypt_string.decrypt(data);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHandler.init(app, new AdConfig("5001121", null, false));
        // Drains events left over from earlier work so they do not count toward this test's
        // expectations.
        EventManager.getInstance().takePending();
        ad = new AdData();
        ad.setCreativeId("cid-45");
        ad.setLogExtra("{}");
    }

    @After
    public void tearDown() throws Exception {
        // The loop runs on wall-clock time because events can be queued from other threads; the
        // sleep gives those threads time to run.
        long quiet = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < quiet) {
            ShadowLooper.idleMainLooper();
            EventManager.getInstance().takePending();
            Thread.sleep(10);
        }
    }

    /** The queued events under this tag and label, once as many as expected have come (events taken are kept). */
    private List<JSONObject> awaitEvents(int count, String tag, String label) throws InterruptedException {
        // At the deadline the method returns whatever it found, even if fewer than count. The
        // callers' size assertions then fail with a clear count.
        long deadline = System.currentTimeMillis() + 3000;
        while (true) {
            ShadowLooper.idleMainLooper();
            taken.addAll(EventManager.getInstance().takePending());
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject event : taken) {
                // optString yields an empty string for a missing field, so an event with no tag or
                // label never matches.
                if (tag.equals(event.optString("tag")) && label.equals(event.optString("label"))) {
                    found.add(event);
                }
            }
            // The check is greater-or-equal, so extra matches are returned as well; callers that
            // assert an exact size catch duplicates.
            if (found.size() >= count || System.currentTimeMillis() > deadline) {
                return found;
            }
            Thread.sleep(10);
        }
    }

    /**
     * Builds a press of 200 ms (down at 1000, up at 1200), with separate x values for the down and
     * the up.
     */
    private static ClickArea touch(float downX, float upX) {
        ClickArea area = new ClickArea();
        area.setDownRawX(downX);
        area.setRawX(upX);
        area.setDownTime(1000);
        area.setUpTime(1200);
        return area;
    }

    @Test
    public void aClickOnTheScenesHostIsReportedWithItsTouchAndTheScene() throws Exception {
        PlayableWebView host = new PlayableWebView(app, ad, "feed_ad", 1);

        // The touch goes down at x 10 and comes up at x 30.
        host.onClick(new View(app), touch(10, 30));

        List<JSONObject> events = awaitEvents(1, "feed_ad", CLICK);
        assertEquals(1, events.size());
        // The body is itself a JSON string inside the event, so it is parsed a second time.
        JSONObject body = new JSONObject(events.get(0).getString(BODY));
        // The reported value is 10.0, the down x from touch(10, 30) written as a float string; the
        // up x 30 is not used here.
        assertEquals("10.0", body.getString(DOWN_X));
    }

    @Test
    public void theJudgeEndsTheChainOnViewsOnlyTheButtonMayTake() throws Exception {
        yp_2 judge = new yp_2(ad, app);
        ClickArea other = new ClickArea();
        View tagged = new View(app);
        tagged.setTag(TAG, BUTTON);
        judge.setClickTarget(tagged, other);
        // In this sequence true comes back only when the view carries the button tag and the area
        // is not enabled. Enabling the area, or retagging the view, each gives false.
        assertTrue(judge.performClick(new HashMap<String, Object>()));
        other.setEnabled(true);
        assertFalse(judge.performClick(new HashMap<String, Object>()));
        tagged.setTag(TAG, "plain");
        other.setEnabled(false);
        assertFalse(judge.performClick(new HashMap<String, Object>()));

        // the area's empty id list takes the ad's own views; their limit and the other views' are the ad's
        View title = new View(app);
        title.setId(LISTED);
        judge.setClickTarget(title, new ClickArea());
        // A view whose id is on the ad's own list gives false under the default ad.
        assertFalse(judge.performClick(new HashMap<String, Object>()));
        AdData limited = new AdData();
        // A listed-view limit of 1 on the ad makes the same title view give true.
        limited.parsePlainFields(new JSONObject().put("listed_view_click_limit", 1));
        yp_2 strict = new yp_2(limited, app);
        ClickArea area = new ClickArea();
        strict.setClickTarget(title, area);
        assertTrue(strict.performClick(new HashMap<String, Object>()));
        // The area started with an empty id list and now holds 8 ids, so the click filled it from
        // the ad's own list.
        assertEquals(8, area.getViewIds().size());
        strict.setClickTarget(new View(app), area);
        // A plain view is not on the list, and with no other-view limit set it gives false.
        assertFalse(strict.performClick(new HashMap<String, Object>()));
        // The limit is parsed into the same ad object after strict was built. The next true
        // therefore shows that the judge reads the ad's fields at click time.
        limited.parsePlainFields(new JSONObject().put("other_view_click_limit", 1));
        assertTrue(strict.performClick(new HashMap<String, Object>()));
    }

    @Test
    public void thePointIsJudgedOnTheFirstListedViewOnly() {
        yp_2 judge = new yp_2(ad, app);
        judge.setClickTarget(null, new ClickArea());
        FrameLayout page = new FrameLayout(app);
        FrameLayout inner = new FrameLayout(app);
        View first = new View(app);
        first.setId(LISTED);
        View second = new View(app);
        second.setId(2114387869);
        inner.addView(first);
        inner.addView(second);
        page.addView(inner);
        page.layout(0, 0, 400, 400);
        inner.layout(0, 0, 400, 400);
        first.layout(100, 0, 110, 10);
        // Within its parent, the first listed view spans x 100 to 110 and y 0 to 10; the second
        // fills the bottom-right quarter.
        second.layout(300, 300, 400, 400);

        // detached, the views stand at the screen's origin: the first listed view takes 0 to 10 on both axes
        assertTrue(judge.p(page, new Point(10, 10)));
        assertFalse(judge.p(page, new Point(11, 5)));
        // the group's second listed view is never reached
        assertFalse(judge.p(page, new Point(50, 50)));
    }

    @Test
    public void aRecordedStartGivesOneClickItsDurationAndIsReset() throws Exception {
        String start = token(47239, 228, 235, 238, 228, 236, 216, 243, 232, 216, 235, 238, 241, 226, 216, 227, 242, 245, 230, 243, 238, 232, 233);
        String duration = token(38445, 78, 65, 68, 78, 70, 114, 65, 68, 91, 72, 76, 73, 114, 73, 88, 95, 76, 89, 68, 66, 67);
        Map<String, Object> withDuration = new HashMap<>();
        withDuration.put(token(29884, 213, 207, 227, 206, 217, 203, 221, 206, 216, 227, 208, 213, 202, 217), true);
        // The stored start is set 3500 ms in the past, so the click should see about that much
        // elapsed time.
        ExecutorProvider.getInstance().putLong(start, System.currentTimeMillis() - 3500);
        p report = new p(ad, app);
        report.p("feed_ad");

        report.performClick(withDuration);
        long elapsed = (Long) report.b().get(duration);
        // The lower bound is the planted 3500 ms offset; the upper bound leaves room for a slow
        // test run.
        assertTrue(elapsed >= 3500 && elapsed < 10000);
        // The stored start reads back as 0 rather than the default -1, so it was reset to 0 and
        // not removed.
        assertEquals(0L, ExecutorProvider.getInstance().getLong(start, -1));

        report.performClick(withDuration);
        // With the start now 0, the second click adds no duration at all.
        assertNull(report.b().get(duration));
    }

    @Test
    public void threeAdTypesReportAnUnsetFlagAsZeroAndTheButtonAsTheFirstForm() throws Exception {
        String splash = token(37764, 247, 244, 232, 229, 247, 236, 219, 229, 224);
        p typed = new p(ad, app);
        typed.p(splash);
        ClickArea button = touch(1, 2);
        // Only this first area is enabled; the second report below uses a touch area that is left
        // unenabled.
        button.setEnabled(true);
        typed.setClickTarget(new View(app), button);
        typed.performClick(new HashMap<String, Object>());
        JSONObject typedBody = new JSONObject(awaitEvents(1, splash, CLICK).get(0).getString(BODY));
        // For this scene the unset flag is reported as 0.
        assertEquals(0, typedBody.getInt(FLAG));
        // With an enabled area the reported value is 1.
        assertEquals(1, typedBody.getInt(token(62901, 192, 198, 208, 199, 234, 215, 208, 221, 212, 195, 220, 218, 199, 234, 193, 204, 197, 208)));

        p plain = new p(ad, app);
        plain.p("feed_ad");
        plain.setClickTarget(new View(app), touch(1, 2));
        plain.performClick(new HashMap<String, Object>());
        JSONObject plainBody = new JSONObject(awaitEvents(1, "feed_ad", CLICK).get(0).getString(BODY));
        // For the feed scene the flag key is left out of the body entirely rather than written as
        // 0.
        assertFalse(plainBody.has(FLAG));
        // With an area that is not enabled the same key reports 2.
        assertEquals(2, plainBody.getInt(token(62901, 192, 198, 208, 199, 234, 215, 208, 221, 212, 195, 220, 218, 199, 234, 193, 204, 197, 208)));
    }

    @Test
    public void aClickReportsTheShowOnlyWhenTheAdAsksAndTheShowIsNotReported() throws Exception {
        String label = token(20793, 74, 81, 86, 78);
        // A one-element array, so the anonymous class below can read a value the test changes
        // later.
        final boolean[] shown = {true};
        e.p reported = new e.p() {
            @Override
            public boolean p() {
                return shown[0];
            }
        };
        // This ad does not ask for the report, so clicks on it must add nothing to the count
        // checked at the end.
        e quiet = new e(ad, app);
        quiet.p("show_on_click");
        quiet.p(reported);
        quiet.performClick(new HashMap<String, Object>());

        AdData asking = new AdData();
        asking.setCreativeId("cid-46");
        asking.parsePlainFields(new JSONObject().put("click_show_report", 1));
        e show = new e(asking, app);
        show.p("show_on_click");
        show.p(reported);
        assertFalse(show.performClick(new HashMap<String, Object>()));
        shown[0] = false;
        // performClick returns false both before and after the flag flips, so only the queued
        // events tell the two cases apart.
        assertFalse(show.performClick(new HashMap<String, Object>()));

        // The test asks for two events but expects one. The wait therefore runs to its deadline
        // and would catch a second report before the exact-size check.
        List<JSONObject> events = awaitEvents(2, "show_on_click", label);
        assertEquals(1, events.size());
        JSONObject body = new JSONObject(events.get(0).getString(token(9376, 193, 196, 255, 197, 216, 212, 210, 193, 255, 196, 193, 212, 193)));
        assertEquals(1, body.getInt(token(11730, 161, 186, 189, 165, 141, 161, 183, 188, 182, 141, 166, 171, 162, 183)));
    }

    @Test
    public void theParamsAskForTheExtraAndLabelReportsAndTheirCountsAreKept() throws Exception {
        String countKey = token(64441, 218, 213, 208, 218, 210, 230, 202, 216, 216, 202, 230, 216, 218, 205, 208, 214, 215);
        String otherCount = token(16509, 30, 17, 20, 30, 22, 34, 14, 28, 28, 14, 34, 28, 15, 24, 28);
        Map<String, Object> params = new HashMap<>();
        params.put(token(45822, 151, 141, 161, 144, 155, 155, 154, 161, 140, 155, 142, 145, 140, 138, 161, 157, 146, 151, 157, 149, 161, 156, 139, 138, 138, 145, 144), true);
        params.put(token(3983, 230, 252, 208, 225, 234, 234, 235, 208, 253, 234, 255, 224, 253, 251, 208, 236, 227, 230, 236, 228, 208, 236, 238, 227, 227), true);
        // The same count value goes in as an Integer under one key and as a String under the
        // other.
        params.put(countKey, 3);
        params.put(otherCount, "3");
        p report = new p(ad, app);
        report.p("feed_ad");
        report.setClickTarget(new View(app), touch(5, 6));
        // One click, with both params set to true, is expected to queue all three reports checked
        // below.
        assertFalse(report.performClick(params));

        assertEquals(1, awaitEvents(1, "feed_ad", token(20392, 203, 196, 193, 203, 195, 247, 202, 221, 220, 220, 199, 198)).size());
        // the ad type's label: the fallback (Hidden strings)
        assertEquals(1, awaitEvents(1, token(9112), token(39467, 72, 71, 66, 72, 64, 116, 72, 74, 71, 71)).size());
        JSONObject body = new JSONObject(awaitEvents(1, "feed_ad", CLICK).get(0).getString(BODY));
        // The Integer-valued count reaches the body unchanged.
        assertEquals(3, body.getInt(countKey));
        // The String-valued count is absent from the body.
        assertFalse(body.has(otherCount));
    }
}
