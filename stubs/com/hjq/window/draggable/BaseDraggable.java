// Stand-in for the EasyWindow library's drag handler (not served by a registry): a touch that moves past the touch
// slop drags the window with the finger; a shorter touch stays a tap for the content view.
package com.hjq.window.draggable;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class BaseDraggable implements View.OnTouchListener {
    protected WindowManager windowManager;
    protected View view;
    protected WindowManager.LayoutParams params;
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    public void start(WindowManager windowManager, View view, WindowManager.LayoutParams params) {
        this.windowManager = windowManager;
        this.view = view;
        this.params = params;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(startX + (int) dx, startY + (int) dy);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    onDragEnd();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    protected void moveTo(int x, int y) {
        params.x = x;
        params.y = y;
        if (view.getParent() != null) {
            windowManager.updateViewLayout(view, params);
        }
    }

    /** A plain drag leaves the window where it was let go. */
    protected void onDragEnd() {
    }
}
