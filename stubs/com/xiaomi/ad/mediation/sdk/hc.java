// Stand-in for the mediation ad SDK's template list item (outside code, a renderer, not rebuilt): the data one item
// of a list node shows (a(), a JSON object, an ad's JSON for the ad SDK) and the item's type, the kind of view its
// list builds for it.
package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

public class hc {
    private JSONObject data;
    private int type;

    public hc() {
    }

    public hc(JSONObject data, int type) {
        this.data = data;
        this.type = type;
    }

    public JSONObject a() {
        return data;
    }

    public void a(JSONObject data) {
        this.data = data;
    }

    public void a(int type) {
        this.type = type;
    }
}
