// Stand-in for the mediation ad SDK's template list node (outside code, a renderer, not rebuilt): a node whose view (o()) is
// the SDK's list (component.widget.recycler.RecyclerView) showing its items (a(List<hc>)), each in a node that the
// renderer builds from the list's item template and binds to the item's data. Its listener (b) hears that the list
// has its items, each item bound (position, view, item), the first fully shown position changing and the scroll
// state; its attach listener (hf) hears item nodes come onto and leave the window, its bind listener each item bound;
// scrollTo(position, mode) moves the list.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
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
    private final List<hc> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private b listener;
    private hf attachListener;
    private TemplateAdapter.OnBindListener bindListener;
    private int shownPosition = -1;

    he(Context context, in renderer, JSONObject itemTemplate) {
        super(context);
        this.renderer = renderer;
        this.itemTemplate = itemTemplate;
    }

    @Override
    public View e() {
        final RecyclerView list = new RecyclerView(yp_3);
        list.setAdapter(adapter);
        list.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull androidx.recyclerview.widget.RecyclerView view, int state) {
                if (listener != null) {
                    listener.p(list, state);
                }
            }

            @Override
            public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView view, int dx, int dy) {
                int position = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (position >= 0 && position != shownPosition) {
                    int old = shownPosition;
                    shownPosition = position;
                    if (listener != null) {
                        listener.p(old, position);
                    }
                }
            }
        });
        list.addOnChildAttachStateChangeListener(new androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                TemplateAdapter.ItemHolder holder = (TemplateAdapter.ItemHolder) list.getChildViewHolder(view);
                if (attachListener != null) {
                    attachListener.p(holder.getViewHolder());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                TemplateAdapter.ItemHolder holder = (TemplateAdapter.ItemHolder) list.getChildViewHolder(view);
                if (attachListener != null) {
                    attachListener.yp(holder.getViewHolder());
                }
            }
        });
        return list;
    }

    public void a(List<hc> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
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
        if ("smooth".equals(mode)) {
            list.smoothScrollToPosition(position);
        } else {
            list.scrollToPosition(position);
        }
    }

    private class Adapter extends androidx.recyclerview.widget.RecyclerView.Adapter<TemplateAdapter.ItemHolder> {
        @NonNull
        @Override
        public TemplateAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            gt<View> node = renderer.a(itemTemplate == null ? new JSONObject() : itemTemplate);
            node.o().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TemplateAdapter.ItemHolder(node);
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateAdapter.ItemHolder holder, int position) {
            hc item = items.get(position);
            renderer.bind(holder.getViewHolder(), item.a());
            if (listener != null) {
                listener.p(position, holder.itemView, item);
            }
            if (bindListener != null) {
                bindListener.onBind(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
