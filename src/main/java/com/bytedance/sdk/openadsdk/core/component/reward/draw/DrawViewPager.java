package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The draw page's pager: it shows one page at a time (DrawPageAdapter's) and tells the page
 * helper when it moves.
 */
public class DrawViewPager extends FrameLayout {
    private final DrawPageAdapter adapter;
    private final DrawPagerHelper helper;
    private int current = -1;

    public DrawViewPager(Context context, DrawPageAdapter adapter, DrawPagerHelper helper) {
        super(context);
        this.adapter = adapter;
        this.helper = helper;
    }

    public DrawVideoPage getPage(int position) {
        return adapter.getPage(getContext(), position);
    }

    /** Shows the first page, once the items stand. */
    public void showFirstPage() {
        if (current >= 0 || !show(0)) {
            return;
        }
        current = 0;
        helper.notifyFirstPage();
    }

    /** Moves to the page of the position; a move to the page shown or to no page does nothing. */
    public void scrollToPage(int position) {
        if (position == current || !show(position)) {
            return;
        }
        DrawVideoPage old = getPage(current);
        if (old != null) {
            old.setVisibility(View.GONE);
        }
        int oldPosition = current;
        current = position;
        helper.notifyPageChanged(oldPosition, position);
    }

    private boolean show(int position) {
        DrawVideoPage page = getPage(position);
        if (page == null) {
            return false;
        }
        if (page.getParent() == null) {
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        page.setVisibility(View.VISIBLE);
        return true;
    }
}
