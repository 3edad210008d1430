// Stand-in for the mediation ad SDK's template renderer as the ad SDK's template render names it (outside code, a
// renderer, not rebuilt): the renderer (in) under its plain names. inflate builds the tree of a template, bindData
// hands it its data (inflate(template, data, extra) both at once); the touch listener hears each touch on a node's
// view, the event listener each event call of a node that fires (a tap), with the node as the event's chain.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;

public class UgenoComponentFactory extends in {
    private UgenoEventListener eventListener;

    public UgenoComponentFactory(Context context) {
        super(context);
    }

    public void setTouchListener(final UgenoTouchListener listener) {
        a(new il() {
            @Override
            public void p(gt node, MotionEvent event) {
                listener.onTouch(node, event);
            }
        });
    }

    public void setEventListener(UgenoEventListener listener) {
        this.eventListener = listener;
    }

    public ViewHolder<View> inflate(JSONObject template) {
        gt<View> root = a(template);
        if (root != null) {
            listen(root);
        }
        return root;
    }

    /** inflate with the template's data bound at once, and the ad's extra data (none: null) bound over it. */
    public ViewHolder<View> inflate(JSONObject template, JSONObject data, JSONObject extra) {
        ViewHolder<View> root = inflate(template);
        bindData(data);
        if (extra != null) {
            bindData(extra);
        }
        return root;
    }

    public void bindData(JSONObject data) {
        b(data);
    }

    /** Hands each node's tap calls to the event listener, with the node as their chain. */
    private void listen(final gt<?> node) {
        node.eventListener = eventListener;
        final jc tap = node.cg.get(TAP);
        if (tap != null && eventListener != null) {
            node.o().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventListener.onEvent(new UgenoEvent(tap, node), node, null);
                }
            });
        }
        for (ViewHolder child : node.children) {
            if (child instanceof gt) {
                listen((gt<?>) child);
            }
        }
    }
}
