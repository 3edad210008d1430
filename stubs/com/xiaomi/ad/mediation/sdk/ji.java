// Stand-in for the mediation ad SDK's timer node (outside code, a renderer, not rebuilt) that the ad SDK's timer
// component (com.bytedance.sdk.openadsdk.core.ugeno.component.e.p) extends: a template node (gt) whose view
// (jj) the component builds.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;

public abstract class ji extends gt<View> {
    public ji(Context context) {
        super(context);
    }
}
