package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.hc;

/** Told what a rendered template's list node does: it has its items, an item is shown (bound), the shown position
 *  and the scroll state change, an item's node comes onto, leaves or is taken back from the window. */
public interface ExposureHandler {
    /** The list has its items; a template that binds nothing then ignores it. */
    default void onRenderComplete(gt list) {
    }

    void onItemShow(gt list, int position, View view, hc item);

    void onPlayPositionChanged(int oldPosition, int newPosition);

    void onScrollStateChanged(RecyclerView list, int state);

    void onViewAttached(gt<View> node);

    void onViewDetached(gt<View> node);

    void onViewRecycled(gt<View> node);
}
