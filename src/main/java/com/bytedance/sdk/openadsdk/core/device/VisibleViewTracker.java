package com.bytedance.sdk.openadsdk.core.device;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.sdk.openadsdk.core.callback.VisibilityCallback;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches views of rendered ads for being on screen: a registered view is marked while it is shown
 * with part of it inside the window, and its callback is told each time that changes (checked on
 * each layout and scroll of its window).
 */
public final class VisibleViewTracker {
    private static final Map<View, Boolean> MARKED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    private VisibleViewTracker() {
    }

    /** Whether the view was on screen when it was last checked. */
    public static boolean isViewMarked(View view) {
        return view != null && Boolean.TRUE.equals(MARKED.get(view));
    }

    /**
     * Starts watching the view; its present state is checked at once (told only when it is on
     * screen). Nothing is watched once the reference is cleared.
     */
    public static void registerView(final WeakReference<? extends View> viewRef, final VisibilityCallback callback) {
        final View view = viewRef == null ? null : viewRef.get();
        if (view == null || callback == null) {
            return;
        }
        final ViewTreeObserver observer = view.getViewTreeObserver();
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check(viewRef.get(), callback);
            }
        };
        final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                check(viewRef.get(), callback);
            }
        };
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(layoutListener);
            observer.addOnScrollChangedListener(scrollListener);
        }
        MARKED.put(view, Boolean.FALSE);
        check(view, callback);
    }

    private static void check(View view, VisibilityCallback callback) {
        if (view == null) {
            return;
        }
        boolean visible = view.isShown() && view.getWindowVisibility() == View.VISIBLE
                && view.getGlobalVisibleRect(new Rect());
        Boolean before = MARKED.put(view, visible);
        if (before == null || before != visible) {
            callback.onVisibilityChanged();
        }
    }
}
