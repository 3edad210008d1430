// Stand-in for the mediation ad SDK's template renderer (outside code, a renderer, not rebuilt): a(template) gives
// the template's root node, a plain view (a FrameLayout) that shows nothing of the template and fires no events;
// the listener (a(is)) and the data (b) are kept; a() releases them.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class in {
    private final Context context;
    private is listener;
    private JSONObject data;

    public in(Context context) {
        this.context = context;
    }

    /** The root node of the template, or null without a template. */
    public gt<View> a(JSONObject template) {
        if (template == null) {
            return null;
        }
        return new gt<View>(context) {
            @Override
            public View e() {
                return new FrameLayout(context);
            }
        };
    }

    public void a(is listener) {
        this.listener = listener;
    }

    public void b(JSONObject data) {
        this.data = data;
    }

    public void a() {
        listener = null;
        data = null;
    }
}
