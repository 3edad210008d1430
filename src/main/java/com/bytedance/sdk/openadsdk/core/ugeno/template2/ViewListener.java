package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import com.xiaomi.ad.mediation.sdk.gt;

/** Told of a tap on a node of a rendered template (the renderer's tap listener, or an action call it does not run). */
public interface ViewListener {
    void onItemClick(gt node);
}
