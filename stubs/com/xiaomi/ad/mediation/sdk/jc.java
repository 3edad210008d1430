// Stand-in for the mediation ad SDK's event call (outside code, a renderer, not rebuilt): the parameters that the
// template gives a node's event (c()).
package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

public class jc {
    private final JSONObject params;

    public jc(JSONObject params) {
        this.params = params;
    }

    public JSONObject c() {
        return params;
    }
}
