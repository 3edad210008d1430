/*
 * Tests the dynamic layout animations. The first test parses one animation item into a
 * TemplateTag's style and attaches it to a LayoutNode. It then renders that node through
 * DynamicRootView.renderLayout and follows the created widget's visibility across the animation
 * delay and a cancel, advancing the main looper by virtual time. The second test drives the Expand
 * animator directly on a plain view and records every height set through setLayoutParams. The JSON
 * keys and type values are read once at class load through key.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.animation.animators.Expand;
import com.bytedance.sdk.component.adexpress.dynamic.data.AdTemplateData;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateTag;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.Releasable;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.adexpress.render.RenderEvents;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.base.ContextHolder;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An element's animation items (AdTemplateData.parse) are played on its widget when the root view
 * builds it. The item keys and the animation type are hidden strings: the JSON carries the tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetAnimationTest {
    /**
     * Key of the array that holds the animation items; the three keys below are set on each item
     * for its type, duration and delay.
     */
    private static final String ITEMS = key(56834, 99, 108, 107, 111, 99, 118, 107, 109, 108, 113);
    private static final String ITEM_TYPE = key(2004, 181, 186, 189, 185, 181, 160, 189, 187, 186, 128, 173, 164, 177);
    private static final String ITEM_DURATION = key(42023, 70, 73, 78, 74, 70, 83, 78, 72, 73, 99, 82, 85, 70, 83, 78, 72, 73);
    private static final String ITEM_DELAY = key(15767, 246, 249, 254, 250, 246, 227, 254, 248, 249, 211, 242, 251, 246, 238);
    // AnimatorFactory's type of the Rotate animator
    private static final String ROTATE = key(58776, 234, 247, 236, 249, 236, 253);
    // TemplateTag's type name of code 0 (DynamicTextView)
    private static final String TEXT_TYPE = key(17264, 4, 25, 4, 28, 21);

    /**
     * Passes each int array to decrypt_string.decrypt and returns the resulting string, so every
     * constant above is resolved once when the class initializes.
     */
    private static String key(int... array) {
        return decrypt_string.decrypt(array);
    }

    @Before
    public void context() {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aDelayedAnimationShowsItsWidgetAtItsFirstFrameAndStopsOnCancel() throws Exception {
        // Duration 1 and delay 0.2. The 500 ms looper step below must cover the delay for the
        // widget to turn visible.
        JSONObject item = new JSONObject().put(ITEM_TYPE, ROTATE).put(ITEM_DURATION, 1).put(ITEM_DELAY, 0.2);
        TemplateTag tag = new TemplateTag();
        tag.setType(TEXT_TYPE);
        tag.setStyle(AdTemplateData.parse(new JSONObject().put(ITEMS, new JSONArray().put(item))));
        LayoutNode node = new LayoutNode();
        node.setStyle(tag);
        node.setFontSize(100);
        node.setMarginLeft(40);

        // A one-element array lets the anonymous listener hand the result back to the test method.
        final RenderResult[] results = new RenderResult[1];
        DynamicRootView root = new DynamicRootView(RuntimeEnvironment.getApplication(), null, false,
                new AdInfo(new JSONObject(), 1, 300, 1, "feed", 0, true), null);
        root.setRenderListener(new RenderEvents() {
            @Override
            public void onRenderSuccess(RenderResult result) {
                results[0] = result;
            }

            @Override
            public void onClick(View view, int type, ClickInfo clickInfo) {
            }

            @Override
            public void onClickWithExtra(View view, int type, ClickInfo clickInfo, int extra) {
            }
        });
        // results[0] is read right after this call, so renderLayout must report success before it
        // returns.
        root.renderLayout(node, 3);

        // The widget built for the node is the root view's first child.
        View widget = root.getChildAt(0);
        assertEquals(true, results[0].isSuccess());
        // hidden until the animation's first frame, after its delay
        assertEquals(View.INVISIBLE, widget.getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, widget.getVisibility());

        // a cancelled animation no longer shows its view
        widget.setVisibility(View.INVISIBLE);
        ((Releasable) widget).cancel();
        // After cancel, another 500 ms of frames leaves the visibility set just above untouched,
        // showing that no frame of the cancelled animation ran.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, widget.getVisibility());
    }

    @Test
    public void anExpandAnimationGrowsItsViewFromNothingToItsHeight() {
        final List<Integer> heights = new ArrayList<>();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Overriding setLayoutParams captures every height assigned to the view, whether by
        // addView or by the animator.
        View view = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void setLayoutParams(ViewGroup.LayoutParams params) {
                heights.add(params.height);
                super.setLayoutParams(params);
            }
        };
        parent.addView(view, new FrameLayout.LayoutParams(200, 100));
        TemplateItem item = new TemplateItem();
        // One-second duration with one repeat; the 1100 ms of looper time below covers at least
        // the one-second run.
        item.setDuration(1);
        item.setRepeatCount(1);
        // Drops the height recorded when addView set the params, so the first entry is the
        // animator's own.
        heights.clear();

        new Expand(view, item).start();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // the height is set from nothing up to the view's own
        assertFalse(heights.isEmpty());
        // The first height is 0 and the last is the 100 px given at addView, so the view grows
        // from nothing to its height.
        assertEquals(0, (int) heights.get(0));
        assertEquals(100, (int) heights.get(heights.size() - 1));
    }
}
