// Stand-in for the mediation ad SDK's template event (outside code, a renderer, not rebuilt): one event call of a
// node, as the template gives it (jc: its type and parameters), and the node it belongs to. The template gives an
// event type one call, so no event follows one (getNext).
package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

public class UgenoEvent {
    private final jc call;
    private final ViewHolder component;

    public UgenoEvent(jc call, ViewHolder component) {
        this.call = call;
        this.component = component;
    }

    public int getType() {
        return call.b();
    }

    public JSONObject getData() {
        return call.c();
    }

    public ViewHolder getComponent() {
        return component;
    }

    public UgenoEvent getNext() {
        return null;
    }
}
