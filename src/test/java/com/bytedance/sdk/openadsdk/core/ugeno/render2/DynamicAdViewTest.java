/*
 * Stores a one-button template in the TemplateStore, renders it through a DynamicAdView into a
 * container, and clicks the button. It then polls the EventManager queue for reports under the
 * session's slot tag. The session callback is a PlayableWebView built with that tag, and the first
 * click report's label is compared with a decoded string.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateStore;
import com.bytedance.sdk.openadsdk.core.ugeno.listener.RenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A dynamic template that the SDK has stored renders into its container through the template renderer, and its click
 * action is a click on the template's session, which reports it. The action's key and value are the view's hidden
 * strings, taken here through the same stand-in decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicAdViewTest {

    @Before
    public void setUp() {
        // Initialises the SDK with a test app config and takes away any queued events, so only
        // this test's reports are read.
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        EventManager.getInstance().takePending();
    }

    @Test
    public void aStoredTemplateRendersAndItsClickActionIsReportedThroughTheSession() throws Exception {
        // The button's click parameters map one decoded key to one decoded value. They are put
        // under event "1" as a type-1 call.
        JSONObject click = new JSONObject().put(decrypt_string.decrypt(new int[]{16995, 23, 26, 19, 6}),
                decrypt_string.decrypt(new int[]{54109, 62, 49, 52, 62, 54, 24, 43, 56, 51, 41}));
        JSONObject template = new JSONObject().put("id", "root").put("children", new JSONArray()
                .put(new JSONObject().put("id", "button").put("text", "Open")
                        .put("events", new JSONObject().put("1", new JSONObject().put("type", 1).put("params", click)))));
        RenderInfo renderInfo = new RenderInfo();
        renderInfo.setId("dynamic-" + System.nanoTime());
        // The template is saved under the render info's type and an id unique to this run. The
        // same render info is then handed to the view.
        TemplateStore.getInstance().save(renderInfo.getType(), renderInfo.getId(), template.toString());

        Context context = RuntimeEnvironment.getApplication();
        AdData ad = new AdData();
        ad.setCreativeId("cid-2");
        FrameLayout container = new FrameLayout(context);
        DynamicAdView dynamic = new DynamicAdView(context, container, renderInfo, ad);
        final View[] rendered = new View[1];
        dynamic.setCallback(new RenderListener() {
            @Override
            public void onRenderSuccess(View view) {
                rendered[0] = view;
            }

            @Override
            public void onRenderFail(int code) {
            }
        });
        dynamic.setSessionCallback(new PlayableWebView(context, ad, "dynamic-slot", 1));

        dynamic.render();
        // Idling the main looper lets posted render work finish before the container is checked.
        ShadowLooper.idleMainLooper();

        assertSame(rendered[0], container.getChildAt(0));
        ((ViewGroup) rendered[0]).getChildAt(0).performClick();
        List<JSONObject> clicks = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        // The loop stops at the first pass that finds any event under the tag, so the size check
        // below sees only that pass's batch. It gives up after five seconds.
        while (clicks.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            for (JSONObject event : EventManager.getInstance().takePending()) {
                if ("dynamic-slot".equals(event.optString("tag"))) {
                    clicks.add(event);
                }
            }
            Thread.sleep(10);
        }
        assertEquals(1, clicks.size());
        // the click report's label (a hidden string)
        assertEquals(decrypt_string.decrypt(new int[]{32656, 243, 252, 249, 243, 251}), clicks.get(0).optString("label"));
        // The click's later reports are left for no other test.
        long quiet = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < quiet) {
            ShadowLooper.idleMainLooper();
            EventManager.getInstance().takePending();
            Thread.sleep(10);
        }
    }
}
