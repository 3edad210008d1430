package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.hc;

/**
 * Told what a rendered template's list node does: it has its items (bindView), an item is shown (bound), the shown
 * position and the scroll state change, an item's node comes onto, leaves or is taken back from the window. A
 * template that has no use for a call leaves it as it is (the video template follows positions and detached nodes,
 * the native video template binds the list's video and hears a node shown).
 */
public interface ExposureHandler {
    default void bindView(gt<View> list) {
    }

    void onItemShow(gt list, int position, View view, hc item);

    default void onPlayPositionChanged(int oldPosition, int newPosition) {
    }

    void onScrollStateChanged(RecyclerView list, int state);

    void onViewAttached(gt<View> node);

    default void onViewDetached(gt<View> node) {
    }

    default void onViewRecycled(gt<View> node) {
    }

    default void onShown(gt<View> node) {
    }
}
