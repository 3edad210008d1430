package com.bytedance.sdk.component.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Lets a view take touches in an area larger than its own bounds (set on its parent).
 */
public class ExtendedTouchDelegate extends TouchDelegate {
    public ExtendedTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
    }
}
