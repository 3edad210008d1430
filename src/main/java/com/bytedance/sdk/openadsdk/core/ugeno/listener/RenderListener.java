package com.bytedance.sdk.openadsdk.core.ugeno.listener;

import android.view.View;

/** Told once how a dynamic template render ended: the rendered view, already in its container, or an error code. */
public interface RenderListener {
    void onRenderSuccess(View view);

    void onRenderFail(int code);
}
