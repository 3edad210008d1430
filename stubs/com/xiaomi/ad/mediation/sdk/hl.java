// Stand-in for the mediation ad SDK's template widget base (outside code, a renderer, not rebuilt) that the ad SDK's
// template widgets (com.bytedance.sdk.openadsdk.core.ugeno.widget) extend: a widget on a template node (yp_3), with
// the context it was made with (t), the event type it raises (q), the node's event it raises (e) and the listener
// that is told when it fires (p_4). The renderer sets them.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

public abstract class hl {
    protected final Context t;
    public gt yp_3;
    public String q;
    public ht e;
    public ir p_4;

    public hl(Context context) {
        this.t = context;
    }
}
