package com.bytedance.sdk.component.widget.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The SDK's list view that the template's list node shows its items in: one scrolling column of item views, with its
 * item holder (g), its scroll state (0 idle, 1 dragged by a touch), a jump to an item (e) and whether its layout is
 * being computed (ck).
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout column;
    private int scrollState;

    public RecyclerView(Context context) {
        super(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts an item's view at the end of the column. */
    public void addItem(View itemView) {
        column.addView(itemView);
    }

    public void removeItems() {
        column.removeAllViews();
    }

    public int getItemCount() {
        return column.getChildCount();
    }

    public View getItem(int position) {
        return column.getChildAt(position);
    }

    public int getScrollState() {
        return scrollState;
    }

    /** Scrolls smoothly to the item at this position; a position past the items changes nothing. */
    public void e(int position) {
        View item = column.getChildAt(position);
        if (item != null) {
            smoothScrollTo(0, item.getTop());
        }
    }

    /** Whether the list is laying out its items now (a scroll then has to wait). */
    public boolean ck() {
        return isLayoutRequested();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            scrollState = 1;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scrollState = 0;
        }
        return super.onTouchEvent(event);
    }

    /** The holder of one item's view. */
    public static class g {
        public final View itemView;

        public g(View itemView) {
            this.itemView = itemView;
        }
    }
}
