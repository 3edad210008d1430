// Stand-in for the mediation ad SDK's template text node (outside code, not served) that the ad
// SDK's text components (com.bytedance.sdk.openadsdk.core.ugeno.component.p.p and .yp.p) extend:
// a template node (gt) whose view is a plain TextView (b_3) showing the node's text (p); ut() shows it, av(value)
// replaces it, e() hands the view out.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ka extends gt<View> {
    protected String p;
    protected View b_3;

    public ka(Context context) {
        super(context);
        b_3 = new TextView(context);
    }

    @Override
    public View e() {
        return b_3;
    }

    /** An attribute of the node; this stand-in keeps none of its own. */
    public void p(String key, String value) {
    }

    @Override
    public void ut() {
        ((TextView) b_3).setText(p);
    }

    public void av(String value) {
        p = value;
        ((TextView) b_3).setText(p);
    }
}
