// Stand-in for the mediation ad SDK's event call (outside code, a renderer, not rebuilt): the call's type (b(); 1 an
// action) and the parameters that the template gives a node's event (c()).
package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

public class jc {
    private final int type;
    private final JSONObject params;

    public jc(JSONObject params) {
        this(0, params);
    }

    public jc(int type, JSONObject params) {
        this.type = type;
        this.params = params;
    }

    public int b() {
        return type;
    }

    public JSONObject c() {
        return params;
    }
}
