/*
 * Builds dynamic-template JSON by hand, runs it through DynamicRenderTask with a renderer that
 * captures the root LayoutNode, and checks the merged data and the laid-out frames. Every JSON key
 * comes from a hidden-string constant, so the tests never write a key as a literal. node() builds
 * one element, and render() wraps a layout into the full template that AdInfo carries. Other tests
 * call DynamicJsonMerger directly, to see how a component's template item merges with its
 * overrides for each use, and TextMeasure, to see how text is measured and what happens with a
 * style that is not JSON.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.adexpress.dynamic.data.DynamicTemplate;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateTag;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.base.ContextHolder;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A dynamic template is merged with its ad data and laid out (DynamicRenderTask, as the render
 * controller starts it), and text is measured. The template's keys are hidden strings: the JSON
 * here carries them under the arrays the parsers read them with.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicLayoutTest {
    // DynamicRenderTask's parts of the template JSON
    private static final String LAYOUT = key(10768, 100, 117, 125, 96, 124, 113, 100, 117, 79, 64, 124, 101, 119, 121, 126);
    private static final String DATA = key(58934, 85, 68, 83, 87, 66, 95, 64, 83);
    private static final String SIZE = key(10899, 210, 247, 192, 250, 233, 246);
    private static final String TEMPLATE = key(18885, 161, 172, 163, 163, 154, 177, 160, 168, 181, 169, 164, 177, 160, 154, 149, 169, 176, 162, 172, 171);
    // SizeConfig, DynamicTemplate, DynamicJsonMerger
    private static final String SIZE_WIDTH = key(18624, 183, 169, 164, 180, 168);
    private static final String SIZE_HEIGHT = key(46760, 192, 205, 193, 207, 192, 220);
    private static final String SIZE_FIXED = key(43108, 13, 23, 40, 5, 10, 0, 23, 7, 5, 20, 1);
    private static final String TEMPLATE_NAME = key(11610, 62, 51, 60, 60, 5, 62, 59, 46, 59);
    private static final String MERGE_SOURCE = key(45525, 182, 160, 166, 161, 186, 184, 150, 186, 184, 165, 186, 187, 176, 187, 161, 145, 176, 179, 180, 160, 185, 161, 131, 180, 185, 160, 176, 166);
    private static final String MERGE_TARGET = key(37336, 174, 185, 180, 173, 189, 171);
    // DynamicTemplateParser.parseElement / parseChildren
    private static final String TYPE = key(19309, 25, 20, 29, 8);
    private static final String ID = key(53163, 194, 207);
    private static final String VALUES = key(56044, 154, 141, 128, 153, 137, 159);
    private static final String ROWS = key(51811, 0, 11, 10, 15, 7, 17, 6, 13);
    private static final String DECLARED_WIDTH = key(9626, 227);
    private static final String DECLARED_HEIGHT = key(11684, 220);
    private static final String EXTRA = key(41420, 168, 173, 184, 173);
    // TemplateTag's type that is read with its extra, and the extra's part that gives code 4
    private static final String LOGO_TYPE = key(51325, 17, 18, 26, 18);
    private static final String LOGO_AD = key(33454, 194, 193, 201, 193, 207, 202);
    // TextMeasure's text size key
    private static final String TEXT_SIZE = key(50656, 134, 143, 142, 148, 179, 137, 154, 133);

    /**
     * Turns each int array into its key string through decrypt_string. All the constants above are
     * built this way when the class loads.
     */
    private static String key(int... array) {
        return decrypt_string.decrypt(array);
    }

    @Before
    public void context() {
        // Gives ContextHolder the Robolectric application before each test, so code that reads the
        // shared context finds one.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one element. Its type is always "box", and its values hold the declared width and
     * height, plus an extra only when dataKey is non-null. When rows is given, it is a JSONArray
     * of JSONArrays, with one inner array for each row of children.
     */
    private static JSONObject node(String id, float width, float height, String dataKey, JSONArray rows) throws Exception {
        JSONObject values = new JSONObject().put(DECLARED_WIDTH, width).put(DECLARED_HEIGHT, height);
        if (dataKey != null) {
            values.put(EXTRA, dataKey);
        }
        JSONObject node = new JSONObject().put(TYPE, "box").put(ID, id).put(VALUES, values);
        // JSONObject.put returns the same object, so the element comes back with or without its
        // rows.
        return rows == null ? node : node.put(ROWS, rows);
    }

    // renders a layout with its data the way an ad's dynamic template is rendered, at a fixed width of 300
    private static LayoutNode render(JSONObject layout, JSONObject data) throws Exception {
        // Puts empty merge source and target objects on the layout before it is turned into a
        // string for the template.
        layout.put(MERGE_SOURCE, new JSONObject()).put(MERGE_TARGET, new JSONObject());
        // Layout and template go in as strings while data stays a JSON object. The size is 300
        // wide with height 0 and the fixed flag set, and the template name holds the text "{}".
        JSONObject template = new JSONObject()
                .put(LAYOUT, layout.toString())
                .put(DATA, data)
                .put(SIZE, new JSONObject().put(SIZE_WIDTH, 300).put(SIZE_HEIGHT, 0).put(SIZE_FIXED, true))
                .put(TEMPLATE, new JSONObject().put(TEMPLATE_NAME, "{}").toString());

        // The renderer callback stores the laid-out root here. If the task never calls the
        // renderer, render returns null, which the tests catch with assertNotNull.
        final LayoutNode[] laidOut = new LayoutNode[1];
        DynamicRenderTask task = new DynamicRenderTask();
        task.setRenderer(root -> laidOut[0] = root);
        // The captured root is read right after this call, so the renderer must have been called
        // before render returns.
        task.render(new AdInfo(template, 1, 300, 1, "feed", 0, true));
        return laidOut[0];
    }

    @Test
    public void aTemplateMergedWithItsDataIsLaidOut() throws Exception {
        // Two rows: a (100x40, extra set to the data key "headline") beside b (120x40), and then c
        // (300x50) alone below them.
        JSONArray rows = new JSONArray()
                .put(new JSONArray().put(node("a", 100, 40, "headline", null)).put(node("b", 120, 40, null, null)))
                .put(new JSONArray().put(node("c", 300, 50, null, null)));
        LayoutNode root = render(node("root", 300, 200, null, rows), new JSONObject().put("headline", "Big sale"));
        assertNotNull(root);
        List<List<LayoutNode>> childRows = root.getChildRows();
        LayoutNode a = childRows.get(0).get(0);
        LayoutNode b = childRows.get(0).get(1);
        LayoutNode c = childRows.get(1).get(0);
        // a's extra named "headline" and the data maps that key to "Big sale", so the merged style
        // holds the value rather than the key.
        assertEquals("Big sale", a.getStyle().getExtra());
        // the engine keeps each frame in the node's slots: x, y, width, height
        assertFrame(root, 0, 0, 300, 200);
        assertFrame(a, 0, 0, 100, 40);
        // b starts at x 100, right after a's width, and stays at y 0 in the first row.
        assertFrame(b, 100, 0, 120, 40);
        // c's row starts at y 40, the first row's height, since a and b are both 40 tall.
        assertFrame(c, 0, 40, 300, 50);
    }

    @Test
    public void aChildShorterThanItsRowIsLaidOutAtTheRowsTop() throws Exception {
        JSONArray rows = new JSONArray()
                .put(new JSONArray().put(node("tall", 100, 60, null, null)).put(node("short", 120, 20, null, null)));
        LayoutNode root = render(node("root", 300, 100, null, rows), new JSONObject());

        // a style sets no cross-axis alignment: the shorter child keeps the row's top
        assertNotNull(root);
        List<LayoutNode> row = root.getChildRows().get(0);
        assertFrame(row.get(0), 0, 0, 100, 60);
        // The second child keeps its declared height of 20 and y 0, rather than taking the first
        // child's height of 60.
        assertFrame(row.get(1), 100, 0, 120, 20);
    }

    @Test
    public void aLogoElementKeepsItsTypeAndCodeForEveryWidgetBuiltFromIt() throws Exception {
        // node() sets the type to "box", and the chained put overwrites it with the logo type. The
        // extra names the data key "logo", which the data maps to the LOGO_AD string.
        JSONArray rows = new JSONArray().put(new JSONArray().put(node("logo", 40, 20, "logo", null).put(TYPE, LOGO_TYPE)));
        LayoutNode root = render(node("root", 300, 100, null, rows), new JSONObject().put("logo", LOGO_AD));

        // the widget factory and the widget's config each read the code
        TemplateTag logo = root.getChildRows().get(0).get(0).getStyle();
        // Reading the code twice shows that the first read does not change what the second one
        // returns.
        assertEquals(4, logo.getTypeCode());
        assertEquals(4, logo.getTypeCode());
        // The type string is unchanged after both reads.
        assertEquals(LOGO_TYPE, logo.getType());
    }

    @Test
    public void aComponentUsedTwiceTakesOnlyItsOwnOverrides() throws Exception {
        // the template's item for a component id, as a layout that places it twice merges it
        DynamicTemplate.Item item = new DynamicTemplate.Item();
        // Id 5 is the component id given to both merges below. The item's source object holds
        // color red, and its target is empty.
        item.id = 5;
        item.data = new JSONObject().put(MERGE_SOURCE, new JSONObject().put("color", "red")).put(MERGE_TARGET, new JSONObject());
        List<DynamicTemplate.Item> items = Collections.singletonList(item);
        DynamicJsonMerger merger = new DynamicJsonMerger();
        // The first use overrides only text, so its merged target holds the item's red color plus
        // that text.
        JSONObject first = merger.mergeNodeByType(items, 5, new JSONObject().put(MERGE_TARGET, new JSONObject().put("text", "Buy")));
        // The second use, on the same item list, sets color blue. Its result has blue and no text,
        // which shows the first merge's text did not stay in the shared item.
        JSONObject second = merger.mergeNodeByType(items, 5, new JSONObject().put(MERGE_TARGET, new JSONObject().put("color", "blue")));

        assertEquals("{\"color\":\"red\",\"text\":\"Buy\"}", first.getJSONObject(MERGE_TARGET).toString());
        assertEquals("{\"color\":\"blue\"}", second.getJSONObject(MERGE_TARGET).toString());
    }

    @Test
    public void aTemplateItemWithOnlyItsTargetObjectIsMergedWithItsOverrides() throws Exception {
        // the item's data holds no object to merge into the target
        DynamicTemplate.Item item = new DynamicTemplate.Item();
        item.id = 5;
        // Only a target object here, holding color red, with no merge source next to it.
        item.data = new JSONObject().put(MERGE_TARGET, new JSONObject().put("color", "red"));
        JSONObject merged = new DynamicJsonMerger().mergeNodeByType(Collections.singletonList(item), 5,
                new JSONObject().put(MERGE_TARGET, new JSONObject().put("text", "Buy")));

        assertEquals("{\"color\":\"red\",\"text\":\"Buy\"}", merged.getJSONObject(MERGE_TARGET).toString());
    }

    private static void assertFrame(LayoutNode node, float x, float y, float width, float height) {
        // Reads x, y, width and height from getHeight, getWidth, getFontSize and getMarginLeft, in
        // that order. The 0.01 tolerance absorbs float rounding.
        assertEquals(x, node.getHeight(), 0.01f);
        assertEquals(y, node.getWidth(), 0.01f);
        assertEquals(width, node.getFontSize(), 0.01f);
        assertEquals(height, node.getMarginLeft(), 0.01f);
    }

    @Test
    public void textIsMeasuredOnATextView() throws Exception {
        // The text size 14 is given as a string inside the style JSON, and both measures pass
        // false as the third argument.
        String style = new JSONObject().put(TEXT_SIZE, "14").toString();
        LayoutMeasurer.MeasureResult shortText = TextMeasure.parseTextSize("Install", style, false);
        LayoutMeasurer.MeasureResult longText = TextMeasure.parseTextSize("Install the app now", style, false);

        assertTrue(shortText.width > 0 && shortText.height > 0);
        // The style is the same and only the text differs, so the longer text must measure wider
        // but the same height.
        assertTrue(longText.width > shortText.width);
        assertEquals(shortText.height, longText.height, 0.01f);
    }

    @Test
    public void aStyleThatIsNotJsonMeasuresNothing() {
        // A style that JSONObject cannot parse gives zero width and height rather than an
        // exception.
        LayoutMeasurer.MeasureResult result = TextMeasure.parseTextSize("Install", "not json", false);
        assertEquals(0, result.width, 0);
        assertEquals(0, result.height, 0);
    }
}
