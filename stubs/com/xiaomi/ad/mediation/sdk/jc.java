// Stand-in for the mediation ad SDK's event call (outside code, a renderer, not rebuilt): the call's type (b(); 1 an
// action), the parameters that the template gives a node's event (c()) and the node (a()).
package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

public class jc {
    private final gt node;
    private final int type;
    private final JSONObject params;

    public jc(JSONObject params) {
        this(null, 0, params);
    }

    public jc(gt node, int type, JSONObject params) {
        this.node = node;
        this.type = type;
        this.params = params;
    }

    /** The node whose event this call is. */
    public gt a() {
        return node;
    }

    public int b() {
        return type;
    }

    public JSONObject c() {
        return params;
    }

    /** What the call answers its caller with when it is done: the params' "result" object, or null. */
    public JSONObject d() {
        return params == null ? null : params.optJSONObject("result");
    }
}
