// Stand-in for the mediation ad SDK's template list node (outside code, a renderer, not rebuilt): a node whose view (o()) is
// the SDK's list (component.widget.recycler.RecyclerView) showing its items (a(List<hc>), on the main thread's next
// turn), each in a node that the
// renderer builds from the list's item template and binds to the item's data. Its listener (b) hears each item bound
// (position, view, item), then that the list has its items, the first shown position changing and the scroll state;
// its attach listener (hf) hears item nodes come onto and leave the window, its bind listener each item bound;
// scrollTo(position, mode) moves the list.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import org.json.JSONObject;

import java.util.List;

public class he extends gt<View> {
    public interface b {
        void p();

        void p(int position, View view, hc item);

        void p(int oldPosition, int newPosition);

        void p(RecyclerView list, int state);
    }

    private final in renderer;
    private final JSONObject itemTemplate;
    private b listener;
    private hf attachListener;
    private TemplateAdapter.OnBindListener bindListener;
    private int shownPosition = -1;
    private int scrollState;

    he(Context context, in renderer, JSONObject itemTemplate) {
        super(context);
        this.renderer = renderer;
        this.itemTemplate = itemTemplate;
    }

    @Override
    public View e() {
        final RecyclerView list = new RecyclerView(yp_3);
        list.setOnScrollChangeListener((view, x, y, oldX, oldY) -> {
            int position = 0;
            while (position < list.getItemCount() - 1 && list.getItem(position).getBottom() <= y) {
                position++;
            }
            if (position != shownPosition) {
                int old = shownPosition;
                shownPosition = position;
                if (listener != null) {
                    listener.p(old, position);
                }
            }
            if (list.getScrollState() != scrollState) {
                scrollState = list.getScrollState();
                if (listener != null) {
                    listener.p(list, scrollState);
                }
            }
        });
        return list;
    }

    /** Shows the items: bound on the main thread's next turn, as a list binds its items when it lays them out. */
    public void a(final List<hc> items) {
        new Handler(Looper.getMainLooper()).post(() -> show(items));
    }

    private void show(List<hc> items) {
        RecyclerView list = (RecyclerView) o();
        list.removeItems();
        for (int position = 0; position < items.size(); position++) {
            hc item = items.get(position);
            final gt<View> node = renderer.a(itemTemplate == null ? new JSONObject() : itemTemplate);
            renderer.bind(node, item.a());
            View view = node.o();
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    node.jz() > 0 ? node.jz() : ViewGroup.LayoutParams.WRAP_CONTENT));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (attachListener != null) {
                        attachListener.p(node);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (attachListener != null) {
                        attachListener.yp(node);
                    }
                }
            });
            list.addItem(view);
            if (listener != null) {
                listener.p(position, view, item);
            }
            if (bindListener != null) {
                bindListener.onBind(new TemplateAdapter.ItemHolder(node), position);
            }
        }
        if (listener != null) {
            listener.p();
        }
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public void a(hf listener) {
        this.attachListener = listener;
    }

    public void setOnBindListener(TemplateAdapter.OnBindListener listener) {
        this.bindListener = listener;
    }

    /** Scrolls the list to the item at this position, smoothly when the mode is "smooth". */
    public void scrollTo(int position, String mode) {
        RecyclerView list = (RecyclerView) o();
        View item = list.getItem(position);
        if (item == null) {
            return;
        }
        if ("smooth".equals(mode)) {
            list.smoothScrollTo(0, item.getTop());
        } else {
            list.scrollTo(0, item.getTop());
        }
    }
}
