package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import com.xiaomi.ad.mediation.sdk.gt;

/** Told that a template's node asks to be shown (the renderer's show call, kind 10). */
public interface AdHandler {
    void onAdShown(gt node);
}
