package com.bytedance.sdk.openadsdk.core.yp.p;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class yp_2 extends VisibilityBase {

    public yp_2() {
    }

    public yp_2(AdData adData, Context context) {
        this.adData = adData;
        this.context = context;
    }

    /**
     * True only when yp judges the stored view not clickable; the map is not read.
     */
    @Override
    public boolean performClick(Map<String, Object> eventParams) {
        boolean clickableView = yp(this.view);
        return !clickableView;
    }

    /**
     * Tells whether the view id is in the click area's view ids. A null list matches nothing, and the
     * context is not read.
     */
    public boolean p(View view, Context context) {
        int viewId = view.getId();
        List<Integer> viewIds = this.clickArea.getViewIds();
        // An empty configured list is filled with the default view ids
        if (viewIds != null && viewIds.size() == 0) {
            viewIds.add(2114387835);
            viewIds.add(2114387869);
            viewIds.add(2114387636);
            viewIds.add(2114387469);
            viewIds.add(2114387471);
            viewIds.add(2114387962);
            viewIds.add(2114387731);
            viewIds.add(2114387628);
        }
        return viewIds != null && viewIds.contains(viewId);
    }

    // Searches the hierarchy for the first listed child view and tells whether the point lies inside it
    public boolean p(View view, Point point) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                Context context = this.context;
                if (context == null) {
                    context = SdkContext.getContext();
                }
                // Unlisted children are searched recursively, but the first listed child ends the
                // search even when the point misses it.
                if (!p(child, context)) {
                    if (p(child, point)) {
                        return true;
                    }
                } else {
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    // Edges count as inside. A child at x 100 with width 50 takes x from 100 to
                    // 150.
                    return point.x >= location[0] && point.x <= location[0] + child.getWidth() && point.y >= location[1] && point.y <= location[1] + child.getHeight();
                }
            }
            return false;
        }
        return false;
    }

    public boolean yp(View view) {
        boolean clickable = true;
        if (view != null && this.adData != null) {
            // String.valueOf turns a missing tag into the text "null", so the separate null check
            // is still needed.
            String tag = String.valueOf(view.getTag(2097610717));
            // A view carrying the tag is judged by its tag value alone
            if (view.getTag(2097610717) != null && !TextUtils.isEmpty(tag)) {
                if (decrypt_string.decrypt(new int[]{27714, 33, 46, 43, 33, 41}).equals(tag)) {
                    return this.clickArea.isEnabled();
                }
                return true;
            }
            Context context = this.context;
            if (p(view, context == null ? SdkContext.getContext() : context)) {
                // A listed view is refused only when its click limit is 1 and the area is not the button.
                return !(this.adData.getListedViewClickLimit() == 1 && !this.clickArea.isEnabled());
            }
            if (this.adData.getOtherViewClickLimit() == 1 && !this.clickArea.isEnabled()) {
                clickable = false;
            }
        }
        return clickable;
    }
}
