/*
 * Renders a small template through DynamicRenderController with a DynamicRenderTask, then checks
 * the widget tree and two failure codes. renderRequest builds the template JSON: a root node with
 * one row holding a text node bound to the data key headline and an image node, plus the data
 * object, a fixed 300-wide size and a template part. The controller's scheduleRender reports to an
 * Outcome, which keeps the view and result on success or the code on failure. An ad JSON without
 * the valid-flag key fails with 123, and a negative timeout fails with 127 before any widget is
 * added.
 */
package com.bytedance.sdk.component.adexpress.dynamic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRoot;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTextView;
import com.bytedance.sdk.component.adexpress.dynamic.layout.DynamicRenderTask;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.component.base.ContextHolder;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A template is laid out and becomes a tree of dynamic widgets in the render's root view
 * (DynamicRenderController with DynamicRenderTask, as the host starts it). The template's keys and
 * the element type names are hidden strings: the JSON carries the tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicRenderTest {
    // ResourceCache.hasValidFlag's key of the ad JSON
    private static final String VALID_FLAG = key(27711, 75, 90, 82, 79, 83, 94, 75, 90, 96, 111, 83, 74, 88, 86, 81);
    // DynamicRenderTask's parts of the template JSON, and the size and merge keys
    private static final String LAYOUT = key(10768, 100, 117, 125, 96, 124, 113, 100, 117, 79, 64, 124, 101, 119, 121, 126);
    private static final String DATA = key(58934, 85, 68, 83, 87, 66, 95, 64, 83);
    private static final String SIZE = key(10899, 210, 247, 192, 250, 233, 246);
    private static final String TEMPLATE = key(18885, 161, 172, 163, 163, 154, 177, 160, 168, 181, 169, 164, 177, 160, 154, 149, 169, 176, 162, 172, 171);
    private static final String SIZE_WIDTH = key(18624, 183, 169, 164, 180, 168);
    private static final String SIZE_HEIGHT = key(46760, 192, 205, 193, 207, 192, 220);
    private static final String SIZE_FIXED = key(43108, 13, 23, 40, 5, 10, 0, 23, 7, 5, 20, 1);
    private static final String TEMPLATE_NAME = key(11610, 62, 51, 60, 60, 5, 62, 59, 46, 59);
    private static final String MERGE_SOURCE = key(45525, 182, 160, 166, 161, 186, 184, 150, 186, 184, 165, 186, 187, 176, 187, 161, 145, 176, 179, 180, 160, 185, 161, 131, 180, 185, 160, 176, 166);
    private static final String MERGE_TARGET = key(37336, 174, 185, 180, 173, 189, 171);
    // an element's keys
    private static final String TYPE = key(19309, 25, 20, 29, 8);
    private static final String ID = key(53163, 194, 207);
    private static final String VALUES = key(56044, 154, 141, 128, 153, 137, 159);
    private static final String ROWS = key(51811, 0, 11, 10, 15, 7, 17, 6, 13);
    private static final String DECLARED_WIDTH = key(9626, 227);
    private static final String DECLARED_HEIGHT = key(11684, 220);
    private static final String EXTRA = key(41420, 168, 173, 184, 173);
    // TemplateTag's type names of codes 8 (root), 0 (text) and 1 (image)
    private static final String ROOT_TYPE = key(51121, 195, 222, 222, 197);
    private static final String TEXT_TYPE = key(17264, 4, 25, 4, 28, 21);
    private static final String IMAGE_TYPE = key(42134, 255, 251, 247, 241, 243);

    /**
     * Passes each int array to decrypt_string.decrypt, so every key constant is resolved once when
     * the class initializes.
     */
    private static String key(int... array) {
        return decrypt_string.decrypt(array);
    }

    @Before
    public void context() {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one element: its type and id, and a values object holding the declared width and
     * height plus, when dataKey is not null, the data key under EXTRA. When rows is not null it is
     * attached as the element's children, one JSONArray per row.
     */
    private static JSONObject node(String type, String id, float width, float height, String dataKey, JSONArray rows)
            throws Exception {
        JSONObject values = new JSONObject().put(DECLARED_WIDTH, width).put(DECLARED_HEIGHT, height);
        if (dataKey != null) {
            values.put(EXTRA, dataKey);
        }
        JSONObject node = new JSONObject().put(TYPE, type).put(ID, id).put(VALUES, values);
        return rows == null ? node : node.put(ROWS, rows);
    }

    private static AdInfo renderRequest(int timeout, boolean valid) throws Exception {
        // One row with two children side by side, text 100x40 then image 120x40, so the image is
        // laid out at x = 100: the left margin checked in the first test.
        JSONArray rows = new JSONArray()
                .put(new JSONArray().put(node(TEXT_TYPE, "a", 100, 40, "headline", null))
                        .put(node(IMAGE_TYPE, "b", 120, 40, null, null)));
        // The root node also carries empty merge source and target objects.
        JSONObject layout = node(ROOT_TYPE, "root", 300, 200, null, rows)
                .put(MERGE_SOURCE, new JSONObject()).put(MERGE_TARGET, new JSONObject());
        // The layout goes in as a JSON string while data and size stay objects; the template part
        // is a string as well.
        JSONObject template = new JSONObject()
                .put(LAYOUT, layout.toString())
                .put(DATA, new JSONObject().put("headline", "Big sale"))
                .put(SIZE, new JSONObject().put(SIZE_WIDTH, 300).put(SIZE_HEIGHT, 0).put(SIZE_FIXED, true))
                .put(TEMPLATE, new JSONObject().put(TEMPLATE_NAME, "{}").toString());
        AdInfo info = new AdInfo(template, 1, 300, 1, "feed", 0, true);
        // Timeout and ad JSON vary per test: valid adds VALID_FLAG with the value "1", otherwise
        // the ad JSON is empty.
        info.setTimeout(timeout);
        info.setJson(valid ? new JSONObject().put(VALID_FLAG, "1") : new JSONObject());
        return info;
    }

    /**
     * Keeps the view and result from onSuccess, or the code from onFail; failCode stays 0 if
     * onFail never runs.
     */
    private static class Outcome implements RenderCallback {
        View view;
        RenderResult result;
        int failCode;

        @Override
        public void onSuccess(View view, RenderResult result) {
            this.view = view;
            this.result = result;
        }

        @Override
        public void onFail(int code, String message) {
            failCode = code;
        }
    }

    @Test
    public void aLaidOutTemplateBecomesWidgetsInTheRootView() throws Exception {
        DynamicRenderController controller = new DynamicRenderController(RuntimeEnvironment.getApplication(), null,
                false, new DynamicRenderTask(), renderRequest(3000, true), null);
        Outcome outcome = new Outcome();
        // The outcome is read right after scheduleRender, so with these inputs the render must
        // call back before it returns.
        controller.scheduleRender(outcome);

        // The reported view is the controller's root view itself, and its first child is the
        // DynamicRoot built for the root node.
        assertSame(controller.getRootView(), outcome.view);
        assertEquals(300, outcome.result.getWidth(), 0.01);
        ViewGroup rootWidget = (ViewGroup) controller.getRootView().getChildAt(0);
        assertTrue(rootWidget instanceof DynamicRoot);
        // Two children, one per node in the single row.
        assertEquals(2, rootWidget.getChildCount());
        DynamicTextView text = (DynamicTextView) rootWidget.getChildAt(0);
        // The text comes from the data object under the node's data key headline, so binding
        // happens during the render.
        assertEquals("Big sale", ((TextView) text.getChildAt(0)).getText().toString());
        DynamicImageView image = (DynamicImageView) rootWidget.getChildAt(1);
        // each widget sits at its laid-out frame, in its parent's coordinates
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) image.getLayoutParams();
        assertEquals(100, frame.leftMargin);
        assertEquals(120, frame.width);
        assertEquals(40, frame.height);
    }

    @Test
    public void anAdWithoutItsValidFlagOrWithANegativeTimeoutFails() throws Exception {
        Outcome invalid = new Outcome();
        new DynamicRenderController(RuntimeEnvironment.getApplication(), null, false, new DynamicRenderTask(),
                renderRequest(3000, false), null).scheduleRender(invalid);
        // Missing VALID_FLAG in the ad JSON fails with code 123.
        assertEquals(123, invalid.failCode);

        Outcome noTime = new Outcome();
        DynamicRenderController controller = new DynamicRenderController(RuntimeEnvironment.getApplication(), null,
                false, new DynamicRenderTask(), renderRequest(-1, true), null);
        controller.scheduleRender(noTime);
        // A timeout of -1 fails with 127; no view is reported and no child is added to the root
        // view.
        assertEquals(127, noTime.failCode);
        assertNull(noTime.view);
        assertEquals(0, controller.getRootView().getChildCount());
    }
}
