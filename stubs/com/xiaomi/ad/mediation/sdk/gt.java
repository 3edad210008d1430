// Stand-in for the mediation ad SDK's template node (outside code, a renderer, not rebuilt) that the ad SDK's
// template components extend: a template layer (BaseLayer) whose view is the one its e() builds, with the id
// and the event calls (cg, by event type) that the renderer gives it from the template. e(id) finds a node of
// its tree, yp(node) the tree's root (ri() this node's), qx() its kind, mr() its data, yp(visibility) shows or hides the node's view.
// Under the names the ad SDK's template render (UgenoVideoRender) calls, findById is e(id), hasEvent p(type),
// getAreaInfo the node's id; as the chain of its events (UgenoEventListener.Chain), proceed hands the next event to
// the listener that its renderer set.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class gt<T extends View> extends BaseLayer<T> implements UgenoEventListener.Chain {
    protected final Context yp_3;
    /** The node's id in its template; the renderer sets it. */
    public String id;
    /** The node's kind in its template (qx()); the renderer sets it. */
    public String type;
    /** The data bound to the node (mr()), an item's data for a list item's nodes; the renderer sets it. */
    public JSONObject data;
    /** The node's event calls by event type; the renderer sets them. */
    public final Map<Integer, jc> cg = new HashMap<>();
    /** The node's info (its values); the renderer sets it. */
    public io_2 info;
    /** The widgets bound to the node. */
    public final List<ii> widgets = new ArrayList<>();
    private gt<?> parent;
    /** The listener the node's events go to (UgenoComponentFactory sets it). */
    UgenoEventListener eventListener;

    public gt(Context context) {
        super(context);
        yp_3 = context;
    }

    /** Builds the node's view. */
    public abstract T e();

    @Override
    public View createView() {
        return e();
    }

    @Override
    public Params createParams() {
        return new Params();
    }

    /** The node's view, built on first use. */
    public View o() {
        return getView();
    }

    @Override
    public void addChildView(ViewHolder child, ViewGroup.LayoutParams layoutParams) {
        super.addChildView(child, layoutParams);
        if (child instanceof gt) {
            ((gt<?>) child).parent = this;
        }
    }

    /** The node with this id in this node's tree (this one included), or null. */
    @SuppressWarnings("unchecked")
    public gt<View> e(String nodeId) {
        if (nodeId != null && nodeId.equals(id)) {
            return (gt<View>) this;
        }
        for (ViewHolder child : children) {
            if (child instanceof gt) {
                gt<View> found = ((gt<?>) child).e(nodeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The root of the tree that node stands in. */
    protected gt yp(gt node) {
        gt root = node;
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }

    /** The root of this node's tree. */
    public gt ri() {
        return yp(this);
    }

    public String qx() {
        return type;
    }

    public JSONObject mr() {
        return data;
    }

    public void yp(int visibility) {
        o().setVisibility(visibility);
    }

    /** The node's layout width: its params' width (a pixel size, or match/wrap). */
    public int y() {
        return (int) getParams().width;
    }

    /** The node's layout height: its params' height (a pixel size, or match/wrap). */
    public int jz() {
        return (int) getParams().height;
    }

    /** The node's info. */
    public io_2 ct() {
        return info;
    }

    /** Binds a widget to the node. */
    public void p(ii widget) {
        widgets.add(widget);
    }

    /** Whether the node has an event call of this type. */
    protected boolean p(int eventType) {
        return cg.containsKey(eventType);
    }

    /** The node's render step, once its attributes are set. */
    public void ut() {
        applyStyle();
    }

    @Override
    public ViewHolder<View> findById(String id) {
        return e(id);
    }

    @Override
    public ViewHolder getParent() {
        return parent;
    }

    @Override
    public boolean hasEvent(int eventType) {
        return p(eventType);
    }

    @Override
    public String getAreaInfo() {
        return id;
    }

    @Override
    public void proceed(UgenoEvent next) {
        if (next != null && eventListener != null) {
            eventListener.onEvent(next, this, null);
        }
    }
}
