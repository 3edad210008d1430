package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The SDK's list view that the template's list node shows its items in: androidx's RecyclerView in one vertical
 * column, with its item holder (g), a jump to a position (e) and whether its layout is being computed (ck).
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** Scrolls smoothly to the item at this position. */
    public void e(int position) {
        smoothScrollToPosition(position);
    }

    /** Whether the list is laying out its items now (a scroll then has to wait). */
    public boolean ck() {
        return isComputingLayout();
    }

    /** The holder of one item's view. */
    public static class g extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public g(View itemView) {
            super(itemView);
        }
    }
}
