// Stand-in for the mediation ad SDK's template node info (outside code, a renderer, not rebuilt): the values the
// renderer gives a node and its widgets (c()), as a map of names to values, the context they are built in, and the
// template (a(template)) and data (b(data)) they come from.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class io_2 {
    private Map<String, Object> values;
    private Context context;
    private JSONObject template;
    private JSONObject data;

    /** The context the nodes that read this info are built in. */
    public void a(Context context) {
        this.context = context;
    }

    public void a(Map<String, Object> values) {
        this.values = values;
    }

    public void a(JSONObject template) {
        this.template = template;
    }

    public void b(JSONObject data) {
        this.data = data;
    }

    public Map<String, Object> c() {
        return values;
    }
}
