package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw page's items and the pages made for them: the pager's position runs on past the last
 * item and wraps round, so position 4 of three items shows the second.
 */
public class DrawPageAdapter {
    private final List<SwiperItemBase> items = new ArrayList<>();
    private final SparseArray<DrawVideoPage> pages = new SparseArray<>();

    public void setItems(List<SwiperItemBase> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    int getCount() {
        return items.size();
    }

    /** The page of the position, made when it is first asked for; null without items or for a negative position. */
    DrawVideoPage getPage(Context context, int position) {
        if (items.isEmpty() || position < 0) {
            return null;
        }
        DrawVideoPage page = pages.get(position);
        if (page == null) {
            page = new DrawVideoPage(context, items.get(position % items.size()));
            pages.put(position, page);
        }
        return page;
    }

    /** The page goes: each page's video is let go. */
    public void release() {
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).release();
        }
        pages.clear();
    }
}
