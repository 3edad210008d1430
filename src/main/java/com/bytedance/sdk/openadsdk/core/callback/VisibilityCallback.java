package com.bytedance.sdk.openadsdk.core.callback;

/**
 * Told each time a view that VisibleViewTracker watches turns visible on screen or stops being so;
 * the tracker's isViewMarked says which.
 */
public interface VisibilityCallback {
    void onVisibilityChanged();
}
