package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a touch on a view apart: a tap (up within the touch slop of the down point and within the given time) is a
 * click, any other touch that ends (moved, held too long, cancelled) a cancel.
 */
public class GestureTouchListener implements View.OnTouchListener {
    public interface Callback {
        void onClick();

        void onCancel();
    }

    private final Callback callback;
    private final long maxTapMillis;
    private final int touchSlop;
    private float downX;
    private float downY;
    private long downTime;

    public GestureTouchListener(Context context, Callback callback, long maxTapMillis) {
        this.callback = callback;
        this.maxTapMillis = maxTapMillis;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
                boolean still = Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop;
                if (still && event.getEventTime() - downTime <= maxTapMillis) {
                    callback.onClick();
                } else {
                    callback.onCancel();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                callback.onCancel();
                break;
            default:
                break;
        }
        return true;
    }
}
