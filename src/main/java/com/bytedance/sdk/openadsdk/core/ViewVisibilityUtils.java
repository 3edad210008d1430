package com.bytedance.sdk.openadsdk.core;

import android.graphics.Rect;
import android.view.View;

/** Whether a view shows enough of itself on the screen. */
public class ViewVisibilityUtils {
    /**
     * True when the view is shown and its part on the screen covers at least percent of its area,
     * with each side of that part at least minSidePx pixels long.
     */
    public static boolean checkVisibleArea(View view, int percent, int minSidePx) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible) || visible.width() < minSidePx || visible.height() < minSidePx) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        return area > 0 && (long) visible.width() * visible.height() * 100 >= area * percent;
    }
}
