package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.hc;

/** Told what a rendered template's list node does: it has its items, an item is bound, the shown item and the scroll
 *  state change, an item's node comes onto or leaves the window. */
public interface ExposureHandler {
    void onRenderComplete(gt list);

    void onItemBound(gt list, int position, View view, hc item);

    void onSizeChanged(int oldPosition, int newPosition);

    void onScrollStateChanged(RecyclerView list, int state);

    void onViewAttached(gt<View> node);

    void onViewDetached(gt<View> node);
}
