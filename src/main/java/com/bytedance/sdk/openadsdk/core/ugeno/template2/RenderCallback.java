package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import android.view.View;

import com.xiaomi.ad.mediation.sdk.gt;

/** Told once how a template render ended: the root node of the rendered tree, or an error code and message. */
public interface RenderCallback {
    void onRenderSuccess(gt<View> view);

    void onRenderFail(int code, String message);
}
