/*
 * Records the raw screen points and wall-clock times of each gesture on the views it is attached
 * to, and passes clicks on click views to its AdComponentHost. A down starts a new gesture: it
 * keeps the touched view, input source, down point and time, and starts a fresh event list. An up
 * keeps the up point and time, and every event, down and up included, is appended in order. The
 * getters read the latest gesture, and the up values stay from the previous gesture until the new
 * one's up arrives.
 */
package com.bytedance.sdk.openadsdk.core.component;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touches of a host's views: the last gesture's down and up points and times, its touched
 * view, its input source and its events in order; a click on a click view goes to the host.
 */
public class TouchTracker implements View.OnTouchListener, View.OnClickListener {
    private final AdComponentHost host;
    private View touchedView;
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private long downTime;
    private long upTime;
    private int touchSource;
    /**
     * Keys run 0, 1, 2 in arrival order because each put uses the current size. For example, a
     * down, two moves and an up give keys 0 to 3. Each down replaces the array rather than
     * clearing it, so an array a caller fetched earlier keeps the old gesture.
     */
    private SparseArray<TouchPoint> touchEvents = new SparseArray<>();

    TouchTracker(AdComponentHost host) {
        this.host = host;
    }

    /**
     * Only the touch listener is set here, so touches are recorded but the view's clicks do not
     * reach the host.
     */
    public void trackTouchView(View view) {
        if (view != null) {
            view.setOnTouchListener(this);
        }
    }

    public void trackClickView(View view) {
        if (view != null) {
            view.setOnTouchListener(this);
            view.setOnClickListener(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedView = view;
                touchSource = event.getSource();
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = System.currentTimeMillis();
                touchEvents = new SparseArray<>();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                upY = event.getRawY();
                upTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        touchEvents.put(touchEvents.size(), new TouchPoint(event.getActionMasked(), event.getRawX(), event.getRawY(),
                System.currentTimeMillis()));
        // Returning false leaves the event unconsumed, so the view still handles it and its click
        // listener can still fire.
        return false;
    }

    @Override
    public void onClick(View view) {
        // A null area makes the host fall back to the area given to setClickArea.
        host.onClick(view, null);
    }

    public View getTouchedView() {
        return touchedView;
    }

    public float getDownX() {
        return downX;
    }

    public float getDownY() {
        return downY;
    }

    public float getUpX() {
        return upX;
    }

    public float getUpY() {
        return upY;
    }

    public long getDownTime() {
        return downTime;
    }

    public long getUpTime() {
        return upTime;
    }

    public SparseArray<TouchPoint> getTouchEvents() {
        return touchEvents;
    }

    public int getTouchSource() {
        return touchSource;
    }

    /** One touch event of the gesture: its action, raw point and time. */
    public static class TouchPoint {
        public final int action;
        public final float x;
        public final float y;
        public final long time;

        TouchPoint(int action, float x, float y, long time) {
            this.action = action;
            this.x = x;
            this.y = y;
            this.time = time;
        }
    }
}
