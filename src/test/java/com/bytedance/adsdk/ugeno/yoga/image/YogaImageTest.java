package com.bytedance.adsdk.ugeno.yoga.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.yoga.YogaLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The template's image layer: it shows as a layout (the flexbox layout stand-in), takes its padding
 * (a side's own padding over the shared one) and places its children with their layout params.
 * Its attribute keys are hidden strings (README), so the settings are set on the fields here.
 */
@RunWith(RobolectricTestRunner.class)
public class YogaImageTest {

    @Test
    public void theLayerShowsItsPaddingAndPlacesItsChild() {
        YogaImage layer = new YogaImage(RuntimeEnvironment.getApplication());
        layer.padding = 8;
        layer.paddingLeft = 2;
        layer.hasPaddingLeft = true;
        YogaLayout view = (YogaLayout) layer.getView();
        layer.applyStyle();
        assertEquals(2, view.getPaddingLeft());
        assertEquals(8, view.getPaddingTop());
        assertEquals(8, view.getPaddingRight());

        YogaImage child = new YogaImage(RuntimeEnvironment.getApplication());
        YogaImage.ImageParams params = (YogaImage.ImageParams) child.getParams();
        params.width = 40;
        params.height = 30;
        params.margin = 4;
        layer.addChild(child);
        assertSame(child.getView(), view.getChildAt(0));
        ViewGroup.MarginLayoutParams placed = (ViewGroup.MarginLayoutParams) child.getView().getLayoutParams();
        assertEquals(40, placed.width);
        assertEquals(4, placed.topMargin);
    }

    @Test
    public void aSideMarginReplacesTheSharedOneOnly() {
        YogaImage.ImageParams params = new YogaImage.ImageParams();
        params.margin = 6;
        params.marginLeft = 1;
        params.hasMarginLeft = true;
        YogaLayout.LayoutParams placed = params.toLayoutParams();
        assertEquals(1, placed.leftMargin);
        assertEquals(6, placed.rightMargin);
    }
}
