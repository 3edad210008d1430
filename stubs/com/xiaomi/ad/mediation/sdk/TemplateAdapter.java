// Stand-in for the mediation ad SDK's list node adapter types (outside code, a renderer, not rebuilt): the holder of
// one list item's node (ItemHolder, its node getViewHolder()) and the listener told of each item bound (OnBindListener).
package com.xiaomi.ad.mediation.sdk;

import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

public class TemplateAdapter {
    public interface OnBindListener {
        void onBind(RecyclerView.g holder, int position);
    }

    public static class ItemHolder extends RecyclerView.g {
        private final gt<View> node;

        public ItemHolder(gt<View> node) {
            super(node.o());
            this.node = node;
        }

        public gt<View> getViewHolder() {
            return node;
        }
    }
}
