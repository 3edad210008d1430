// Stand-in for the mediation ad SDK's template renderer (outside code, a renderer, not rebuilt): a(template) builds
// a tree of plain template nodes from a template and gives its root, b(data) hands the tree its data, a(il) and
// a(is) register the listeners it tells of touches and events, a() releases them and the tree's data, a(name, info) registers a named info for the nodes; a text node
// whose id names a value of the data shows that value. Its template format is its own: a node is
// {"id": ..., "type": its kind (gt.qx()), "text": ... (a text node, sdk.TextComponent), "src": ... (an image node,
//  sdk.ImageComponent), "list": true with "item": a node (a list
//  node, sdk.he, showing each item of its list in such a node bound to the item's data; any other node is a frame),
//  "width"/"height": pixels (else wrap), "clickable": true (a tap on its view is told to the tap listener ij),
//  "info": the name of a registered info (else the last registered), "children": [nodes],
//  "events": {"<event type>": {"type": <call type>, "params": {...}}}}; a tap on a node's view fires its calls of
// the tap event (TAP) and tells the tap listener. No template (null) gives no tree.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class in {
    /** The event type of a tap on a node's view. */
    public static final int TAP = 1;

    private final Context context;
    private il touchListener;
    private is eventListener;
    private ij tapListener;
    private final List<ka> texts = new ArrayList<>();
    private final Map<String, io_2> infos = new HashMap<>();
    private String lastInfo;

    public in(Context context) {
        this.context = context;
    }

    public void a(il listener) {
        this.touchListener = listener;
    }

    public void a(is listener) {
        this.eventListener = listener;
    }

    public void a(ij listener) {
        this.tapListener = listener;
    }

    /** Binds a data object to a node's tree: each node keeps it (gt.mr()), a text node whose id names a value shows it. */
    void bind(gt<?> node, JSONObject data) {
        node.data = data;
        if (node instanceof ka && data != null && node.id != null && data.has(node.id)) {
            ((ka) node).av(data.optString(node.id));
        }
        for (ViewHolder child : node.children) {
            if (child instanceof gt) {
                bind((gt<?>) child, data);
            }
        }
    }

    /** Registers a named info (values) for the nodes; a node takes the one its "info" names, else the last one. */
    public void a(String name, io_2 info) {
        infos.put(name, info);
        lastInfo = name;
    }

    public void b(JSONObject data) {
        for (ka text : texts) {
            if (data != null && text.id != null && data.has(text.id)) {
                text.av(data.optString(text.id));
            }
        }
    }

    public void a() {
        touchListener = null;
        eventListener = null;
        tapListener = null;
        texts.clear();
    }

    @SuppressWarnings("unchecked")
    public gt<View> a(JSONObject template) {
        if (template == null) {
            return null;
        }
        return (gt<View>) node(template);
    }

    private gt<?> node(JSONObject template) {
        final gt<?> node;
        if (template.has("text")) {
            ka text = new TextComponent(context);
            text.av(template.optString("text"));
            texts.add(text);
            node = text;
        } else if (template.has("list")) {
            node = new he(context, this, template.optJSONObject("item"));
        } else if (template.has("src")) {
            ImageComponent image = new ImageComponent(context);
            image.setSrc(template.optString("src"));
            node = image;
        } else {
            node = new gt<FrameLayout>(context) {
                @Override
                public FrameLayout e() {
                    return new FrameLayout(context);
                }
            };
        }
        node.id = template.optString("id", null);
        node.type = template.optString("type", null);
        node.info = infos.get(template.optString("info", lastInfo));
        node.getParams().width = template.optInt("width", ViewGroup.LayoutParams.WRAP_CONTENT);
        node.getParams().height = template.optInt("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        JSONObject events = template.optJSONObject("events");
        if (events != null) {
            for (Iterator<String> keys = events.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject call = events.optJSONObject(key);
                if (call != null) {
                    node.cg.put(Integer.parseInt(key), new jc(node, call.optInt("type"), call.optJSONObject("params")));
                }
            }
        }
        JSONArray children = template.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            if (child != null) {
                node.addChild(node(child));
            }
        }
        View view = node.o();
        view.setOnTouchListener((v, event) -> {
            if (touchListener != null) {
                touchListener.p(node, event);
            }
            return false;
        });
        final jc tap = node.cg.get(TAP);
        if (tap != null || template.optBoolean("clickable")) {
            view.setOnClickListener(v -> {
                if (tapListener != null) {
                    tapListener.p(node);
                }
                if (tap != null && eventListener != null) {
                    eventListener.p(tap, null, null);
                }
            });
        }
        return node;
    }
}
