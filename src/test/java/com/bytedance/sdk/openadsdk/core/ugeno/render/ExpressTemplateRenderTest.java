/*
 * Two tests exercise the express view. The first fetches a list template over HTTP from a
 * MockWebServer, then polls the main looper until the template callback fires, then reads reports
 * back from the EventManager queue. The second renders a JSON template directly with the view's
 * own items and clicks its nodes. Reports arrive off the test thread, so all waiting is polling
 * with short sleeps under a wall-clock deadline. Setup and teardown empty the shared queue so that
 * one test's late events are not counted by the next.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.events.PlayableReporter;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.TemplateCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderInfo;
import com.common.decrypt_string;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An express (template) ad's view: its template is fetched from a local server, rendered through the template
 * renderer (the mediation SDK's stand-in renderer) into the ad's container as a list of the ad's items, and the
 * items' show and a tap on an item are reported to the SDK's event queue. The list's id and the reports' labels are
 * the template's hidden strings, taken here through the same stand-in decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressTemplateRenderTest {
    private static final String LIST_ID = decrypt_string.decrypt(new int[]{16462, 60, 43, 45, 55, 45, 34, 43, 60, 17, 34, 47, 55, 33, 59, 58});
    private static final String SHOW = decrypt_string.decrypt(new int[]{20793, 74, 81, 86, 78});
    private static final String CLICK = decrypt_string.decrypt(new int[]{30783, 79, 94, 88, 90, 96, 92, 83, 86, 92, 84});
    /**
     * The click test counts events under either this label or CLICK, so its size check does not
     * tell which of the two labels arrived.
     */
    private static final String FIRST_CLICK = decrypt_string.decrypt(new int[]{50327, 226, 240, 242, 249, 248, 200, 244, 248, 254, 249, 200, 242, 212, 248, 250, 250, 242, 229, 244, 242, 200, 244, 251, 254, 244, 252, 200, 244, 248, 249, 227, 242, 249, 227});

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        EventManager.getInstance().takePending();
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The click's further reports come in after the ones looked for: leave none for the next test.
        long quiet = System.currentTimeMillis() + 1000;
        // The loop always runs the full second. It idles the main looper on each pass so that
        // posted report work still runs, and what it produces is dropped.
        while (System.currentTimeMillis() < quiet) {
            ShadowLooper.idleMainLooper();
            EventManager.getInstance().takePending();
            Thread.sleep(10);
        }
    }

    /** The queued events under this tag with one of these labels, once as many as expected have come. */
    private static List<JSONObject> awaitEvents(int count, String tag, String... labels) throws InterruptedException {
        List<JSONObject> found = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            // Each pass takes every pending event, so events with other tags or labels are lost to
            // later calls. An event is added once per matching label, so a label passed twice
            // would count it twice.
            for (JSONObject event : EventManager.getInstance().takePending()) {
                for (String label : labels) {
                    if (tag.equals(event.optString("tag")) && label.equals(event.optString("label"))) {
                        found.add(event);
                    }
                }
            }
            // The loop stops once the count is reached, and one batch can push found past it.
            // Events arriving after the break are not seen here. On timeout the shorter list is
            // returned and the caller's size check fails.
            if (found.size() >= count) {
                break;
            }
            Thread.sleep(10);
        }
        return found;
    }

    /**
     * Waits until a callback fills slot[0] or five seconds pass. It does not fail on timeout: a
     * null slot then fails the instanceof check at the call site.
     */
    private static void waitFor(Object[] slot) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (slot[0] == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void theTemplateRendersTheAdsItemsAndReportsTheirShowAndATap() throws Exception {
        // The root is a 480 by 800 list whose item template is a clickable cell, 200 high, holding
        // one text node. The assertions below expect two items from this single item template.
        JSONObject template = new JSONObject()
                .put("id", LIST_ID).put("list", true).put("width", 480).put("height", 800)
                .put("item", new JSONObject().put("id", "cell").put("clickable", true).put("height", 200)
                        .put("children", new org.json.JSONArray().put(new JSONObject().put("id", "title").put("text", "Ad"))));
        server.enqueue(new MockResponse().setBody(template.toString()));

        AdData ad = new AdData();
        ad.setCreativeId("cid-9");
        RenderInfo renderInfo = new RenderInfo();
        renderInfo.setSource(server.url("/template.json").toString());
        // The nanoTime suffix gives each run a cache key no earlier run used.
        renderInfo.setCacheKey("express-" + System.nanoTime());
        ad.setRenderInfo(renderInfo);

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        VideoComponent express = new VideoComponent(activity, container, new PlayableReporter(ad), ad, "slot-9", 0);
        final Object[] created = new Object[1];
        // Both outcomes fill created[0]: a View on success, an Integer code on failure. So waitFor
        // stops either way, and the instanceof check tells the two apart.
        express.setTemplateCallback(new TemplateCallback() {
            @Override
            public void onViewCreated(View view) {
                created[0] = view;
            }

            @Override
            public void onFailed(int code) {
                created[0] = code;
            }
        });

        express.loadTemplate();
        waitFor(created);

        assertTrue(created[0] instanceof RecyclerView);
        RecyclerView list = (RecyclerView) created[0];
        assertSame(list, container.getChildAt(0));
        assertEquals("/template.json", server.takeRequest().getPath());
        // Work may still be posted after the callback, so the looper is idled before the item
        // count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getItemCount());

        // The two items (the video and the footer) carry the one ad JSON, so they are shown once.
        List<JSONObject> shows = awaitEvents(1, AppUtils.getTypeNameFromAd(ad), SHOW);
        // Exactly one show is expected. This also rejects a second show arriving in the same batch
        // as the first.
        assertEquals(1, shows.size());
        assertEquals("cid-9", shows.get(0).optString(decrypt_string.decrypt(new int[]{53162, 198, 203, 200, 207, 198})));

        // Clicking the first item must give two reports under the slot tag passed to the view.
        list.getItem(0).performClick();
        assertEquals(2, awaitEvents(2, "slot-9", FIRST_CLICK, CLICK).size());
    }

    /**
     * Builds a node whose event "1" is a type-1 call. One decoded key is set to kind, and the
     * other is set to "title", the id of the node the test watches.
     */
    private static JSONObject actionCall(String id, String kind) throws Exception {
        JSONObject params = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{9453, 153, 148, 157, 136}), kind)
                .put(decrypt_string.decrypt(new int[]{59753, 7, 6, 13, 12, 32, 13}), "title");
        return new JSONObject().put("id", id)
                .put("events", new JSONObject().put("1", new JSONObject().put("type", 1).put("params", params)));
    }

    @Test
    public void theTemplatesShowAndHideCallsChangeTheNamedNodesVisibility() throws Exception {
        // The children, in order, are the watched title, a node whose call carries the first
        // decoded kind, and one carrying the second. The click indices below rely on this order.
        JSONObject template = new JSONObject().put("id", "root").put("children", new org.json.JSONArray()
                .put(new JSONObject().put("id", "title").put("text", "Ad"))
                .put(actionCall("hide", decrypt_string.decrypt(new int[]{8548, 11, 10, 32, 13, 23, 9, 13, 23, 23})))
                .put(actionCall("show", decrypt_string.decrypt(new int[]{21884, 19, 18, 47, 20, 19, 11}))));
        AdData ad = new AdData();
        ad.setCreativeId("cid-5");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        FrameLayout container = new FrameLayout(activity);
        VideoComponent express = new VideoComponent(activity, container, new PlayableReporter(ad), ad, "slot-5", 0);

        express.renderTemplate(template, express.createItems());

        android.view.ViewGroup root = (android.view.ViewGroup) container.getChildAt(0);
        View title = root.getChildAt(0);
        // Clicking the second child hides the title, and clicking the third shows it again. Each
        // check runs right after its click, with no looper idling.
        root.getChildAt(1).performClick();
        assertEquals(View.GONE, title.getVisibility());
        root.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
